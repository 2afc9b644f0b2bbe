/*
 * Parses a friend search response: the body text is logged under the tag "SearchFriend" and
 * deserialized by Gson into a SearchFriendItem returned to the subclass.
 */
package draravo.iess.http.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import draravo.iess.http.callback.entity.SearchFriendItem;

public abstract class FriendCallback extends Callback<SearchFriendItem> {
    @Override
    public SearchFriendItem parseNetworkResponse(Response response) throws IOException {
        String json = response.body().string();
        Log.d("SearchFriend", json);
        Gson gson = new Gson();
        // Gson ignores unknown JSON keys and leaves missing ones at their defaults.
        SearchFriendItem searchFriendItem = gson.fromJson(json, SearchFriendItem.class);
        return searchFriendItem;
    }
}

// Stand-in for the autorecycle banner library's ImagePagerAdapter: one full-size image per page from
// each map's "logo" drawable id; with the infinite loop on, page p shows item p % size. A tap on a page
// calls EventClick.
package jixiang.com.autorecycle.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;

import jixiang.com.autorecycle.EventClick;
import jixiang.com.autorecycle.utils.ListUtils;

/**
 * With looping on, the pager sees Integer.MAX_VALUE pages, but only for a non-empty list, since
 * instantiateItem takes the position modulo the list size; for example, with 3 items, page 7 shows
 * item 1.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<HashMap<String, Object>> items;
    private final EventClick eventClick;
    private boolean infiniteLoop;

    public ImagePagerAdapter(Context context, List<HashMap<String, Object>> items, EventClick eventClick) {
        this.context = context;
        this.items = items;
        this.eventClick = eventClick;
    }

    public ImagePagerAdapter setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
        return this;
    }

    @Override
    public int getCount() {
        int size = ListUtils.getSize(items);
        return infiniteLoop && size > 0 ? Integer.MAX_VALUE : size;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageResource((Integer) items.get(position % items.size()).get("logo"));
        image.setOnClickListener(v -> eventClick.eventClick());
        container.addView(image, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

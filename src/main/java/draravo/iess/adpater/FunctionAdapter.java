/*
 * Binds a list of FunctionItem entries into rows of the given layout, each showing the item's icon
 * and label.
 */
package draravo.iess.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import draravo.iess.R;
import draravo.iess.entity.FunctionItem;
import draravo.iess.entity.ViewHolder;

public class FunctionAdapter extends CommonAdapter {
    protected Context mContext;
    protected LayoutInflater inflater;
    protected List<FunctionItem> mList;
    protected int itemLayoutId;


    /**
     * Keeps its own copies of the context, list and layout id alongside those given to
     * CommonAdapter; getView reads only these copies.
     */
    public FunctionAdapter(Context context, List<FunctionItem> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        mList = mDatas;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are built from the stored layout id, and the parent passed to ViewHolder.get is
        // null.
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView,
                null, this.itemLayoutId, position);
        //应用图标
        ImageView hp_sm_image = viewHolder.getView(R.id.hp_sm_image);
        // function_icon is used as a drawable resource id and set as the background, not as the
        // image source.
        hp_sm_image.setBackgroundResource(mList.get(position).function_icon);
        //应用名称
        TextView hp_sm_text = viewHolder.getView(R.id.hp_sm_text);
        hp_sm_text.setText(mList.get(position).function_text);

        return viewHolder.getConvertView();
    }
}

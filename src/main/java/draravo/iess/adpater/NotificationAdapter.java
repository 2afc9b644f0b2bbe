/*
 * Binds NotificationItem entries into rows that show an icon, a title and a text, read by position
 * from the list kept in mList.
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
import draravo.iess.entity.NotificationItem;
import draravo.iess.entity.ViewHolder;

/**
 * 通知消息的Adapter
 */
public class NotificationAdapter extends CommonAdapter {
    protected LayoutInflater inflater;
    protected Context mContext;
    protected List<NotificationItem> mList;
    protected int itemLayoutId;


    /**
     * Stores the list in its own field as well as passing it to CommonAdapter; getView reads only
     * the stored copy.
     */
    public NotificationAdapter(Context context, List<NotificationItem> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        mList = mDatas;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView,
                null, this.itemLayoutId, position);
        //通知图标
        ImageView n_icon = viewHolder.getView(R.id.hp_no_image);
        // notif_icon is a drawable resource id, applied as the background.
        n_icon.setBackgroundResource(mList.get(position).notif_icon);
        //通知标题
        TextView n_title = viewHolder.getView(R.id.hp_no_title);
        n_title.setText(mList.get(position).notif_title);
        //通知内容
        TextView n_text = viewHolder.getView(R.id.hp_no_text);
        n_text.setText(mList.get(position).notif_text);
        // Each row reads the three fields of the item at the same position, so the list order is
        // the display order.
        return viewHolder.getConvertView();
    }
}

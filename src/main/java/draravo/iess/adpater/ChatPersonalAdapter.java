/*
 * Renders chat messages as list rows. Received messages appear in a left bubble and sent messages
 * in a right bubble, both within the same item layout.
 */
package draravo.iess.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import draravo.iess.R;
import draravo.iess.entity.Msg;
import draravo.iess.entity.ViewHolder;

/**
 * 聊天专用的adapter，和设别消息的左右布局
 */
public class ChatPersonalAdapter extends CommonAdapter {
    protected LayoutInflater inflater;
    protected Context mContext;
    protected List<Msg> mList;
    protected int itemLayoutId;


    /**
     * The raw list is read as List<Msg>, so every element must be a Msg, or getView fails with a
     * cast error.
     */
    public ChatPersonalAdapter(Context context, List mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.mContext = context;
        this.mList = mDatas;
        inflater = LayoutInflater.from(context);
        this.itemLayoutId = itemLayoutId;
    }

    //创建新的ViewHolder，主要用于减少findviewbyid的使用次数。
    //将findviewbyid绑定到ViewHolder中
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView,
                null, this.itemLayoutId, position);
        //获取到左布局和右布局
        LinearLayout leftLayout = viewHolder.getView(R.id.left_layout);
        RelativeLayout rightLayout = viewHolder.getView(R.id.right_layout);
        //获取到左右布局的内容
        TextView leftMsg = viewHolder.getView(R.id.chat_left_content);
        TextView rightMsg = viewHolder.getView(R.id.chat_right_content);
        // A type of 0 means the message was received; any other value, such as 1, is treated as
        // sent.
        if (mList.get(position).getType() == 0){//如果收到消息，就显示在左边
            //显示左边的布局
            leftLayout.setVisibility(View.VISIBLE);
            // Each branch sets the visibility of both layouts, because a recycled row may still
            // show the other side.
            rightLayout.setVisibility(View.GONE);
            //显示左布局的内容
            leftMsg.setText(mList.get(position).getContent());
        }else {//如果是发出的消息，就显示在右边
            //显示右边的布局
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
            //显示右布局的内容
            rightMsg.setText(mList.get(position).getContent());
        }
        // The returned view is what the list later hands back as convertView for reuse.
        return viewHolder.getConvertView();
    }
}

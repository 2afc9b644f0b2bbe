/*
 * Adapter over a list of FunctionItem entries in a given item layout. Like FunctionAdapter, it
 * keeps the context, inflater, list and layout id in its own fields.
 */
package draravo.iess.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import draravo.iess.entity.FunctionItem;
import draravo.iess.entity.ViewHolder;

public class SelfFunctionAdapter extends CommonAdapter {
    protected Context mContext;
    protected LayoutInflater inflater;
    protected List<FunctionItem> mList;
    protected int itemLayoutId;

    /**
     * Passes the same list and layout to CommonAdapter and also stores them here.
     */
    public SelfFunctionAdapter(Context context, List<FunctionItem> mDatas, int itemLayoutId) {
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

        return null;
    }


}

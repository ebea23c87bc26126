/*
 * Shows WdbjInfo records in item_wdbj_info rows. Each row has the item name plus a number and a
 * time, and which fields fill those two depends on the typeId given to the constructor. For typeId
 * 0 to 2 the row shows the temp number and creation time. For 3 it shows the ext code and accept
 * time, and for 4 or 5 the ext code and completion time. getItem returns null and getItemId
 * returns 0.
 */
package com.quavalor.hbjt.transportation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavalor.hbjt.transportation.R;
import com.quavalor.hbjt.transportation.models.WdbjInfo;

import java.util.List;

public class WdbjInfoAdapter extends BaseAdapter {
    private Context mContext;
    private List<WdbjInfo> datas;
    /**
     * Fixed for the adapter's life; only the values 0 to 5 match a case in getView.
     */
    private int typeId;

    public WdbjInfoAdapter(Context context, List<WdbjInfo> info, int id) {
        mContext = context;
        datas = info;
        typeId = id;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WdbjInfo info = datas.get(position);
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wdbj_info, null);
            mHolder.mTvItemName = (TextView) convertView.findViewById(R.id.tv_bj_name);
            mHolder.mTvItemId = (TextView) convertView.findViewById(R.id.tv_bj_id);
            mHolder.mTvItemTime = (TextView) convertView.findViewById(R.id.tv_bj_time);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        mHolder.mTvItemName.setText(info.getExtItemname());
        // For example, typeId 3 fills the id column with getExtCode and the time column with
        // getAcceptTime. A typeId outside 0 to 5 sets neither view, so a recycled row keeps the
        // text it last showed.
        switch (typeId) {
            case 0:
            case 1:
            case 2:
                mHolder.mTvItemId.setText(info.getTempno());
                mHolder.mTvItemTime.setText(info.getCreateTime());
                break;
            // Types 3, 4 and 5 all show the ext code; only the time source differs.
            case 3:
                mHolder.mTvItemId.setText(info.getExtCode());
                mHolder.mTvItemTime.setText(info.getAcceptTime());
                break;
            case 4:
            case 5:
                mHolder.mTvItemId.setText(info.getExtCode());
                mHolder.mTvItemTime.setText(info.getCompleteTime());
                break;
        }

        return convertView;
    }

    public static class ViewHolder {
        TextView mTvItemName;
        TextView mTvItemId;
        TextView mTvItemTime;
    }

}

/*
 * Binds AfficheReleaseView items to item_bulletin_summary rows showing type, title, summary and
 * update time. A new row is inflated only when the list has no recycled view to offer, and its
 * four text views are looked up once and kept in a ViewHolder stored as the view's tag, so
 * recycled rows skip the findViewById lookups.
 */
package com.brirolor.smartentry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.mvp.TcBaseAdapter;
import com.brirolor.smartentry.R;
import com.brirolor.smartentry.entity.AfficheReleaseView;

public class BulletinSummaryAdapter extends TcBaseAdapter<AfficheReleaseView> {

    public BulletinSummaryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A null convertView means no row can be reused, so one is inflated and its holder is
        // cached in the tag.
        if (convertView==null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_bulletin_summary, viewGroup, false);

            viewHolder.type = convertView.findViewById(R.id.txt_bulletin_summary_type);
            viewHolder.tilte = convertView.findViewById(R.id.txt_bulletin_summary_title);
            viewHolder.summary = convertView.findViewById(R.id.txt_bulletin_summary_summary);
            viewHolder.time = convertView.findViewById(R.id.txt_bulletin_summary_time);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The type name is inserted into the str_with_colon resource through String.format.
        viewHolder.type.setText(String.format(mContext.getResources().getString(R.string.str_with_colon),getItem(i).getName()));
        viewHolder.tilte.setText(getItem(i).getCaption());
        // The summary line shows the item's getContext value.
        viewHolder.summary.setText(getItem(i).getContext());
        viewHolder.time.setText(getItem(i).getUpdateTime());
        return convertView;
    }

    /**
     * Caches the row's text views so a recycled row only needs new text.
     */
    static class ViewHolder{
        TextView type;//公告类型
        TextView tilte;//公告标题
        TextView summary;//公告摘要
        TextView time;//公告发布时间
    }
}

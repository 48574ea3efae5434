/*
 * Binds CallRecord items to item_call_record rows showing the door name and start time, using the
 * same recycled-row and tagged ViewHolder pattern. Answered calls are drawn in the app's black
 * text color and unanswered ones in red.
 */
package com.brirolor.smartentry.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.mvp.TcBaseAdapter;
import com.brirolor.smartentry.R;
import com.brirolor.smartentry.entity.CallRecord;

public class CallRecordAdapter extends TcBaseAdapter<CallRecord> {

    public CallRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
      ViewHolder holder= null;
        if (convertView==null){
             holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_call_record, viewGroup, false);
            holder.name = convertView.findViewById(R.id.txt_record_name);
            holder.start = convertView.findViewById(R.id.txt_record_start);
            convertView.setTag(holder);

        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(getItem(i).getDoor_name());
        holder.start.setText(getItem(i).getStart_time());
        // The color is set in both branches because a recycled row keeps its last color; without
        // the else branch, an answered record could show up red in a reused row.
        if (getItem(i).isAnswer()){
            holder.name.setTextColor(mContext.getResources().getColor(R.color.app_black_text));
            holder.start.setTextColor(mContext.getResources().getColor(R.color.app_black_text));
        }else {
            holder.name.setTextColor(Color.RED);
            holder.start.setTextColor(Color.RED);
        }

        return convertView;
    }
    static class ViewHolder{
        TextView name;
        TextView start;
    }
}

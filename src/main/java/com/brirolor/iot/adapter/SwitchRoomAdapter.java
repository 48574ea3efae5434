/*
 * List adapter for picking a room: each row shows a one-based index, the room's combined name and
 * address text, and a radio button. The button is checked only for the room whose ID matches the
 * default room of the house held in SessionCache. Rows reuse recycled views through a ViewHolder
 * stored in the view tag.
 */
package com.brirolor.iot.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brirolor.iot.R;
import com.brirolor.mobileapi.pri.PriRoomView;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.mvp.TcBaseAdapter;

public class SwitchRoomAdapter extends TcBaseAdapter<PriRoomView> {

    public SwitchRoomAdapter(Context context){
        super(context);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in the tag, so the findViewById lookups
        // run only once per inflated row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_room_list, parent, false);
            holder = new ViewHolder();
            holder.index = convertView.findViewById(R.id.txt_room_item_index);
            holder.name = convertView.findViewById(R.id.txt_room_item_name);
            holder.radio = convertView.findViewById(R.id.radio_room_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions are zero-based, so the first row shows "1".
        holder.index.setText(String.valueOf(position + 1));
        // The two strings are joined with no separator between them.
        holder.name.setText(getItem(position).getCOName() + getItem(position).getAddressR());
        // Both branches set the radio state because a recycled row may still be checked from the
        // room it showed before.
        if (getItem(position).getID().equals(SessionCache.get().getHouse().getDefaultRoomId())) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView index;
        TextView name;
        RadioButton radio;
    }
}

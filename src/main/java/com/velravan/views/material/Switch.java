/*
 * Wraps SwitchCompat so that a plain colour set as android:background is moved into the thumb and
 * track tints instead of being drawn behind the switch. Callers receive changes through
 * OnCheckListener, which is also given this Switch. Without a colour background, the theme's tints
 * stay in place.
 */
package com.velravan.views.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch over the support SwitchCompat, reporting changes to an OnCheckListener. A colour
 * given as android:background becomes the colour of the switch when on.
 */
public class Switch extends SwitchCompat {

    public interface OnCheckListener {
        void onCheck(Switch view, boolean check);
    }

    public Switch(Context context) {
        this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable bg = getBackground();
        // Only a ColorDrawable is read; any other background, or none, is left as it is.
        if (bg instanceof ColorDrawable) {
            int color = ((ColorDrawable) bg).getColor();
            setBackground(null);
            // The empty state set matches every state, so it must come last; the checked entry
            // listed first wins while the switch is on.
            int[][] states = {{android.R.attr.state_checked}, {}};
            setThumbTintList(new ColorStateList(states, new int[]{color, Color.LTGRAY}));
            // The mask keeps RGB and the top bit of alpha only, so opaque 0xFF2196F3 becomes the
            // half-transparent 0x802196F3, and any alpha below 0x80 becomes fully transparent.
            setTrackTintList(new ColorStateList(states, new int[]{color & 0x80FFFFFF, Color.GRAY}));
        }
    }

    public void setOncheckListener(final OnCheckListener listener) {
        // A null listener clears the callback; otherwise every change is forwarded with this
        // Switch and the new checked state.
        setOnCheckedChangeListener(listener == null ? null : new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheck(Switch.this, isChecked);
            }
        });
    }
}

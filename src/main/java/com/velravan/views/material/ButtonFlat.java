package com.velravan.views.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.velravan.views.R;

/**
 * Flat text button: no raised background. A colour given as android:background becomes the text
 * colour (accent colour when none is given); the text turns grey while disabled (e.g. during a
 * verification code countdown).
 */
public class ButtonFlat extends AppCompatButton {

    public ButtonFlat(Context context) {
        this(context, null);
    }

    public ButtonFlat(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.borderlessButtonStyle);
        Drawable bg = getBackground();
        int color = bg instanceof ColorDrawable ? ((ColorDrawable) bg).getColor()
                : context.getResources().getColor(R.color.colorAccent);
        setBackgroundColor(Color.TRANSPARENT);
        setAllCaps(false);
        setTextColor(new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{Color.GRAY, color}));
    }
}

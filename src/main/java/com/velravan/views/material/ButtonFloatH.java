package com.velravan.views.material;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velravan.views.R;

/**
 * Round floating button showing one icon. A colour given as android:background becomes the
 * circle's colour (accent colour when none is given).
 */
public class ButtonFloatH extends AppCompatImageButton {

    public ButtonFloatH(Context context) {
        this(context, null);
    }

    public ButtonFloatH(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable bg = getBackground();
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(bg instanceof ColorDrawable ? ((ColorDrawable) bg).getColor()
                : context.getResources().getColor(R.color.colorAccent));
        setBackground(circle);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    public void setDrawableIcon(Drawable drawable) {
        setImageDrawable(drawable);
    }
}

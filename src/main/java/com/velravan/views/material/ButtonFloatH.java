package com.velravan.views.material;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velravan.views.R;

/**
 * Round floating button showing one icon. A colour given as android:background becomes the
 * circle's colour (accent colour when none is given). Without an icon it shows its content
 * description as its word, dark on a light circle and light on a dark one.
 */
public class ButtonFloatH extends AppCompatImageButton {
    private final Paint mLabel = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ButtonFloatH(Context context) {
        this(context, null);
    }

    public ButtonFloatH(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable bg = getBackground();
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        int color = bg instanceof ColorDrawable ? ((ColorDrawable) bg).getColor()
                : context.getResources().getColor(R.color.colorAccent);
        circle.setColor(color);
        setBackground(circle);
        int light = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114;
        mLabel.setColor(light > 150000 ? Color.BLACK : Color.WHITE);
        mLabel.setTextAlign(Paint.Align.CENTER);
        mLabel.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null && getContentDescription() != null) {
            canvas.drawText(getContentDescription().toString(), getWidth() / 2f,
                    (getHeight() - mLabel.ascent() - mLabel.descent()) / 2f, mLabel);
        }
    }

    public void setDrawableIcon(Drawable drawable) {
        setImageDrawable(drawable);
    }
}

/*
 * Resizes the top compound drawable of a radio button to a width and height in dp, taken from
 * custom XML attributes and defaulting to 23 by 23 dp. The sizing runs once in the constructor. It
 * converts dp to whole pixels for the screen density, sets the drawable's bounds, then reinstalls
 * it.
 */
package com.velravan.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * AppTab栏的RadioButton
 */
public class AppTabBarRadioButton extends AppCompatRadioButton {
    private static final String TAG = AppTabBarRadioButton.class.getSimpleName();

    //默认TabBar的radioButton的topDrawable大小
    private static final int DRAWABLE_TOP_DEFAULT_WIDTH = 23;
    /**
     * The pixel size is truncated to an int. For example, 23 dp at density 1.5 is 34.5 px and
     * becomes 34, while at density 2.0 it is exactly 46.
     */
    private static final int DRAWABLE_TOP_DEFAULT_HEIGHT = 23;

    /**
     * Held in dp, not pixels; converted only when the bounds rectangle is built.
     */
    private float drawableTopWidth = DRAWABLE_TOP_DEFAULT_WIDTH;
    private float drawableTopHeight = DRAWABLE_TOP_DEFAULT_HEIGHT;

    public AppTabBarRadioButton(Context context) {
        this(context, null);
    }

    public AppTabBarRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sizes the drawableTop from XML: drawables[1] is the top slot and is null without one, which
     * then stays without an icon.
     */
    public AppTabBarRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //获取自定义的TabBar的radioButton其他属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AppTabBarRadioButton);
        if (typedArray != null) {
            // drawable的宽和高
            drawableTopWidth = typedArray.getFloat(R.styleable.AppTabBarRadioButton_drawableTopWidth, DRAWABLE_TOP_DEFAULT_WIDTH);
            drawableTopHeight = typedArray.getFloat(R.styleable.AppTabBarRadioButton_drawableTopHeight, DRAWABLE_TOP_DEFAULT_HEIGHT);

            typedArray.recycle();
        }

        // 获取drawable数组
        Drawable[] drawables = getCompoundDrawables();
        // 设置显示的drawable大小
        Rect rectTop = new Rect(0, 0, dp2px(context, drawableTopWidth), dp2px(context, drawableTopHeight));

        // Reinstalling only the top drawable clears any left, right or bottom drawable set in XML.
        // Without a top drawable nothing is changed.
        if (drawables[1] != null) {
            // 根据rect即现实的drawableTop大小
            drawables[1].setBounds(rectTop);
            // 设置上下左右的drawable、 就是那个上面的图片
            setCompoundDrawables(null, drawables[1], null, null);
        }
    }

    /**
     * 将dp转换为px
     */
    private int dp2px(Context context, float dp) {
        // 由于drawable接收类型只有int
        // TypedValue.applyDimension()将各种单位转换为具体的px值 TypedValue.COMPLEX_UNIT_DIP 表示苏要转换的单位是dip
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}

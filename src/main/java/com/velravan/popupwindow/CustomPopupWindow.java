/*
 * Builds a PopupWindow through a fluent Builder. The Builder gathers the content layout, size,
 * touch, focus and background settings, and build() passes itself to the constructor. The
 * constructor copies every field and applies them once in initPopupWindow. Sizes may be given in
 * pixels, dp or a dimension resource, and the last size call for an axis wins. After construction,
 * addViewOnclick attaches click listeners to views inside the inflated content.
 */
package com.velravan.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velravan.utils.DensityUtil;

public class CustomPopupWindow extends PopupWindow {

    /**
     * Each setter returns the same Builder so calls can be chained; unset sizes stay 0 and unset
     * flags stay false.
     */
    public static final class Builder {
        private Context context;
        private int height;
        private int width;
        private boolean outsideTouchable;
        private boolean focusable;
        private View view;
        private boolean useTransparentBg;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder view(int resView) {
            // Inflating with a null parent means the layout root's layout_ attributes are not
            // applied; view(...) must be called before build(), or the popup has no content and
            // addViewOnclick fails.
            view = LayoutInflater.from(context).inflate(resView, null);
            return this;
        }

        public Builder heightpx(int val) {
            this.height = val;
            return this;
        }

        public Builder widthpx(int val) {
            this.width = val;
            return this;
        }

        public Builder heightdp(int val) {
            this.height = DensityUtil.dp2px(context, val);
            return this;
        }

        public Builder widthdp(int val) {
            this.width = DensityUtil.dp2px(context, val);
            return this;
        }

        public Builder heightDimenRes(int resId) {
            // getDimensionPixelOffset truncates the scaled dimension to an int, e.g. 10.7px
            // becomes 10.
            this.height = context.getResources().getDimensionPixelOffset(resId);
            return this;
        }

        public Builder widthDimenRes(int resId) {
            this.width = context.getResources().getDimensionPixelOffset(resId);
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder setUseTransparentBg(boolean useTransparentBg) {
            this.useTransparentBg = useTransparentBg;
            return this;
        }

        public CustomPopupWindow build() {
            return new CustomPopupWindow(this);
        }
    }

    private Context context;
    private int height;
    private int width;
    private boolean outsideTouchable;
    private boolean focusable;
    private View view;
    private boolean useTransparentBg;

    public CustomPopupWindow(Builder builder) {
        super(builder.context);
        this.context = builder.context;
        this.height = builder.height;
        this.width = builder.width;
        this.outsideTouchable = builder.outsideTouchable;
        this.focusable = builder.focusable;
        this.useTransparentBg = builder.useTransparentBg;
        this.view = builder.view;
        initPopupWindow();
    }

    /**
     * 初始化一些属性
     */
    private void initPopupWindow() {
        setContentView(view);
        // A width of 0, the default when no width setter was called, means WRAP_CONTENT rather
        // than a zero-wide window; height below follows the same rule.
        if (width == 0) {
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            setWidth(width);
        }
        if (height == 0) {
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            setHeight(height);
        }
        // 设置弹出窗体是否可获取焦点
        setFocusable(focusable);
        setOutsideTouchable(outsideTouchable);
        // When the flag is false no background is set here, so the window keeps PopupWindow's own
        // default background.
        if (useTransparentBg) {
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Returns this for chaining; throws NullPointerException if no content view was set or resId
     * is not found inside it.
     */
    public CustomPopupWindow addViewOnclick(int resId, View.OnClickListener listener) {
        View target = view.findViewById(resId);
        target.setOnClickListener(listener);
        return this;
    }
}

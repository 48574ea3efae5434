/*
 * Builds a title bar by inflating a layout and adding it as this view's child, with a back icon, a
 * title, a right icon, a right text and a bottom divider. By default the back icon finishes the
 * hosting activity, until setOnLeftIvClickListener replaces that behavior. setBgColor paints the
 * background and picks either a dark or a light back icon and title color, based on the brightness
 * of that color.
 */
package com.velravan.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleBar extends RelativeLayout {

    private ImageView iv_left, iv_right;
    private TextView tv_right, tv_title;
    private RelativeLayout rl_title;
    private View v_line;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ulife_title, null);

        // 初始化控件
        tv_title = view.findViewById(R.id.tv_title);
        rl_title = view.findViewById(R.id.rl_title);
        iv_left = view.findViewById(R.id.iv_title_left);
        iv_right = view.findViewById(R.id.iv_title_right);
        tv_right = view.findViewById(R.id.tv_title_right);
        v_line = view.findViewById(R.id.line_title);

        // Casts the inflating context to Activity. A bar inflated with any other context throws
        // ClassCastException on the first back tap.
        iv_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) context).finish();
            }
        });

        this.addView(view);
    }

    /**
     * 显示返回按钮
     */
    public void showLeft() {
        iv_left.setVisibility(VISIBLE);
    }

    /**
     * 隐藏返回按钮
     */
    public void hideLeft() {
        // INVISIBLE keeps the icon's space in the layout.
        iv_left.setVisibility(INVISIBLE);
    }

    /**
     * 设置标题
     *
     * @param titleId 资源文件ID
     */
    public void setTitle(int titleId) {
        tv_title.setText(titleId);
    }

    /**
     * 设置标题
     *
     * @param title 字符串
     */
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * 设置背景颜色
     *
     * @param id 颜色值
     */
    public void setBgColor(int id) {
        // id is a packed color value, as setBackgroundColor takes. The same value drives the icon
        // and title choice below.
        rl_title.setBackgroundColor(id);

        if (isLightColor(id)) {
            // 变成黑色
            iv_left.setImageResource(R.drawable.ic_base_back_blue);
            tv_title.setTextColor(getResources().getColor(R.color.black));
        } else {
            iv_left.setImageResource(R.drawable.ic_base_back_white);
            tv_title.setTextColor(getResources().getColor(R.color.white));
        }
    }

    // 如果颜色浅色, return true, 否则return false
    // 求颜色灰度, YIQ 灰度转换公式
    private boolean isLightColor(int color) {
        // Weights red, green and blue by 0.299, 0.587 and 0.114 and scales the result to 0..1;
        // alpha is ignored. White gives 1.0 and counts as light. Pure blue gives about 0.114 and
        // counts as dark, so it gets the white back icon and a white title.
        double brightness = (Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114) / 255.0;
        // Light means a brightness above 0.5; exactly 0.5 counts as dark.
        if (1.0 - brightness < 0.5) {
            return true;
        } else {
            return false;
        }
    }

    public void showRightTv(String text) {
        // Null or empty text keeps the label's current text, but the label is still shown.
        if (!TextUtils.isEmpty(text)) {
            tv_right.setText(text);
        }
        tv_right.setVisibility(VISIBLE);
    }

    public void showRightIv() {
        iv_right.setVisibility(VISIBLE);
    }

    public void setRightIv(int resId) {
        iv_right.setImageResource(resId);
        showRightIv();
    }

    public ImageView getIv_right() {
        return iv_right;
    }

    //是否展示底部的分割线
    public void setLineShow(boolean isShow) {
        // INVISIBLE keeps the divider's space in the layout.
        v_line.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    /**
     * Replaces the finish-activity listener set in initView.
     */
    public void setOnLeftIvClickListener(OnClickListener listener) {
        iv_left.setOnClickListener(listener);
    }

    public void setOnRightTvClickListener(OnClickListener listener) {
        tv_right.setOnClickListener(listener);
    }

    public void setOnRightIvClickListener(OnClickListener listener) {
        iv_right.setOnClickListener(listener);
    }

}

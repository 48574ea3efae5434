/*
 * Shows a six-character code, one character per label, using six text views from an inflated
 * layout. setRandomPwd stores the full string and splits it by position. getRandomPwd returns the
 * stored string unchanged.
 */
package com.velravan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 随机六位数密码控件
 */
public class RandomPwdView extends LinearLayout {

    private int widthSize;
    private int heightSize;
    private TextView fristTv;
    private TextView secondTv;
    private TextView thirdTv;
    private TextView fourthTv;
    private TextView fifthTv;
    private TextView sixthTv;
    private String randomPassword;

    public RandomPwdView(Context context) {
        this(context, null);
    }

    public RandomPwdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RandomPwdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attached to this view at inflation, so the six labels are found through the returned
        // root.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_random_pwd, this, true);
        fristTv = view.findViewById(R.id.random_pwd_frist_number_textView);
        secondTv = view.findViewById(R.id.random_pwd_second_number_textView);
        thirdTv = view.findViewById(R.id.random_pwd_third_number_textView);
        fourthTv = view.findViewById(R.id.random_pwd_fourth_number_textView);
        fifthTv = view.findViewById(R.id.random_pwd_fifth_number_textView);
        sixthTv = view.findViewById(R.id.random_pwd_sixth_number_textView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 设置随机密码
     *
     * @param randomPwd 六位密码
     */
    public void setRandomPwd(String randomPwd) {
        // The string is stored before it is split. If a string shorter than six characters throws
        // below, getRandomPwd still returns it and only the first labels have been updated.
        this.randomPassword = randomPwd;
        // Each label gets exactly one character: "483920" gives 4, 8, 3, 9, 2 and 0. Characters
        // past the sixth are stored but not shown, and a null argument throws here.
        fristTv.setText(randomPwd.substring(0, 1));
        secondTv.setText(randomPwd.substring(1, 2));
        thirdTv.setText(randomPwd.substring(2, 3));
        fourthTv.setText(randomPwd.substring(3, 4));
        fifthTv.setText(randomPwd.substring(4, 5));
        sixthTv.setText(randomPwd.substring(5, 6));
    }

    /**
     * 获得当前密码
     */
    public String getRandomPwd() {
        return this.randomPassword;
    }
}

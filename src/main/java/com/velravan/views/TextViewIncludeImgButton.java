/*
 * Pairs an image with a text label, filled from XML attributes at construction or later through
 * the setters. Images from a URL, a resource id or a Drawable all go through Glide into the same
 * ImageView, with animation turned off.
 */
package com.velravan.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 自定义控件，用于显示图片和文字名称
 */
public class TextViewIncludeImgButton extends LinearLayout {
    private static final String TAG = TextViewIncludeImgButton.class.getSimpleName();

    /**
     * Kept for the Glide calls, which tie each load to this context.
     */
    private Context mContext;

    private ImageView imageView;
    private TextView textView;

    private String textName; // 文字名称
    private int imageRes; // 对应的图片资源文件

    public TextViewIncludeImgButton(Context context) {
        this(context, null);
    }

    public TextViewIncludeImgButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewIncludeImgButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        View view = LayoutInflater.from(context).inflate(R.layout.layout_textview_include_img_button,
                this, true);

        imageView = view.findViewById(R.id.textview_include_imageView);
        textView = view.findViewById(R.id.textview_include_textView);

        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewIncludeImgButton);
        if (typedArray != null) {
            textName = typedArray.getString(R.styleable.TextViewIncludeImgButton_textName);
            // -1 marks an absent attribute. Any real resource id is loaded in the constructor
            // through Glide, the same way a later setImageFromRes call would load it.
            imageRes = typedArray.getResourceId(R.styleable.TextViewIncludeImgButton_imageRes, -1);
            typedArray.recycle();
        }

        // 若设置了文字名称, 则显示
        if (null != textName && !textName.isEmpty()) {
            setName(textName);
        }

        // 若设置了图片资源文件, 则显示
        if (imageRes != -1) {
            setImageFromRes(imageRes);
        }
    }

    /**
     * 设置网络图片
     *
     * @param url 图片地址
     */
    public void setImageFromUrl(String url) {
        // dontAnimate makes the loaded image replace the previous one without a transition. A new
        // load into the same ImageView supersedes any earlier pending load.
        Glide.with(mContext).load(url).dontAnimate().into(imageView);
    }

    /**
     * 设置本地图片
     *
     * @param res 图片资源ID
     */
    public void setImageFromRes(int res) {
        Glide.with(mContext).load(res).dontAnimate().into(imageView);
    }

    /**
     * 设置图片drawable
     *
     * @param drawable 图片
     */
    public void setImageFromDrawable(Drawable drawable) {
        Glide.with(mContext).load(drawable).dontAnimate().into(imageView);
    }

    /**
     * 设置文字名称
     *
     * @param textName 文字名称
     */
    public void setName(String textName) {
        // If the layout has no label with this id, the name is silently dropped.
        if (textView != null) {
            textView.setText(textName);
        }
    }

}

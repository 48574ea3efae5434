package com.velravan.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * Dialog configured once from a Builder, in the style of CustomPopupWindow: the Builder inflates
 * the content view and fills its texts, the dialog wires clicks on its views.
 */
public class CustomDialog extends Dialog {

    public static final class Builder {
        private Context context;
        private View view;
        private int width;
        private boolean cancelTouchout;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Must come before the calls that fill views, which look them up in this content.
         */
        public Builder view(int resView) {
            view = LayoutInflater.from(context).inflate(resView, null);
            return this;
        }

        public Builder widthDimenRes(int resId) {
            this.width = context.getResources().getDimensionPixelOffset(resId);
            return this;
        }

        public Builder cancelTouchout(boolean val) {
            this.cancelTouchout = val;
            return this;
        }

        public Builder setTittle(int resId, String title) {
            ((TextView) view.findViewById(resId)).setText(title);
            return this;
        }

        public Builder setTextViewContent(int resId, String content) {
            ((TextView) view.findViewById(resId)).setText(content);
            return this;
        }

        public Builder setCheckBoxListener(int resId, CompoundButton.OnCheckedChangeListener listener) {
            ((CheckBox) view.findViewById(resId)).setOnCheckedChangeListener(listener);
            return this;
        }

        public CustomDialog build() {
            return new CustomDialog(this);
        }
    }

    private final View view;
    private final int width;

    private CustomDialog(Builder builder) {
        super(builder.context);
        this.view = builder.view;
        this.width = builder.width;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(builder.cancelTouchout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        // A zero width means unset and keeps the dialog's own width.
        if (width != 0) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = width;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * resId must exist in the content view.
     */
    public CustomDialog addViewOnclick(int resId, View.OnClickListener listener) {
        view.findViewById(resId).setOnClickListener(listener);
        return this;
    }

    public void setTextViewText(int resId, String text) {
        ((TextView) view.findViewById(resId)).setText(text);
    }
}

/*
 * Builds a loading dialog entirely in code: a vertical, centred layout holding a tinted
 * indeterminate spinner and, when a title is given, a text in the same colour below it. Touches
 * outside do not cancel it. The layout is set as content in the constructor, so the dialog can be
 * shown as soon as it is constructed.
 */
package com.velravan.views.material;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinner in the given colour, with the title beneath it when one is given.
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context, String title, int color) {
        super(context);
        // Comes before setContentView, because a window feature can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24 dp in pixels; at density 2.0 this gives 48 px of padding on each side, and the title
        // sits 24 px below the spinner.
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
        layout.addView(progressBar);
        // A null title leaves only the spinner; an empty string still adds an empty text view.
        if (title != null) {
            TextView textView = new TextView(context);
            textView.setText(title);
            textView.setTextColor(color);
            textView.setPadding(0, pad / 2, 0, 0);
            layout.addView(textView);
        }
        setContentView(layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}

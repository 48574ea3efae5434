package com.velravan.views.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Plain dialog; the tree only holds a field of this type.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
    }
}

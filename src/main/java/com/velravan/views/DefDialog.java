/*
 * Prepares AlertDialog builders with a title, a message, a positive button and a cancel button,
 * and forwards each outcome to one optional DefDialogListener. The resource-id overloads skip a
 * null title or message, while the string overload always sets the title. Each overload returns
 * the builder, so the caller still has to create or show the dialog.
 */
package com.velravan.views;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * 默认的通知Dialog
 */
public class DefDialog {

    /**
     * Callbacks for the ways a dialog built here can end. A null listener is allowed and simply
     * receives no calls.
     */
    public interface DefDialogListener {
        void onDialogCancel();

        void onPositiveButtonClick();

        void onNegativeButtonClick();
    }

    public static AlertDialog.Builder init(Context context, Integer title, Integer message, final DefDialogListener listener) {
        // Uses the shared confirm string as the positive label.
        return init(context, title, message, R.string.confirm, listener);
    }

    /**
     * positive is unboxed for setPositiveButton, so it must not be null, even though title and
     * message may be.
     */
    public static AlertDialog.Builder init(Context context, Integer title, Integer message, Integer positive, final DefDialogListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // title and message are boxed resource ids; a null one is skipped.
        if (title != null) {
            builder.setTitle(title);
        }

        // Fires on back press or an outside touch when the dialog is cancelable, and also through
        // the cancel() call in the negative handler below.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDialogCancel();
                }
            }
        });

        if (message != null) {
            builder.setMessage(message);
        }
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onPositiveButtonClick();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // In these overloads the negative label is always the shared cancel string.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onNegativeButtonClick();
                }
                if (dialog != null) {
                    dialog.dismiss();
                    // cancel() invokes the cancel listener registered above. Pressing the negative
                    // button therefore delivers onNegativeButtonClick, followed by onDialogCancel.
                    dialog.cancel();
                }
            }
        });

        return builder;
    }

    /**
     * @param context 上下文
     * @param title 标题内容
     * @param message 信息内容
     * @param positiveStr 肯定按钮文字
     * @param listener 点击事件
     * @return 返回对话框
     */
    public static AlertDialog.Builder init(Context context, String title, String message, String positiveStr, final DefDialogListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Unlike the resource-id overload, a null title is passed through rather than skipped.
        builder.setTitle(title);

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDialogCancel();
                }
            }
        });

        if (message != null) {
            builder.setMessage(message);
        }
        builder.setPositiveButton(positiveStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onPositiveButtonClick();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onNegativeButtonClick();
                }
                if (dialog != null) {
                    // Same sequence as the resource-id overload: onNegativeButtonClick first, then
                    // onDialogCancel through cancel().
                    dialog.dismiss();
                    dialog.cancel();
                }
            }
        });

        return builder;
    }
}

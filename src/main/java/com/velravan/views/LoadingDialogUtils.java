/*
 * Keeps at most one loading dialog in a static field, built from a message string or string
 * resource and tinted with the accent color. A show call while that dialog is showing does
 * nothing, so the first message stays. dismiss closes the dialog and clears the field, so the next
 * show builds a fresh one.
 */
package com.velravan.views;

import android.content.Context;
import android.util.Log;

import com.velravan.views.material.ProgressDialog;

public class LoadingDialogUtils {

    private static final String TAG = "LoadingDialogUtils";
    private static ProgressDialog mProgressDialog;

    public static void show(Context orgContext, String content){
        // A dialog that exists but is no longer showing is replaced rather than reused.
        if (mProgressDialog != null && mProgressDialog.isShowing()){
            return;
        }
        Log.d(TAG, "show: "+orgContext.toString());
        mProgressDialog = new ProgressDialog(orgContext, content, orgContext.getResources().getColor(R.color.colorAccent));
        mProgressDialog.show();
        Log.d(TAG, "show: " + mProgressDialog.hashCode());
    }

    public static void show(Context orgContext, int resId){
        if (mProgressDialog != null && mProgressDialog.isShowing()){
            return;
        }
        Log.d(TAG, "show: "+orgContext.toString());
        mProgressDialog = new ProgressDialog(orgContext, orgContext.getString(resId),
                orgContext.getResources().getColor(R.color.colorAccent));
        mProgressDialog.show();
        Log.d(TAG, "show: " + mProgressDialog.hashCode());
    }

    public static void dismiss(){
        if (mProgressDialog != null){
            Log.d(TAG, "dismiss: "+mProgressDialog.hashCode());
            mProgressDialog.dismiss();
            mProgressDialog.cancel();
            // Cleared so that a repeated dismiss does nothing and the next show creates a new
            // dialog.
            mProgressDialog = null;
        }
    }

}

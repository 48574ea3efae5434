/*
 * Compares server update data with the installed versionCode, offers the update in a dialog,
 * downloads the APK into the cache directory on a worker thread with a progress dialog, checks its
 * MD5 and opens the package installer. A single shared instance stores the context and update info
 * from the last hasNewVersion or hasNewVersionAndShow call, and showDialog and the download code
 * rely on them being set. For a forced update, cancelling a dialog or launching the installer
 * sends ACTION_PROCESS_EXIT as a broadcast.
 */
package com.brirolor.global;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.brirolor.mobileapi.pri.UpdateAppInfo;
import com.velravan.utils.MD5Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateAppUtil {
    private static final String TAG = "UpdateApp";
    /**
     * One shared instance, so mContext and mUpdateAppInfo hold whatever the most recent check
     * stored.
     */
    private static UpdateAppUtil mUpdateAppUtil;
    public static final String ACTION_PROCESS_EXIT = "action.updateapp.processexit";
    private Context mContext;
    private UpdateAppInfo mUpdateAppInfo;
    private String mAppName;
    /**
     * Written by the progress dialog's cancel listener on the UI thread and read by the download
     * loop on the worker thread.
     */
    private boolean isCancel = false;

    public static UpdateAppUtil get() {
        if (mUpdateAppUtil == null) mUpdateAppUtil = new UpdateAppUtil();
        return mUpdateAppUtil;
    }

    /**
     * The only message sent is the download-failure one from the worker thread, so every message
     * shows the dialog again in failure mode on this handler's thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            Log.v(TAG, "update fail");
            showDialog(true);
        }
    };

    /**
     * @param updateAppInfo 服务器更新信息数据
     */
    public boolean hasNewVersion(Context context, UpdateAppInfo updateAppInfo) {
        // A null update returns false and leaves the stored context and info unchanged.
        if (updateAppInfo == null) return false;
        mContext = context;
        mUpdateAppInfo = updateAppInfo;
        int lastVersion = mUpdateAppInfo.getVersionCode();
        int curVersion = getVersionCode(mContext);
        Log.v(TAG, "lastVersion = " + lastVersion + " / curVersion = " + curVersion);
        // The server version must be strictly greater: server 12 against installed 12 gives false.
        // getVersionCode returns -1 on error, so any server code of 0 or more then counts as
        // newer.
        return (lastVersion > curVersion);
    }

    public void hasNewVersionAndShow(Context context, UpdateAppInfo updateAppInfo) {
        if (updateAppInfo == null) return;
        mContext = context;
        mUpdateAppInfo = updateAppInfo;
        int lastVersion = mUpdateAppInfo.getVersionCode();
        int curVersion = getVersionCode(mContext);
        Log.v(TAG, "lastVersion = " + lastVersion + " / curVersion = " + curVersion);
        if (lastVersion > curVersion)
            showDialog(false);
        else Log.v(TAG, R.string.is_the_last_version + "");
    }

    public void showDialog(boolean isFailed) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle(mContext.getString(R.string.version_update) + " : " + mUpdateAppInfo.getVersionName());
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.v(TAG, "user don't want to update");
                checkIsForced();
            }
        });
        // In failure mode the download_fail text replaces the server's note.
        if (isFailed) dialog.setMessage(R.string.download_fail);
        else if (!TextUtils.isEmpty(mUpdateAppInfo.getNote()))
            dialog.setMessage(mUpdateAppInfo.getNote());
        dialog.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downLoadApk();
                if (dialog != null) dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                    // cancel() fires the OnCancelListener, so the negative button also reaches
                    // checkIsForced.
                    dialog.cancel();
                }
            }
        });
        dialog.show();
    }


    // 下载更新文件
    private void downLoadApk() {
        // Reset so a cancel from an earlier download does not stop this one at once.
        isCancel = false;
        final ProgressDialog pd = new ProgressDialog(mContext);// 进度条对话框
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setCanceledOnTouchOutside(false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            pd.setTitle(R.string.downloading_new_app);
        // The maximum stays 0 until the content length is known, and the number format shows whole
        // megabytes.
        pd.setMax(0);
        pd.setProgressNumberFormat("%1d M/%2d M");
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isCancel = true;
                checkIsForced();
            }
        });
        pd.show();
        new Thread() {
            public void run() {
                try {
                    File file = getFileFromServer(pd);
                    if (pd.isShowing()) pd.dismiss(); // 结束掉进度条对话框
                    if (file == null) {
                        // A null file means a failed download or a failed MD5 check, and the
                        // handler shows the failure dialog.
                        mHandler.sendEmptyMessage(0);
                    } else installApk(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    // 从服务器端下载apk
    private File getFileFromServer(ProgressDialog pd) {
        File file = null;
        try {
            // A fixed name in the cache directory lets a finished earlier download be reused if
            // its MD5 still matches.
            mAppName = mContext.getPackageName() + "_update.apk";
            File dir = mContext.getCacheDir();
            if (dir != null) {
                file = new File(dir, mAppName);
                if (file.exists()) {
                    Log.v(TAG, "local file exists, check MD5");
                    // checkFileMD5 deletes a mismatching file, so the exists check below then
                    // downloads it again.
                    checkFileMD5(file);
                }
                if (!file.exists()) {
                    Log.v(TAG, "local file not exists, start to download from " + mUpdateAppInfo.getFilePath());
                    URL url = new URL(mUpdateAppInfo.getFilePath());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    // Integer megabytes: 5,500,000 bytes gives 5, and anything under 1 MB, or an
                    // unknown length of -1, gives 0.
                    int max = conn.getContentLength() / 1024 / 1024;
                    pd.setMax(max);
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(file);
                    BufferedInputStream bis = new BufferedInputStream(is);
                    try {
                        byte[] buffer = new byte[1024];
                        int len;
                        int total = 0;
                        // isCancel is checked before each read, so a cancel stops the loop after
                        // the current 1 KB chunk.
                        while (!isCancel && (len = bis.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            total += len;
                            int progress = total / 1024 / 1024;
                            pd.setProgress(progress);
                        }
                    } finally {
                        fos.close();
                        bis.close();
                        is.close();
                    }
                    Log.v(TAG, "download finish, check MD5 / cancel download unCheck MD5");
                    // A cancelled download skips the MD5 check and returns the partial file;
                    // installApk then does nothing because isCancel is true.
                    if (!isCancel && !checkFileMD5(file)) file = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception yields null, which downLoadApk reports as a failure.
            return null;
        }
        return file;
    }

    // 安装apk
    private void installApk(File file) {
        if (!isCancel) {
            Log.v(TAG, "start to install apk");
            // Made readable by all so the package installer can read the file from this app's
            // cache directory through a file Uri.
            file.setReadable(true, false);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            mContext.startActivity(intent);
            // Once the installer is launched, a forced update also sends the exit broadcast.
            checkIsForced();
        } else {
            Log.v(TAG, "download is cancel");
        }
    }

    // 校验安装文件md5与服务器上是否一致
    private boolean checkFileMD5(File file) {
        // The local hash is compared, ignoring case, with the server's getFileEncode value; a
        // mismatch deletes the file.
        String fileMD5 = MD5Util.getFileMD5(file);
        Log.v(TAG, "local file's md5 = " + fileMD5);
        if (fileMD5.equalsIgnoreCase(mUpdateAppInfo.getFileEncode())) {
            Log.v(TAG, "check md5 pass");
            return true;
        } else {
            Log.v(TAG, "check md5 unPass, del file");
            file.delete();
            return false;
        }
    }


    /**
     * Only forced updates act; whatever listens for ACTION_PROCESS_EXIT handles the exit.
     */
    private void checkIsForced() {
        if (mUpdateAppInfo.isForced()) {
            Log.v(TAG, "the new version is Forced to update, so kill process");
            //结束进程
            mContext.sendBroadcast(new Intent(ACTION_PROCESS_EXIT));
        }
    }

    // 获取当前app的版本信息
    private int getVersionCode(Context context) {
        // Returns -1 if the package info cannot be read.
        try {
            return context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


}

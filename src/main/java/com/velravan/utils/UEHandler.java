/*
 * Acts as an uncaught exception handler that, for chosen crashes, shows a toast, schedules a
 * relaunch and kills the process. Other exceptions go to the handler that was the default when
 * this object was built. handleException decides whether the crash is handled, and
 * uncaughtException performs the restart. The constructor captures the previous default, so it
 * must run before this instance is installed.
 */
package com.velravan.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/**
 * 程序异常捕获并重启应用
 */
public class UEHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "UEHandler";

    private Thread.UncaughtExceptionHandler mDefaultHandler;// 系统默认的UncaughtException处理类
    private Context mComtext;
    private String mKeyWords;
    private String mAtyAction;

    /**
     * 构造方法
     */
    public UEHandler(Context context, String keywords, String actionName) {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        mComtext = context;
        mKeyWords = keywords;
        mAtyAction = actionName;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The restart path runs when the message contains the keyword, when there was no earlier
        // handler to delegate to, or for the one exact message compared here.
        if (handleException(ex) || mDefaultHandler == null || "BufferQueue has been abandoned".equals(ex.getMessage())) {
            AtyManager.getInstance().popAllBottomAty();

            if (!TextUtils.isEmpty(mAtyAction)) {
                try {
                    Log.w(TAG, "uncaughtException: sleep 2s to reboot");
                    // The sleep comes before scheduling and gives the toast thread started by
                    // handleException time to display.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(mAtyAction);
                // The intent is limited to the package named by the app's process name, and
                // PendingIntent request code 0 with FLAG_UPDATE_CURRENT reuses any pending
                // relaunch intent.
                intent.setPackage(mComtext.getApplicationInfo().processName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                PendingIntent restartIntent = PendingIntent.getActivity(
                        mComtext.getApplicationContext(), 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                AlarmManager mgr = (AlarmManager) mComtext
                        .getSystemService(Context.ALARM_SERVICE);
                // The RTC alarm fires 100 ms after scheduling and so outlives the process killed
                // on the next line.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100,
                        restartIntent); // 0.1秒钟后重启应用
                Log.w(TAG, "uncaughtException: 退出程序，稍后重启应用");
            }
            // With an empty action name, no relaunch is scheduled and the process is simply
            // killed.
            android.os.Process.killProcess(android.os.Process.myPid());  //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
        } else {
            Log.w(TAG, "uncaughtException: 用户没有处理则让系统默认的异常处理器来处理");
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 自定义错误处理：异常信息包含关键字时提示并准备重启
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            Log.i(TAG, "handleException: ex is null");
            return false;
        }
        ex.printStackTrace();
        // A null message is never handled; the keyword is matched as a substring of the message.
        if (ex.getMessage() == null || !ex.getMessage().contains(mKeyWords)) {
            Log.i(TAG, "handleException: " + ex.getMessage());
            return false;
        }
        Log.w(TAG, "handleException: " + mKeyWords + " / " + ex.getMessage());

        new Thread() {
            @Override
            public void run() {
                // Toast needs a Looper on the thread that shows it. Looper.loop never returns, so
                // this thread stays alive until the process is killed.
                Looper.prepare();
                Toast.makeText(mComtext.getApplicationContext(), "程序出现异常，即将自动重启", Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();

        return true;
    }
}

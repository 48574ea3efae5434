/*
 * Runs one-time startup of the app's SDKs and background service. initAll sets up Bugly crash
 * reporting and upgrade checks, then JPush, then registers the WeChat and QQ APIs, creates the
 * notification channel, and finally starts TcService. Every step takes its context from
 * TcApplication.getInstance(), so that application object must exist before initAll is called.
 * One shared instance is reached through getInstance.
 */
package com.brirolor.iot.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.logger.Logger;
import com.brirolor.global.TcService;
import com.brirolor.iot.TcApplication;
import com.brirolor.iot.activity.MainActivity;
import com.brirolor.iot.security.activity.SecurityMainActivity;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.velravan.tencent.QQApi;
import com.velravan.tencent.WeiXinApi;
import com.velravan.utils.AppUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class InitApp {

	private static final String TAG = "InitApp";

	/**
	 * The holder class is loaded only on the first call, so the JVM's class initialisation creates
	 * the single instance lazily and thread-safely.
	 */
	public static InitApp getInstance() {
		return InitHolder.INSTANCE;
	}

	private static final class InitHolder {
		private static final InitApp INSTANCE = new InitApp();
	}


	/**
	 * No flag guards repeat calls, so a second call runs every SDK init and the service start
	 * again. Bugly is set up first, so crash reporting is on while the later SDKs initialise.
	 */
	public void initAll() {
		Log.d(TAG, "initAll: ");
		initBugly();

		initJPush();


		// The result of WeiXinApi.init is only logged; setup continues whether or not registration
		// succeeded.
		Logger.t("InitApp").i("init " + WeiXinApi.init(TcApplication.getInstance()));
		QQApi.init(TcApplication.getInstance());

		initChannel();
		initService();
	}

	/**
	 * 腾讯bugly
	 */
	private void initBugly() {
		// The application context is used so that Bugly holds no activity.
		Context context = TcApplication.getInstance().getApplicationContext();

		/* 获取当前包名 */
		String packageName = context.getPackageName();
		/* 获取当前进程名 */
		String processName = getProcessName(android.os.Process.myPid());
		/* 设置是否为上报进程 */
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
		//noinspection SimplifiableIfStatement
		if (processName != null && !processName.equals(packageName)) {
			// A process whose name differs from the package name, such as a "pkg:remote" service
			// process, is a secondary process and does not upload reports.
			strategy.setUploadProcess(false);
		} else {
			// A null process name also reaches this branch, so that process is treated as the main
			// one and uploads.
			strategy.setUploadProcess(true);
		}

		// 1000 * 60 = 60,000 ms, a one-minute upgrade check period.
		Beta.upgradeCheckPeriod = 1000 * 60;
		// Upgrade dialogs may appear only over these two activities; the Beta settings are
		// assigned before Bugly.init below.
		Beta.canShowUpgradeActs.add(MainActivity.class);
		Beta.canShowUpgradeActs.add(SecurityMainActivity.class);
		Logger.t("InitApp").d("initBugly: YOUR_BUGLY_APP_ID");
		// The debug flag from AppUtil.isDebug() sets Bugly's debug mode, and the strategy carries
		// the upload-process choice made above.
		Bugly.init(context, "YOUR_BUGLY_APP_ID", AppUtil.isDebug(), strategy);
	}

	private void initService() {
		// A SecurityException from starting the service is only printed, so startup continues
		// without the service running.
		try {
			AppUtil.startService(TcApplication.getInstance(), new Intent(TcApplication.getInstance(), TcService.class));
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}


	private void initJPush() {
		// JPush logging follows the same debug flag as Bugly.
		JPushInterface.setDebugMode(AppUtil.isDebug());//设置开启日志,发布时请关闭日志;
		JPushInterface.init(TcApplication.getInstance());//初始化   JPush
	}

	private void initChannel() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notifyManger = (NotificationManager) TcApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
			if (notifyManger != null) {
				AudioAttributes audioAttributes = new AudioAttributes.Builder()
						.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
						.setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
				NotificationChannel notifyChannel = new NotificationChannel("TcNotify", "门禁消息", NotificationManager.IMPORTANCE_HIGH); // 必须高于默认优先级
				notifyChannel.enableLights(true);
				notifyChannel.enableVibration(true);
				notifyChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
				notifyChannel.setBypassDnd(true);
				notifyChannel.canBypassDnd();
				notifyChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
				notifyChannel.setShowBadge(true);
				notifyChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);

				notifyManger.createNotificationChannel(notifyChannel);
			}
		}
	}

	/*
	 * 获取进程号对应的进程名
	 *
	 * @param pid 进程号
	 * @return 进程名
	 */
	private static String getProcessName(int pid) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
			String processName = reader.readLine();
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}
			return processName;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
		return null;
	}

}

package com.brirolor.call.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends call log lines to one file a day, <prefix><yyyyMMdd>.txt, in a "log" folder of the
 * app's cache directory (the process's java.io.tmpdir).
 */
public class FileTools {

	public static synchronized void saveSdkLog(String msg, String filePrefix) {
		Date now = new Date();
		File dir = new File(System.getProperty("java.io.tmpdir"), "log");
		if (!dir.isDirectory() && !dir.mkdirs()) return;
		String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
		try (FileWriter writer = new FileWriter(new File(dir, filePrefix + day + ".txt"), true)) {
			writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + msg + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

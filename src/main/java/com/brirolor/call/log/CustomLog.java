/*
 * A static logging facade that sends each message to Android Logcat, to an SDK log file, or to
 * both, depending on two switches read from CloudCallService on every call. The two switches are
 * checked independently of each other. Overloads that take a tag fold it into the message text as
 * "tag >>> msg". The exception overloads also write the exception's message to the file as a
 * second line.
 */
package com.brirolor.call.log;

import android.util.Log;

import com.brirolor.call.CloudCallService;

/**
 * 呼叫log封装
 * 
 */
public class CustomLog {

	/**
	 * Every Logcat entry uses this one tag, so a caller's tag ends up inside the message text
	 * instead of being used as the Logcat tag.
	 */
	public static final String LOG_TAG = "BriroLorCloud";
	/**
	 * Passed unchanged as the name argument of every FileTools.saveSdkLog call in this class.
	 */
	public static final String FILE_NAME = "Tcc_Log_";

	/**
	 * log.v
	 * 
	 * @param msg
	 */
	public static void v(String msg) {
		// The null check guards only Logcat output. The file branch below has no such check and
		// passes msg on as it is.
		if(CloudCallService.isOpenLogCat() && msg != null){
			Log.v(LOG_TAG, msg);
		}
		// Because this check is separate from the Logcat one, a message can go to both outputs, to
		// one of them, or to neither.
		if (CloudCallService.isSaveSDKLog()) {
			FileTools.saveSdkLog(msg, FILE_NAME);
		}
	}

	/**
	 * log.d
	 * 
	 * @param msg
	 */
	public static void d(String msg) {
		if(CloudCallService.isOpenLogCat() && msg != null){
			Log.d(LOG_TAG, msg);
		}
		if (CloudCallService.isSaveSDKLog()) {
			FileTools.saveSdkLog(msg, FILE_NAME);
		}
	}

	/**
	 * log.i
	 * 
	 * @param msg
	 */
	public static void i(String msg) {
		if(CloudCallService.isOpenLogCat() && msg != null){
			Log.i(LOG_TAG, msg);
		}
		if (CloudCallService.isSaveSDKLog()) {
			FileTools.saveSdkLog(msg, FILE_NAME);
		}
	}

	/**
	 * log.e
	 * 
	 * @param msg
	 */
	public static void e(String msg) {
		if(CloudCallService.isOpenLogCat() && msg != null){
			Log.e(LOG_TAG, msg);
		}
		if (CloudCallService.isSaveSDKLog()) {
			FileTools.saveSdkLog(msg, FILE_NAME);
		}
	}

	/**
	 * log.w
	 * 
	 * @param msg
	 */
	public static void w(String msg) {
		if(CloudCallService.isOpenLogCat() && msg != null){
			Log.w(LOG_TAG, msg);
		}
		if (CloudCallService.isSaveSDKLog()) {
			FileTools.saveSdkLog(msg, FILE_NAME);
		}
	}

	/**
	 * log.v
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void v(String tag, String msg) {
		if(CloudCallService.isOpenLogCat() && msg != null){
			// For example, tag "Call" and msg "dial" produce the Logcat text "Call >>> dial".
			Log.v(LOG_TAG, tag + " >>> " + msg);
		}
		if (CloudCallService.isSaveSDKLog()) {
			// Java string concatenation turns a null msg into "Call >>> null" here, so the file
			// still receives a line.
			FileTools.saveSdkLog(tag + " >>> " + msg, FILE_NAME);
		}
	}

	/**
	 * log.d
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void d(String tag, String msg) {
		if(CloudCallService.isOpenLogCat() && msg != null){
			Log.d(LOG_TAG, tag + " >>> " + msg);
		}
		if (CloudCallService.isSaveSDKLog()) {
			FileTools.saveSdkLog(tag + " >>> " + msg, FILE_NAME);
		}
	}

	/**
	 * log.i
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void i(String tag, String msg) {
		if(CloudCallService.isOpenLogCat() && msg != null){
			Log.i(LOG_TAG, tag + " >>> " + msg);
		}
		if (CloudCallService.isSaveSDKLog()) {
			FileTools.saveSdkLog(tag + " >>> " + msg, FILE_NAME);
		}
	}

	/**
	 * log.w
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void w(String tag, String msg) {
		if(CloudCallService.isOpenLogCat() && msg != null){
			Log.w(LOG_TAG, tag + " >>> " + msg);
		}
		if (CloudCallService.isSaveSDKLog()) {
			FileTools.saveSdkLog(tag + " >>> " + msg, FILE_NAME);
		}
	}

	/**
	 * log.e
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void e(String tag, String msg) {
		if(CloudCallService.isOpenLogCat() && msg != null){
			Log.e(LOG_TAG, tag + " >>> " + msg);
		}
		if (CloudCallService.isSaveSDKLog()) {
			FileTools.saveSdkLog(tag + " >>> " + msg, FILE_NAME);
		}
	}

	/**
	 * warn(log.w)
	 * 
	 * @param tag
	 * @param msg
	 * @param exception
	 */
	public static void w(String tag, String msg, Exception exception) {
		if(CloudCallService.isOpenLogCat() && msg != null){
			// Passing the exception lets Logcat print its stack trace as well as the text.
			Log.w(LOG_TAG, tag + " >>> " + msg,exception);
		}
		if (CloudCallService.isSaveSDKLog()) {
			FileTools.saveSdkLog(tag + " >>> " + msg, FILE_NAME);
			// The file receives only the exception's message, on its own line with a prefix. A
			// null message is written as "[exception]null".
			FileTools.saveSdkLog("[exception]" + exception.getMessage(), FILE_NAME);
		}
	}
	
	/**
	 * warn(log.w)
	 * 
	 * @param msg
	 * @param exception
	 */
	public static void w(String msg, Exception exception) {
		if(CloudCallService.isOpenLogCat() && msg != null){
			Log.w(LOG_TAG, msg,exception);
		}
		if (CloudCallService.isSaveSDKLog()) {
			FileTools.saveSdkLog(msg, FILE_NAME);
			FileTools.saveSdkLog("[exception]" + exception.getMessage(), FILE_NAME);
		}
	}

	/**
	 * error(log.e)
	 * 
	 * @param tag
	 * @param msg
	 * @param exception
	 */
	public static void e(String tag, String msg, Exception exception) {
		if(CloudCallService.isOpenLogCat() && msg != null){
			// Same as the warning variant, but logged at error priority together with the
			// exception's stack trace.
			Log.e(LOG_TAG, tag + " >>> " + msg,exception);
		}
		if (CloudCallService.isSaveSDKLog()) {
			FileTools.saveSdkLog(tag + " >>> " + msg, FILE_NAME);
			FileTools.saveSdkLog("[exception]" + exception.getMessage(), FILE_NAME);
		}
		
	}
	
	
	/**
	 * error(log.e)
	 * 
	 * @param msg
	 * @param exception
	 */
	public static void e(String msg, Exception exception) {
		if(CloudCallService.isOpenLogCat() && msg != null){
			Log.e(LOG_TAG, msg,exception);
		}
		if (CloudCallService.isSaveSDKLog()) {
			FileTools.saveSdkLog(msg, FILE_NAME);
			// The message line is written first, then the exception line, so the two stay next to
			// each other in the file.
			FileTools.saveSdkLog("[exception]" + exception.getMessage(), FILE_NAME);
		}
		
	}
	
}

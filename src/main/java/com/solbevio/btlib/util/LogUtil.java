/*
 * Forwards a tag and message to android.util.Log at the matching level, only while DEBUG is true.
 */
package com.solbevio.btlib.util;

import android.util.Log;

public class LogUtil {
	
	/**
	 * A compile-time constant; setting it false silences every wrapper here.
	 */
	public static final boolean DEBUG = true;
	
	public static void i(String tag,String msg){
		if(DEBUG){
			Log.i(tag, msg);
		}
	}
	
	public static void e(String tag,String msg){
		if(DEBUG){
			Log.e(tag, msg);
		}
	}
	
	public static void v(String tag,String msg){
		if(DEBUG){
			Log.v(tag, msg);
		}
	}
	
	public static void d(String tag,String msg){
		if(DEBUG){
			Log.d(tag, msg);
		}
	}
	
	public static void w(String tag,String msg){
		if(DEBUG){
			Log.w(tag, msg);
		}
	}
}

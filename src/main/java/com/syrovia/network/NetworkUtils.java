/*
 * Static helpers that read connectivity state from the Android ConnectivityManager. When the
 * passed context is null they fall back to the application context. Any Throwable is logged,
 * printed and reported as false. The hotspot state constants are read once, when the class loads,
 * by reflection from static fields of WifiManager.
 */
package com.syrovia.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.syrovia.common.Logger2;
import com.syrovia.common.ReflectUtils;
import com.syrovia.view.ContextUtils;

/**
 * 网络相关信息获取工具类
 */
public class NetworkUtils {
	public static final Logger2 log = Logger2.getLogger("DzNetUtil");

	/**
	 * 代表WIFI热点状态的JAVA原形状态
	 */
	public static final int wifiApStateDisabling = ReflectUtils.getIntField(WifiManager.class, null, "WIFI_AP_STATE_DISABLING");
	public static final int wifiApStateDisabled = ReflectUtils.getIntField(WifiManager.class, null, "WIFI_AP_STATE_DISABLED");
	public static final int wifiApStateEnabling = ReflectUtils.getIntField(WifiManager.class, null, "WIFI_AP_STATE_ENABLING");
	public static final int wifiApStateEnabled = ReflectUtils.getIntField(WifiManager.class, null, "WIFI_AP_STATE_ENABLED");
	public static final int wifiApStateFailed = ReflectUtils.getIntField(WifiManager.class, null, "WIFI_AP_STATE_FAILED");

	/**
	 * 判断网络是否已经连接成功
	 *
	 * @param _context 上下文
	 * @return 是就返回true，否则返回false
	 */
	public static boolean isNetworkConnected(Context _context) {
		try {
			Context context = _context;
			if (context == null)
				context = ContextUtils.getAppContext();
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			// Only the CONNECTED state counts, so a network that is still connecting reports
			// false.
			if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		} catch (Throwable e) {
			log.error(e.getMessage());
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 判断是否已经连接了无线网络
	 *
	 * @param _context 上下文
	 * @return 是就返回true，否则返回false
	 */
	public static boolean isWifiConnected(Context _context) {
		try {
			Context context = _context;
			if (context == null)
				context = ContextUtils.getAppContext();
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			// Only the type of the active network is checked, not its state.
			if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
		} catch (Throwable e) {
			log.error(e.getMessage());
			e.printStackTrace();
		}
		return false;
	}


}

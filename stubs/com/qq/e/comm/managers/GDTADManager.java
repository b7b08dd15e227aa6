package com.qq.e.comm.managers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qq.e.comm.util.AdError;

/**
 * 替身：广点通（GDT）广告 SDK 的 GDTADManager（Maven Central 没有这个 SDK）。
 * 不连接广告服务器：有网络时各广告填充空白的占位广告，没有网络时请求失败。
 */
public class GDTADManager {
	public static final int ERROR_NO_NETWORK = 1;

	private static final GDTADManager INSTANCE = new GDTADManager();

	public static GDTADManager getInstance() {
		return INSTANCE;
	}

	/**
	 * 初始化 SDK；替身不需要应用 ID
	 */
	public boolean initWith(Context context, String appId) {
		// This stub ignores appId and returns true; the GDT SDK initializes itself with that app
		// ID.
		return true;
	}

	/**
	 * 一次广告请求：设备没有可用网络时返回失败原因，否则返回 null，可以填充广告
	 */
	public static AdError request(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			return new AdError(ERROR_NO_NETWORK, "网络不可用");
		}
		return null;
	}
}

package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

/**
 * 替身：广点通（GDT）广告 SDK 的 Banner 广告回调。
 */
public interface UnifiedBannerADListener {
	void onNoAD(AdError adError);

	void onADReceive();

	void onADClosed();

	void onADOpenOverlay();

	void onADCloseOverlay();

	void onADLeftApplication();

	void onADExposure();

	void onADClicked();
}

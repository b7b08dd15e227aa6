package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.R;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

/**
 * 替身：广点通（GDT）广告 SDK 的 Banner 广告视图。
 * 加载后在自身里显示一块橙色的占位广告；回调都在主线程上。
 */
public class UnifiedBannerView extends FrameLayout {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UnifiedBannerADListener listener;

	/**
	 * posId is ignored in this stub; the GDT SDK requests the banner for that placement.
	 */
	public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
		super(activity);
		this.listener = listener;
	}

	public void loadAD() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				AdError error = GDTADManager.request(getContext());
				if (error != null) {
					listener.onNoAD(error);
					return;
				}
				View ad = new View(getContext());
				ad.setBackgroundResource(R.drawable.gdt_banner);
				addView(ad, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				listener.onADReceive();
				listener.onADExposure();
			}
		});
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		removeAllViews();
	}
}

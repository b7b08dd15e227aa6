package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.R;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

/**
 * 替身：广点通（GDT）广告 SDK 的开屏广告。
 * 在容器里显示一块蓝色的占位广告 5 秒，每秒回调一次剩余时间，结束时或用户点“跳过”时关闭；回调都在主线程上。
 */
public class SplashAD {
	private static final long SHOW_MILLIS = 5000;
	private static final long TICK_MILLIS = 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Activity activity;
	private final SplashADListener listener;

	/**
	 * posId is ignored in this stub; the GDT SDK fetches the splash ad for that placement.
	 */
	public SplashAD(Activity activity, String posId, SplashADListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void fetchAndShowIn(final ViewGroup container) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				AdError error = GDTADManager.request(activity);
				if (error != null) {
					listener.onNoAD(error);
					return;
				}
				FrameLayout ad = new FrameLayout(activity);
				ad.setBackgroundResource(R.drawable.gdt_splash);
				TextView skip = new TextView(activity);
				skip.setText("跳过");
				skip.setBackgroundResource(R.drawable.gdt_skip);
				skip.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						handler.removeCallbacksAndMessages(null);
						listener.onADDismissed();
					}
				});
				ad.addView(skip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				long end = SystemClock.elapsedRealtime() + SHOW_MILLIS;
				listener.onADLoaded(end);
				listener.onADPresent();
				listener.onADExposure();
				tick(end);
			}
		});
	}

	// 倒计时：每秒回调剩余时间，到 0 时关闭
	private void tick(final long end) {
		long left = Math.max(end - SystemClock.elapsedRealtime(), 0);
		listener.onADTick(left);
		if (left == 0) {
			listener.onADDismissed();
			return;
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				tick(end);
			}
		}, Math.min(left, TICK_MILLIS));
	}
}

package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

/**
 * 替身：广点通（GDT）广告 SDK 的激励视频广告。
 * 加载空白的占位视频，展示时从头播到关闭；回调都在主线程上。
 */
public class RewardVideoAD {
	// 加载后广告的有效期
	private static final long EXPIRE_MILLIS = 30 * 60 * 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;
	private final RewardVideoADListener listener;
	private long expireTimestamp;
	private boolean shown;

	public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
		this.context = context;
		this.listener = listener;
	}

	public void loadAD() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				AdError error = GDTADManager.request(context);
				if (error != null) {
					listener.onError(error);
					return;
				}
				expireTimestamp = SystemClock.elapsedRealtime() + EXPIRE_MILLIS;
				shown = false;
				listener.onADLoad();
				listener.onVideoCached();
			}
		});
	}

	public boolean hasShown() {
		return shown;
	}

	public long getExpireTimestamp() {
		return expireTimestamp;
	}

	public void showAD() {
		shown = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onADShow();
				listener.onADExpose();
				listener.onReward();
				listener.onVideoComplete();
				listener.onADClose();
			}
		});
	}
}

package com.qq.e.ads.rewardvideo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.qq.e.comm.R;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

/**
 * 替身：广点通（GDT）广告 SDK 的激励视频广告。
 * 加载紫色的占位视频，展示时全屏播 5 秒，播完给奖励并关闭；播完前用户按返回键关掉则没有奖励。回调都在主线程上。
 */
public class RewardVideoAD {
	// 加载后广告的有效期
	private static final long EXPIRE_MILLIS = 30 * 60 * 1000;
	private static final long VIDEO_MILLIS = 5000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;
	private final RewardVideoADListener listener;
	private long expireTimestamp;
	private boolean shown;

	/**
	 * posId and volumeOn are ignored in this stub; the GDT SDK loads the video for that placement
	 * and sets its sound accordingly.
	 */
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
				final Dialog video = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
				View ad = new View(context);
				ad.setBackgroundResource(R.drawable.gdt_reward_video);
				video.setContentView(ad);
				final Runnable end = new Runnable() {
					@Override
					public void run() {
						listener.onReward();
						listener.onVideoComplete();
						video.dismiss();
					}
				};
				video.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						handler.removeCallbacks(end);
						listener.onADClose();
					}
				});
				video.show();
				listener.onADShow();
				listener.onADExpose();
				handler.postDelayed(end, VIDEO_MILLIS);
			}
		});
	}
}

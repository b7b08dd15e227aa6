/*
 * Connects the Unity game to Android screen recording and to an ad SDK's splash, banner and reward
 * video ads. Unity calls the public methods, and most of them post work to mHandler so that
 * windows and the recorder are handled on the main thread. Recording runs startRecording, then the
 * handler, then startScreenCapture and the system permission dialog, then onActivityResult,
 * startRecord, initRecorder and createVirtualDisplay. stopRecording tears the capture down and
 * registers the finished file with the media store. Ads report their outcome to named Unity
 * objects through UnitySendMessage as "1" or "0", and the isShow flags track which ad windows are
 * attached to the WindowManager.
 */
package com.obvoVo.spaceBattleZone;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.IOException;

public class MainActivity extends UnityPlayerActivity {
	/**
	 * Static handle set to this activity in init, so code outside the activity can reach a
	 * Context.
	 */
	public static Context currentActivity;

	/**
	 * onActivityResult checks for this code to recognise the answer to the screen capture
	 * permission dialog.
	 */
	private static final int RECORD_REQUEST_CODE = 101;
	private static final int START_RECORDING = 1;
	private static final int STOP_RECORDING = 2;

	/**
	 * Each flag is cleared just before its ad's loadAD and set in onADLoad, and the matching show
	 * method refuses to show until it is set.
	 */
	private boolean adLoadedSave;
	private boolean adLoadedRelife;
	private boolean adLoadedCoin;

	private RewardVideoAD saveRewardVideoAD;
	private RewardVideoAD relifeRewardVideoAD;
	/**
	 * Each flag becomes true only after its layout has been added as a window, and hide or close
	 * code calls removeView only while it is true, then resets it.
	 */
	private boolean isShowMenuBanner = false;
	private boolean isShowGameBottom = false;
	private boolean isShowGameResult = false;
	private boolean isShowSplash = false;

	private UnifiedBannerView menuBanner;
	private LinearLayout menuBannerLayout;
	private UnifiedBannerView gameBottomBanner;
	private LinearLayout gameBottomBannerLayout;
	private UnifiedBannerView gameResultBanner;
	private LinearLayout gameResultBannerLayout;

	private LinearLayout splashLayout;
	private SplashAD splashAD;
	/**
	 * Last countdown value from the splash onADTick, read by onResume to close a splash that was
	 * nearly finished.
	 */
	private long millisTick;

	/**
	 * Filled from the real display metrics by setConfig and used both as the recorder's video size
	 * and as the virtual display's size and density.
	 */
	private int screenWidth;
	private int screenHeight;
	private int screenDpi;
	private DisplayMetrics metrics;
	private DeviceUuidFactory uuidFactory;
	private MediaProjectionManager mediaProjectionManager;
	private MediaProjection mediaProjection;
	private MediaRecorder mediaRecorder;
	private VirtualDisplay virtualDisplay;

	private String videoName;
	/**
	 * True from a granted capture permission until stop or a failed recorder setup, and the
	 * handler uses it so start and stop are not applied twice.
	 */
	private boolean isRecording;

	/**
	 * Created while the activity is built on the main thread, so posted runnables and messages run
	 * there even when Unity calls from its own thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// 开始录制
				case START_RECORDING:
					// Skipping while already recording avoids a second permission dialog and a
					// second projection.
					if (!isRecording) {
						startScreenCapture();
					}
					break;

				// 停止录制
				case STOP_RECORDING:
					if (isRecording) {
						// Stop first so the recorder finishes the file, then reset it to the idle
						// state so initRecorder can configure it again for the next recording,
						// then end the projection and free the mirrored display.
						mediaRecorder.stop();
						mediaRecorder.reset();
						mediaProjection.stop();
						virtualDisplay.release();
						// Cleared before the file is registered, so a later start message is
						// accepted again.
						isRecording = false;
						// 保存视频到gallery
						insertVideoToMediaStore(getSaveDirectory() + videoName);
					}
					break;

				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		mediaRecorder = new MediaRecorder();
		metrics = new DisplayMetrics();
		// getRealMetrics gives the full physical display size, including system bar areas, and
		// these values later size the recording.
		getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		currentActivity = this;

		uuidFactory = new DeviceUuidFactory(this);
		// The ad SDK is set up here before any splash, banner or reward ad object is created.
		GDTADManager.getInstance().initWith(this, "YOUR_GDT_APP_ID");
	}

	// 启动录屏
	private void startScreenCapture() {
		//MediaProjectionManager 是一个具有截屏，录屏的类。
		mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
		//开始请求截屏 一个请求打开录屏服务的意图，会弹出对话框
		Intent captureItent = mediaProjectionManager.createScreenCaptureIntent();
		// The user's answer comes back in onActivityResult under RECORD_REQUEST_CODE.
		startActivityForResult(captureItent, RECORD_REQUEST_CODE);
	}

	/**
	 * Must run before initRecorder and createVirtualDisplay, because both read these three fields.
	 */
	public void setConfig(int width, int height, int dpi) {
		this.screenWidth = width;
		this.screenHeight = height;
		this.screenDpi = dpi;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A refused dialog leaves isRecording false and creates no projection.
		if (requestCode == RECORD_REQUEST_CODE && resultCode == RESULT_OK) {
			isRecording = true;
			//获取录屏用的MediaProjection
			mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
			//设置视频参数
			setConfig(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
			// The returned flag is not used here, because startRecord clears isRecording and stops
			// the projection itself when setup fails.
			startRecord();
		} else {
			isRecording = false;
		}
	}

	/**
	 * 开始录制
	 *
	 * @return 开始录制
	 */
	public boolean startRecord() {
		// When prepare fails, the projection is stopped so that screen capture does not stay
		// granted with nothing recording it.
		if (!initRecorder()) {
			isRecording = false;
			mediaProjection.stop();
			return false;
		}
		// The display is created only after prepare because the recorder's input surface exists
		// only once the recorder is prepared; start comes last so frames are already flowing.
		createVirtualDisplay();
		mediaRecorder.start();
		return true;
	}

	/**
	 * 创建虚拟显示
	 */
	private void createVirtualDisplay() {
		// An auto-mirror display copies the screen into the recorder's surface at the configured
		// width, height and dpi, with no callback or handler.
		virtualDisplay = mediaProjection.createVirtualDisplay("MainScreen", screenWidth, screenHeight, screenDpi,
				DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
	}

	/**
	 * 初始化录制器
	 *
	 * @return 录制器是否准备好
	 */
	private boolean initRecorder() {
		//设置录制的音频输入源 用哪些音频数据进行录制
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		//设置录制的视频源
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
		//设置录制视频文件的输出格式
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);

		// Sources are set before the output format and the encoders after it, the order
		// MediaRecorder requires. The name is the current millisecond time, so recordings started
		// in different milliseconds get distinct files, and the stop handler reuses this same name
		// to register the file.
		videoName = System.currentTimeMillis() + ".mp4";
		//设置录制的视频文件的路径
		mediaRecorder.setOutputFile(getSaveDirectory() + videoName);
		//设置录制的视频编码的宽高
		mediaRecorder.setVideoSize(screenWidth, screenHeight);
		//设置录制的视频编码格式
		mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		//设置录制的音频编码格式
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		//设置视频编码的比特率
		mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
		// 设置要捕获的视频帧速率。此方法必须在setOutputFormat()之后而在prepare()之前调用
		mediaRecorder.setVideoFrameRate(30);
		// prepare checks the whole configuration, for example the 5 * 1024 * 1024 = 5,242,880
		// bit/s rate and 30 fps. On IOException the recorder is reset to idle and false is
		// returned.
		try {
			mediaRecorder.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			mediaRecorder.reset();
			return false;
		}
		return true;
	}

	// 获取保存视频的地址
	public String getSaveDirectory() {
		// Returns the DCIM/Camera folder with a trailing separator so callers can append a file
		// name directly, and returns null when external storage is not mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "DCIM" + File.separator + "Camera" + File.separator;

		} else {
			return null;
		}
	}

	//插入到系统媒体库
	public void insertVideoToMediaStore(String path) {
		// Registers the finished file's path and MIME type in the external video table so that
		// media apps can list it.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Video.VideoColumns.DATA, path);
		values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
		getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * 停止录制
	 */
	public void stopRecording() {
		// Only posts a message, so it returns at once and the teardown happens on the handler's
		// thread.
		mHandler.sendEmptyMessage(STOP_RECORDING);
	}

	/**
	 * 开始录制
	 */
	public void startRecording() {
		// Posting runs the recording start on the main thread, where the permission activity must
		// be launched.
		mHandler.sendEmptyMessage(START_RECORDING);
	}

	/**
	 * Screen capture through MediaProjection exists only from API level 21 (Lollipop), so older
	 * devices report false.
	 */
	public boolean canRecord() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return true;
		}

		return false;
	}

	public String getDeviceUniqueIdentifier() {
		return String.valueOf(DeviceUuidFactory.getUuid());
	}

	/**
	 * 调用激励视频广告
	 */
	public void showSaveVideoAd() {
		// Each call builds and loads a new reward ad, and the ad is shown from onADLoad rather
		// than here.
		initSaveReward();
	}

	public void showRelifeAd() {
		initRelifeReward();
	}

	public void showGetDoubleCoinAd() {
		initCoinReward();
	}

	/**
	 * 显示标题场景Banner广告
	 */
	public void showMenuSceneAd() {
		// Loading adds a window, so the runnable runs it on the handler's main thread before
		// marking the banner as shown.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				loadingMenuSceneBannerAD();
				isShowMenuBanner = true;
			}
		});
	}

	/**
	 * 隐藏标题场景Banner广告
	 */
	public void hideMenuSceneAd() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// removeView is called only while the flag says the layout was added, so the
				// window manager is never asked to remove a view it does not hold.
				if (menuBannerLayout != null) {
					menuBannerLayout.removeAllViews();
					menuBannerLayout.setVisibility(View.GONE);
					if (isShowMenuBanner) {
						WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
						windowManager.removeView(menuBannerLayout);
					}
				}
				// Nulling the banner stops a later load from trying to remove and destroy it a
				// second time.
				if (menuBanner != null) {
					menuBanner.destroy();
					menuBanner = null;
				}
				isShowMenuBanner = false;
			}
		});
	}

	/**
	 * 显示游戏场景中的底部广告
	 */
	public void showGamePlayBottomAd() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				loadingGameBottomBannerAD();
				isShowGameBottom = true;
			}
		});
	}

	/**
	 * 隐藏游戏场景中的底部广告
	 */
	public void hideGamePlayBottomAd() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Same teardown as the menu banner, applied to the gameplay banner's layout and
				// flag.
				if (gameBottomBannerLayout != null) {
					gameBottomBannerLayout.removeAllViews();
					gameBottomBannerLayout.setVisibility(View.GONE);
					if (isShowGameBottom) {
						WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
						windowManager.removeView(gameBottomBannerLayout);
					}
				}
				if (gameBottomBanner != null) {
					gameBottomBanner.destroy();
					gameBottomBanner = null;
				}
				isShowGameBottom = false;
			}
		});
	}

	/**
	 * 显示游戏结局场景下的底部广告
	 */
	public void showGameResultBottomAd() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				loadingGameResultBannerAD();
				isShowGameResult = true;
			}
		});
	}

	/**
	 * 隐藏游戏结局场景下的底部广告
	 */
	public void hideGameResultBottomAd() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Same teardown as the menu banner, applied to the result-screen banner's layout
				// and flag.
				if (gameResultBannerLayout != null) {
					gameResultBannerLayout.removeAllViews();
					gameResultBannerLayout.setVisibility(View.GONE);
					if (isShowGameResult) {
						WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
						windowManager.removeView(gameResultBannerLayout);
					}
				}
				if (gameResultBanner != null) {
					gameResultBanner.destroy();
					gameResultBanner = null;
				}
				isShowGameResult = false;
			}
		});
	}

	/**
	 * 调用开屏广告
	 */
	public void showOpenScreenAd() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The splash window is added inside loadingSplashAD, so the flag set just after it
				// means a window is attached.
				loadingSplashAD();
				isShowSplash = true;
			}
		});
	}

	/**
	 * 用户点击后退键
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key quits the Unity player, and the event still reaches the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mUnityPlayer.quit();
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 开屏广告剩余不足1秒时回到前台则直接关闭
		if (millisTick > 0 && millisTick < 1000) {
			// Uses the same under-one-second threshold as onADTick, so returning to the app near
			// the end of the countdown closes the splash at once.
			closeSplashAD();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Banners still held are destroyed so the SDK can release them, and the splash layout is
		// hidden.
		if (menuBanner != null) {
			menuBanner.destroy();
		}
		if (gameBottomBanner != null) {
			gameBottomBanner.destroy();
		}
		if (gameResultBanner != null) {
			gameResultBanner.destroy();
		}
		if (splashLayout != null) {
			splashLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The rewarded field below belongs to this listener instance, so each new load starts with it
	 * false.
	 */
	private void initSaveReward() {
		saveRewardVideoAD = new RewardVideoAD(this, "YOUR_REWARD_VIDEO_POS_ID", new RewardVideoADListener() {

			@Override
			public void onADLoad() {
				// The ad is shown as soon as it loads, so a single Unity call covers both loading
				// and display.
				adLoadedSave = true;
				showSaveReward();
			}

			@Override
			public void onVideoCached() {
				//视频素材缓存成功，可在此回调后进行广告展示
			}

			@Override
			public void onADShow() {
			}

			@Override
			public void onADExpose() {
			}

			// 用户看完视频拿到奖励后才算成功
			private boolean rewarded;

			@Override
			public void onReward() {
				// Set only when the SDK grants the reward, and read when the ad closes.
				rewarded = true;
			}

			@Override
			public void onADClick() {
			}

			@Override
			public void onVideoComplete() {
			}

			@Override
			public void onADClose() {
				// Unity receives "1" only when onReward fired before the close, and "0" when the
				// video was closed early.
				UnityPlayer.UnitySendMessage("GameSaveVideoMain", "SaveVideoAdPlayFinish", rewarded ? "1" : "0");
			}

			@Override
			public void onError(AdError error) {
				// A failed load or playback reports "0", so Unity gets one result even when no ad
				// appears.
				UnityPlayer.UnitySendMessage("GameSaveVideoMain", "SaveVideoAdPlayFinish", "0");
			}

		}, true);

		// The flag is cleared before loading so a show cannot act on a previous load's state.
		adLoadedSave = false;
		saveRewardVideoAD.loadAD();
	}

	private void showSaveReward() {
		// The ad is shown only if it is loaded, not yet shown, and not about to expire, and a
		// toast explains each refusal.
		if (adLoadedSave && saveRewardVideoAD != null) {
			if (!saveRewardVideoAD.hasShown()) {
				long delta = 1000;
				// Requires at least one second left before expiry on the elapsedRealtime clock, so
				// an expiry of 50,000 ms allows showing at 48,999 but not at 49,000.
				if (SystemClock.elapsedRealtime() < (saveRewardVideoAD.getExpireTimestamp() - delta)) {
					//检查下广告是否过期，确保广告展示时是有效的
					saveRewardVideoAD.showAD();
				} else {
					Toast.makeText(this, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "成功加载广告后再进行广告展示！", Toast.LENGTH_LONG).show();
		}
	}

	private void initRelifeReward() {
		// Same load-then-show flow as the save ad, but it reports to UIManager's revive handler.
		relifeRewardVideoAD = new RewardVideoAD(this, "YOUR_REWARD_VIDEO_POS_ID", new RewardVideoADListener() {

			@Override
			public void onADLoad() {
				adLoadedRelife = true;
				showRelifeReward();
			}

			@Override
			public void onVideoCached() {
				//视频素材缓存成功，可在此回调后进行广告展示
			}

			@Override
			public void onADShow() {
			}

			@Override
			public void onADExpose() {
			}

			// 用户看完视频拿到奖励后才算成功
			private boolean rewarded;

			@Override
			public void onReward() {
				rewarded = true;
			}

			@Override
			public void onADClick() {
			}

			@Override
			public void onVideoComplete() {
			}

			@Override
			public void onADClose() {
				// Unity's UIManager receives "1" only when the reward was granted before the
				// close.
				UnityPlayer.UnitySendMessage("UIManager", "ShowRelifeAdPlayFinish", rewarded ? "1" : "0");
			}

			@Override
			public void onError(AdError error) {
				UnityPlayer.UnitySendMessage("UIManager", "ShowRelifeAdPlayFinish", "0");
			}

		}, true);

		adLoadedRelife = false;
		relifeRewardVideoAD.loadAD();
	}

	private void showRelifeReward() {
		// Same three checks and one-second expiry margin as showSaveReward.
		if (adLoadedRelife && relifeRewardVideoAD != null) {
			if (!relifeRewardVideoAD.hasShown()) {
				long delta = 1000;
				if (SystemClock.elapsedRealtime() < (relifeRewardVideoAD.getExpireTimestamp() - delta)) {
					//检查下广告是否过期，确保广告展示时是有效的
					relifeRewardVideoAD.showAD();
				} else {
					Toast.makeText(this, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "成功加载广告后再进行广告展示！", Toast.LENGTH_LONG).show();
		}
	}

	private void initCoinReward() {
		// Same load-then-show flow, reporting to UIManager's double-coin handler.
		coinRewardVideoAD = new RewardVideoAD(this, "YOUR_REWARD_VIDEO_POS_ID", new RewardVideoADListener() {

			@Override
			public void onADLoad() {
				adLoadedCoin = true;
				showCoinReward();
			}

			@Override
			public void onVideoCached() {
				//视频素材缓存成功，可在此回调后进行广告展示
			}

			@Override
			public void onADShow() {
			}

			@Override
			public void onADExpose() {
			}

			// 用户看完视频拿到奖励后才算成功
			private boolean rewarded;

			@Override
			public void onReward() {
				rewarded = true;
			}

			@Override
			public void onADClick() {
			}

			@Override
			public void onVideoComplete() {
			}

			@Override
			public void onADClose() {
				// "1" is sent only when onReward fired before the ad closed.
				UnityPlayer.UnitySendMessage("UIManager", "GetDoubleCoinAdPlayFinish", rewarded ? "1" : "0");
			}

			@Override
			public void onError(AdError error) {
				UnityPlayer.UnitySendMessage("UIManager", "GetDoubleCoinAdPlayFinish", "0");
			}

		}, true);

		adLoadedCoin = false;
		coinRewardVideoAD.loadAD();
	}

	/**
	 * Assigned only in initCoinReward and read by showCoinReward once the ad has loaded.
	 */
	private RewardVideoAD coinRewardVideoAD;

	private void showCoinReward() {
		// Same three checks and one-second expiry margin as showSaveReward.
		if (adLoadedCoin && coinRewardVideoAD != null) {
			if (!coinRewardVideoAD.hasShown()) {
				long delta = 1000;
				if (SystemClock.elapsedRealtime() < (coinRewardVideoAD.getExpireTimestamp() - delta)) {
					//检查下广告是否过期，确保广告展示时是有效的
					coinRewardVideoAD.showAD();
				} else {
					Toast.makeText(this, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "成功加载广告后再进行广告展示！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 加载标题场景banner广告
	 */
	private void loadingMenuSceneBannerAD() {
		// Showing again replaces any earlier banner, removing it from its old layout and
		// destroying it first.
		if (menuBanner != null) {
			menuBannerLayout.removeView(menuBanner);
			menuBanner.destroy();
		}
		menuBanner = new UnifiedBannerView(this, "YOUR_BANNER_POS_ID", new UnifiedBannerADListener() {
			@Override
			public void onNoAD(AdError adError) {
				Toast.makeText(MainActivity.this, "banner.onNoAD" + adError.getErrorMsg(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onADReceive() {
			}

			@Override
			public void onADClosed() {
			}

			@Override
			public void onADOpenOverlay() {
			}

			@Override
			public void onADCloseOverlay() {
			}

			@Override
			public void onADLeftApplication() {
			}

			@Override
			public void onADExposure() {
			}

			@Override
			public void onADClicked() {
			}
		});

		// A new layout is made every time, so hideMenuSceneAd always removes the latest window.
		menuBannerLayout = new LinearLayout(this);
		menuBannerLayout.addView(menuBanner, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		Point point = new Point();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getSize(point);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// These flags let touches outside the banner reach the game and keep key focus off the
		// banner window.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// The height keeps a 6.4:1 ratio to the display width, so a 1080 px wide screen gives
		// round(168.75) = 169 px.
		params.height = Math.round(point.x / 6.4f);
		params.width = point.x;
		params.alpha = 1.0f;
		params.format = PixelFormat.RGBA_8888;
		params.gravity = Gravity.BOTTOM | Gravity.CENTER;
		// The window is attached before loadAD, so the banner fills a view that is already on
		// screen.
		windowManager.addView(menuBannerLayout, params);
		menuBanner.loadAD();
	}

	/**
	 * 加载游戏场景底部banner广告
	 */
	private void loadingGameBottomBannerAD() {
		// Same replace, window setup and sizing as the menu banner, for the gameplay banner.
		if (gameBottomBanner != null) {
			gameBottomBannerLayout.removeView(gameBottomBanner);
			gameBottomBanner.destroy();
		}
		gameBottomBanner = new UnifiedBannerView(this, "YOUR_BANNER_POS_ID", new UnifiedBannerADListener() {
			@Override
			public void onNoAD(AdError adError) {
				Toast.makeText(MainActivity.this, "banner.onNoAD" + adError.getErrorMsg(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onADReceive() {
			}

			@Override
			public void onADClosed() {
			}

			@Override
			public void onADOpenOverlay() {
			}

			@Override
			public void onADCloseOverlay() {
			}

			@Override
			public void onADLeftApplication() {
			}

			@Override
			public void onADExposure() {
			}

			@Override
			public void onADClicked() {
			}
		});

		gameBottomBannerLayout = new LinearLayout(this);
		gameBottomBannerLayout.addView(gameBottomBanner, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		Point point = new Point();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getSize(point);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.height = Math.round(point.x / 6.4f);
		params.width = point.x;
		params.alpha = 1.0f;
		params.format = PixelFormat.RGBA_8888;
		params.gravity = Gravity.BOTTOM | Gravity.CENTER;
		windowManager.addView(gameBottomBannerLayout, params);
		gameBottomBanner.loadAD();
	}

	/**
	 * 加载游戏结局banner广告
	 */
	private void loadingGameResultBannerAD() {
		// Same replace, window setup and sizing as the menu banner, for the result-screen banner.
		if (gameResultBanner != null) {
			gameResultBannerLayout.removeView(gameResultBanner);
			gameResultBanner.destroy();
		}
		gameResultBanner = new UnifiedBannerView(this, "YOUR_BANNER_POS_ID", new UnifiedBannerADListener() {
			@Override
			public void onNoAD(AdError adError) {
				Toast.makeText(MainActivity.this, "banner.onNoAD" + adError.getErrorMsg(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onADReceive() {
			}

			@Override
			public void onADClosed() {
			}

			@Override
			public void onADOpenOverlay() {
			}

			@Override
			public void onADCloseOverlay() {
			}

			@Override
			public void onADLeftApplication() {
			}

			@Override
			public void onADExposure() {
			}

			@Override
			public void onADClicked() {
			}
		});

		gameResultBannerLayout = new LinearLayout(this);
		gameResultBannerLayout.addView(gameResultBanner, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		Point point = new Point();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getSize(point);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.height = Math.round(point.x / 6.4f);
		params.width = point.x;
		params.alpha = 1.0f;
		params.format = PixelFormat.RGBA_8888;
		params.gravity = Gravity.BOTTOM | Gravity.CENTER;
		windowManager.addView(gameResultBannerLayout, params);
		gameResultBanner.loadAD();
	}

	private void loadingSplashAD() {
		// Dismissal, failure and a countdown under one second all end the splash, and Unity's
		// GameBeginMain gets the result.
		splashAD = new SplashAD(this, "YOUR_SPLASH_POS_ID", new SplashADListener() {
			@Override
			public void onADDismissed() {
				closeSplashAD();
			}

			@Override
			public void onNoAD(AdError error) {
				// When no ad is available, the full-screen window is removed if it was attached
				// and Unity is told "0".
				if (isShowSplash) {
					WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					windowManager.removeView(splashLayout);
				}
				isShowSplash = false;
				UnityPlayer.UnitySendMessage("GameBeginMain", "OpenScreenAdPlayFinish", "0");
			}

			@Override
			public void onADPresent() {
			}

			@Override
			public void onADClicked() {
			}

			@Override
			public void onADTick(long millisUntilFinished) {
				// Stored for onResume, which uses the same threshold.
				millisTick = millisUntilFinished;
				// The splash closes when under one second is left, instead of waiting for
				// onADDismissed.
				if (millisUntilFinished < 1000 && isShowSplash) {
					closeSplashAD();
				}
			}

			@Override
			public void onADExposure() {
			}

			@Override
			public void onADLoaded(long l) {

			}
		});

		splashLayout = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		splashLayout.setLayoutParams(layoutParams);
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getRealMetrics(metrics);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// A full-screen window sized to the real display metrics, so the splash covers the whole
		// screen.
		params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		params.height = metrics.heightPixels;                                  //获取屏幕高度
		params.width = metrics.widthPixels;                                    //获取屏幕宽度
		params.alpha = 1.0f;
		params.format = PixelFormat.RGBA_8888;
		windowManager.addView(splashLayout, params);
		// The SDK fetches the splash and renders it into the layout that was just attached.
		splashAD.fetchAndShowIn(splashLayout);
	}

	private void closeSplashAD() {
		// A null layout means no splash was ever loaded, so nothing is done.
		if (splashLayout != null) {
			splashLayout.removeAllViews();
			splashLayout.setVisibility(View.GONE);
			// Only the first close after the window was added removes it and sends "1", so the
			// countdown and onADDismissed together still report once.
			if (isShowSplash) {
				WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				windowManager.removeView(splashLayout);
				UnityPlayer.UnitySendMessage("GameBeginMain", "OpenScreenAdPlayFinish", "1");
			}
			isShowSplash = false;
		}
	}
}

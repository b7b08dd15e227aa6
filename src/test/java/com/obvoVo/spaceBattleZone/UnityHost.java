/*
 * Test-side host for MainActivity: prepareDevice and acceptScreenCapture are static helpers that
 * ScreenRecordingTest also calls, and run drives the activity from a system property, printing
 * state after each step. run keeps two counters so each game message and gallery insert is printed
 * once, after the step that produced it, while every window is printed in full on each step.
 */
package com.obvoVo.spaceBattleZone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.compat.Compatibility;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.server.media.projection.MediaProjectionToken;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/**
 * 宿主：手机上 Unity 启动 MainActivity，游戏脚本按名字调用 MainActivity.currentActivity 的公开方法。
 * 这里由 Robolectric 启动它，依次调用 -Dcalls 里的方法，每次之后让主线程过 6 秒，
 * 打印屏幕上的窗口、发回游戏的消息和图库里新加的视频：
 * mvn -q test -Dtest=UnityHost -Dcalls=showSaveVideoAd,showMenuSceneAd,back
 * back 按下并松开返回键；offline 让设备断网，之后的方法在没有网络时调用。
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	// 录屏前必须先注册回调的兼容性改动，设备上对目标 SDK 低于 34 的应用是关闭的
	private static final long MEDIA_PROJECTION_REQUIRES_CALLBACK = 269849258L;

	/**
	 * 像设备对待本应用（目标 SDK 28）那样设置宿主：挂载外部存储，关闭上面的兼容性改动
	 */
	static void prepareDevice() {
		// External storage must read as mounted; recordings go under its DCIM/Camera folder, as
		// ScreenRecordingTest checks.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Overrides only when the change is on in this runtime; ChangeConfig takes the enabled IDs
		// and then the disabled ones, so nothing is enabled and this change is disabled.
		if (Compatibility.isChangeEnabled(MEDIA_PROJECTION_REQUIRES_CALLBACK)) {
			Compatibility.setOverrides(new Compatibility.ChangeConfig(Collections.<Long>emptySet(),
					Collections.singleton(MEDIA_PROJECTION_REQUIRES_CALLBACK)));
		}
	}

	/**
	 * 用户在系统录屏授权对话框里点“立即开始”；没有待回答的请求时返回 null
	 */
	static MediaProjectionToken acceptScreenCapture(Activity activity) {
		// Takes the next activity the app started for a result, which after startRecording is the
		// permission request.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		if (request == null) {
			return null;
		}
		MediaProjectionToken token = new MediaProjectionToken();
		// RESULT_OK plus data carrying the token's binder under EXTRA_MEDIA_PROJECTION is what
		// MediaProjectionManager reads to build a MediaProjection.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, token.toResultData());
		return token;
	}

	@Test
	public void run() throws Exception {
		prepareDevice();
		Robolectric.buildActivity(MainActivity.class).setup();
		// Uses the static currentActivity, the same reference game scripts call through, rather
		// than the controller's result.
		Activity activity = (Activity) MainActivity.currentActivity;
		ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
		ShadowContentResolver gallery = shadowOf(activity.getContentResolver());
		int messagesShown = 0;
		int videosShown = 0;
		// Without -Dcalls the list holds one empty name, which getMethod rejects with
		// NoSuchMethodException.
		for (String name : System.getProperty("calls", "").split(",")) {
			if (name.equals("back")) {
				System.out.println("> back");
				// A full press, down then up; MainActivityTest shows that the release alone
				// finishes the activity.
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				System.out.println("  finishing: " + activity.isFinishing());
			} else if (name.equals("offline")) {
				System.out.println("> offline");
				shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
				// Skips the idle and the printing, so going offline costs no simulated time.
				continue;
			} else {
				// Only public methods without arguments are found; a void method prints null as
				// its result.
				Object result = MainActivity.class.getMethod(name).invoke(MainActivity.currentActivity);
				System.out.println("> " + name + " -> " + result);
			}
			// Six seconds outlasts the stubs' five-second splash and rewarded video.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
			// Grants any capture request a call has just made, so startRecording goes on to
			// record; otherwise it returns null and nothing happens.
			acceptScreenCapture(activity);

			// Includes the activity's own window, printed on every step alongside any ad windows.
			for (View window : windows.getViews()) {
				WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
				System.out.println("  window " + params.width + "x" + params.height + " " + Gravity.toString(params.gravity));
				print(window, "    ");
			}
			List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag(UnityPlayer.TAG);
			// The counter persists across steps, so each message is printed only once.
			for (; messagesShown < messages.size(); messagesShown++) {
				System.out.println("  UnitySendMessage " + messages.get(messagesShown).msg);
			}
			List<ShadowContentResolver.InsertStatement> videos = gallery.getInsertStatements();
			// Same as the message counter: only inserts added since the previous step are printed.
			for (; videosShown < videos.size(); videosShown++) {
				ContentValues video = videos.get(videosShown).getContentValues();
				System.out.println("  gallery " + video.getAsString(MediaStore.Video.VideoColumns.DATA)
						+ " " + video.getAsString(MediaStore.Video.VideoColumns.MIME_TYPE));
			}
		}
	}

	/**
	 * Prints the view tree depth first, indenting two more spaces per level.
	 */
	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}

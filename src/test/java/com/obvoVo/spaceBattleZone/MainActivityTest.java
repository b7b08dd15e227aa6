/*
 * Robolectric tests of MainActivity as the game drives it: each test calls its public ad,
 * recording, identifier or key methods and advances the main looper's clock so the stubbed GDT ads
 * load, count down or play. It then checks the extra windows the activity added and the messages
 * sent to the game. Messages are read back from the log, where the UnityPlayer stub writes each
 * UnitySendMessage call in order, so the expected lists are exact sequences.
 */
package com.obvoVo.spaceBattleZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;
	private ShadowWindowManagerImpl windows;

	@Before
	public void launch() {
		// setup() runs create, start and resume, so each test starts with a freshly resumed
		// activity.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The shadow records every view added through the window manager, which is how tests see
		// the ad windows.
		windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
	}

	private void offline() {
		// A null active network makes the GDT stub's request fail, so each ad takes its no-ad or
		// error callback instead of loading.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static List<String> messages() {
		List<String> messages = new ArrayList<>();
		// Only entries under the Unity tag count; the stub's UnitySendMessage writes them as
		// gameObject.method(message), for example UIManager.ShowRelifeAdPlayFinish(1).
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			messages.add(item.msg);
		}
		return messages;
	}

	// 游戏加在窗口里的视图（不算 Activity 自己的窗口）
	private List<View> adWindows() {
		List<View> views = new ArrayList<>(windows.getViews());
		// getViews also holds the activity's own decor view; removing it leaves only windows the
		// game's calls added, so an empty list means no ad is on screen.
		views.remove(activity.getWindow().getDecorView());
		return views;
	}

	// 新的进程：内存里的标识没有了，只剩应用保存的
	private static MainActivity startInNewProcess() {
		// Clearing the static cache makes the next DeviceUuidFactory construction reload the value
		// saved in SharedPreferences instead of returning early.
		ReflectionHelpers.setStaticField(DeviceUuidFactory.class, "uuid", null);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void launchMakesTheRunningActivityCurrentAndCanRecord() {
		assertSame(activity, MainActivity.currentActivity);
		assertTrue(activity.canRecord());
	}

	@Test
	public void deviceIdIsKeptWhenTheAppStartsAgain() {
		String id = startInNewProcess().getDeviceUniqueIdentifier();
		// Throws IllegalArgumentException, failing the test, unless the identifier is a UUID
		// string.
		UUID.fromString(id);
		// A second simulated restart must read back the same saved value.
		assertEquals(id, startInNewProcess().getDeviceUniqueIdentifier());
	}

	// 三种激励视频各播一次（closeEarly 时用户在播完前按返回键关掉），返回发回游戏的消息
	private List<String> playRewardedVideos(boolean closeEarly) {
		activity.showSaveVideoAd();
		activity.showRelifeAd();
		activity.showGetDoubleCoinAd();
		// Runs the posted work so the stub ads load and their full-screen dialogs show before any
		// back press.
		ShadowLooper.idleMainLooper();
		if (closeEarly) {
			for (Dialog video : ShadowDialog.getShownDialogs()) {
				// Dialogs are cancelable by default, so back dismisses each one; the stub's
				// dismiss listener then cancels the pending end-of-video reward and reports only
				// the close.
				video.onBackPressed();
			}
		}
		// Six seconds passes the stub's five-second video, so uninterrupted videos reach their
		// reward and close.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		return messages();
	}

	@Test
	public void rewardedVideosPlayThroughAndReportToTheGame() {
		// Messages arrive in call order; 1 is reported only when the video played to its end.
		assertEquals(Arrays.asList("GameSaveVideoMain.SaveVideoAdPlayFinish(1)", "UIManager.ShowRelifeAdPlayFinish(1)",
				"UIManager.GetDoubleCoinAdPlayFinish(1)"), playRewardedVideos(false));
	}

	@Test
	public void rewardedVideosClosedBeforeTheEndReportNoReward() {
		assertEquals(Arrays.asList("GameSaveVideoMain.SaveVideoAdPlayFinish(0)", "UIManager.ShowRelifeAdPlayFinish(0)",
				"UIManager.GetDoubleCoinAdPlayFinish(0)"), playRewardedVideos(true));
	}

	@Test
	public void rewardedVideosReportFailureWithoutNetwork() {
		offline();
		// Without network each load fails with the stub's AdError, and the game still gets a 0 for
		// every ad.
		assertEquals(Arrays.asList("GameSaveVideoMain.SaveVideoAdPlayFinish(0)", "UIManager.ShowRelifeAdPlayFinish(0)",
				"UIManager.GetDoubleCoinAdPlayFinish(0)"), playRewardedVideos(false));
	}

	@Test
	public void bannersShowAtTheBottomAndHide() {
		Runnable[] shows = {activity::showMenuSceneAd, activity::showGamePlayBottomAd, activity::showGameResultBottomAd};
		Runnable[] hides = {activity::hideMenuSceneAd, activity::hideGamePlayBottomAd, activity::hideGameResultBottomAd};
		for (int i = 0; i < shows.length; i++) {
			// 没显示时隐藏什么也不做
			hides[i].run();
			ShadowLooper.idleMainLooper();
			assertTrue(adWindows().isEmpty());

			shows[i].run();
			ShadowLooper.idleMainLooper();
			List<View> shown = adWindows();
			assertEquals(1, shown.size());
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) shown.get(0).getLayoutParams();
			// Masking keeps only the vertical part, so BOTTOM combined with any horizontal gravity
			// passes.
			assertEquals(Gravity.BOTTOM, params.gravity & Gravity.VERTICAL_GRAVITY_MASK);
			UnifiedBannerView banner = (UnifiedBannerView) ((ViewGroup) shown.get(0)).getChildAt(0);
			// The stub banner adds its single placeholder child only after the looper runs the
			// load.
			assertEquals(1, banner.getChildCount());

			hides[i].run();
			ShadowLooper.idleMainLooper();
			assertTrue(adWindows().isEmpty());
		}
	}

	@Test
	public void splashClosesWithUnderASecondLeft() {
		activity.showOpenScreenAd();
		// At 4.5 seconds the five-second splash is still counting down and nothing has been
		// reported yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
		List<View> shown = adWindows();
		assertEquals(1, shown.size());
		// The splash window is as tall as the display.
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels, shown.get(0).getLayoutParams().height);
		assertTrue(messages().isEmpty());

		// By 5.5 seconds the countdown has reached zero; the window is gone and success is
		// reported exactly once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(adWindows().isEmpty());
		assertEquals(Arrays.asList("GameBeginMain.OpenScreenAdPlayFinish(1)"), messages());
	}

	@Test
	public void skippedSplashClosesAndReports() {
		activity.showOpenScreenAd();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ArrayList<View> skip = new ArrayList<>();
		// The stub's skip label is located by its text inside the splash window.
		adWindows().get(0).findViewsWithText(skip, "跳过", View.FIND_VIEWS_WITH_TEXT);
		// The click cancels the countdown and dismisses at once, with no idling needed, and a skip
		// still reports 1.
		skip.get(0).performClick();
		assertTrue(adWindows().isEmpty());
		assertEquals(Arrays.asList("GameBeginMain.OpenScreenAdPlayFinish(1)"), messages());
	}

	@Test
	public void splashReportsFailureWithoutNetwork() {
		offline();
		activity.showOpenScreenAd();
		// The failed request is handled within the six seconds; no window remains and 0 is
		// reported.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(adWindows().isEmpty());
		assertEquals(Arrays.asList("GameBeginMain.OpenScreenAdPlayFinish(0)"), messages());
	}

	@Test
	public void releasingBackQuitsTheGame() {
		assertFalse(activity.isFinishing());
		// Only the key release is dispatched, and it alone finishes the activity.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}

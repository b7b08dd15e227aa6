package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * 替身：Unity 引擎的 UnityPlayer（没有仓库提供 Unity 的类）。
 * 一个空白的游戏画面；发给游戏脚本的消息记入日志（标签 "Unity"），quit() 结束游戏所在的 Activity。
 */
public class UnityPlayer extends FrameLayout {
	public static final String TAG = "Unity";

	private final Activity activity;

	public UnityPlayer(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * 调用游戏对象 gameObject 上脚本的方法 methodName，参数 message
	 */
	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		// Logs only; Unity calls the script.
		Log.i(TAG, gameObject + "." + methodName + "(" + message + ")");
	}

	/**
	 * 退出游戏
	 */
	public void quit() {
		activity.finish();
	}
}

package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * 替身：Unity 引擎的 UnityPlayerActivity（没有仓库提供 Unity 的类）。
 * 只做 MainActivity 用到的部分：创建游戏画面 mUnityPlayer 并显示它。
 */
public class UnityPlayerActivity extends Activity {
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
	}
}

package com.android.server.media.projection;

import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 替身：用户在系统录屏授权对话框里点“立即开始”后，交回给应用的 MediaProjection 令牌（设备上由系统服务提供）。
 * Robolectric 没有这个对话框和服务；这里只有 MediaProjection 对令牌调用的 start、applyVirtualDisplayFlags 和 stop。
 */
public class MediaProjectionToken implements InvocationHandler {
	private final Binder binder = new Binder();
	private boolean running;

	public MediaProjectionToken() {
		IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
				new Class<?>[]{IMediaProjection.class}, this);
		binder.attachInterface(projection, IMediaProjection.Stub.DESCRIPTOR);
	}

	/**
	 * 对话框交回的结果数据，带着令牌
	 */
	public Intent toResultData() {
		Bundle extras = new Bundle();
		extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, binder);
		return new Intent().putExtras(extras);
	}

	/**
	 * 录屏是否在进行：start 之后、stop 之前
	 */
	public boolean isRunning() {
		return running;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		switch (method.getName()) {
			case "start":
				running = true;
				return null;
			case "stop":
				running = false;
				return null;
			case "applyVirtualDisplayFlags":
				// 不改应用给虚拟显示设的标志
				return args[0];
			// Any other IMediaProjection method throws here, unlike the system service, which
			// implements them all.
			default:
				throw new UnsupportedOperationException(method.getName());
		}
	}
}

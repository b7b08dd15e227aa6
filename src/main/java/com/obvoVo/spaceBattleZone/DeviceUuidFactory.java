/*
 * Gives the app one device UUID that survives restarts: the first constructor call in a process,
 * under a class-wide lock, loads the saved string or else derives one from ANDROID_ID (random if
 * that is absent) and saves it. getUuid returns null until some instance has been constructed.
 */
package com.obvoVo.spaceBattleZone;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备唯一标识：只算一次，保存在应用的 SharedPreferences 里
 */
public class DeviceUuidFactory {
	private static final String PREFS_FILE = "device_id";
	private static final String PREFS_DEVICE_ID = "device_id";

	private static volatile UUID uuid;

	public DeviceUuidFactory(Context context) {
		synchronized (DeviceUuidFactory.class) {
			if (uuid != null) {
				return;
			}
			SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
			String id = prefs.getString(PREFS_DEVICE_ID, null);
			if (id != null) {
				// 之前保存过的标识
				uuid = UUID.fromString(id);
			} else {
				// 由 ANDROID_ID 生成，取不到时随机生成
				String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				// nameUUIDFromBytes is deterministic, so the same ANDROID_ID yields the same UUID
				// even if the saved value is lost.
				uuid = androidId != null ? UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)) : UUID.randomUUID();
				prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
			}
		}
	}

	public static UUID getUuid() {
		return uuid;
	}
}

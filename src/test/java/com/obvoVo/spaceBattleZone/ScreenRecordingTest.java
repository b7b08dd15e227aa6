/*
 * Robolectric tests of MainActivity's screen recording: startRecording asks for capture
 * permission, and the test answers that request with a stub MediaProjection token or with a
 * cancel. stopRecording is then expected to reset the activity's MediaRecorder, stop the
 * projection and add the file to the gallery through the content resolver. The recorder's shadow
 * and the resolver's recorded inserts are the state the tests observe.
 */
package com.obvoVo.spaceBattleZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.media.MediaRecorder;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.android.server.media.projection.MediaProjectionToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreenRecordingTest {
	private MainActivity activity;
	private ShadowMediaRecorder recorder;
	private ShadowContentResolver gallery;

	@Before
	public void launch() {
		// Must run before the activity is built so storage reads as mounted and the projection
		// compatibility change is already off.
		UnityHost.prepareDevice();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Reads the private mediaRecorder field by name, so renaming that field in MainActivity
		// breaks these tests.
		recorder = Shadow.extract(ReflectionHelpers.<MediaRecorder>getField(activity, "mediaRecorder"));
		gallery = shadowOf(activity.getContentResolver());
	}

	@Test
	public void recordsTheScreenIntoTheGallery() {
		activity.startRecording();
		// Lets the posted permission request start before it is answered.
		ShadowLooper.idleMainLooper();
		MediaProjectionToken token = UnityHost.acceptScreenCapture(activity);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		String path = recorder.getOutputPath();
		String camera = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
		// The file must sit directly in DCIM/Camera and be named digits plus .mp4, such as
		// 12345.mp4; the path doubles as the failure message.
		assertTrue(path, path.startsWith(camera) && path.substring(camera.length()).matches("\\d+\\.mp4"));
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		// The video size must equal the full real display size, not just the app area.
		assertEquals(metrics.widthPixels, recorder.getVideoWidth());
		assertEquals(metrics.heightPixels, recorder.getVideoHeight());

		activity.stopRecording();
		ShadowLooper.idleMainLooper();
		// Exactly one insert, made on stop, registers the finished video.
		assertEquals(1, gallery.getInsertStatements().size());
		ContentValues video = gallery.getInsertStatements().get(0).getContentValues();
		assertEquals(path, video.getAsString(MediaStore.Video.VideoColumns.DATA));
		assertEquals("video/mp4", video.getAsString(MediaStore.Video.VideoColumns.MIME_TYPE));
		// Stopping returns the recorder to its initial state, ready to be configured again.
		assertEquals(ShadowMediaRecorder.STATE_INITIAL, recorder.getState());
		// The projection must be stopped too, which the stub token records.
		assertFalse(token.isRunning());
	}

	@Test
	public void declinedOrNotStartedRecordsNothing() {
		// 用户拒绝录屏
		activity.startRecording();
		ShadowLooper.idleMainLooper();
		// A cancelled result leaves the recorder never started.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(ShadowMediaRecorder.STATE_INITIAL, recorder.getState());

		// 没在录制时停止
		activity.stopRecording();
		ShadowLooper.idleMainLooper();
		// Neither the refused request nor a stop without a recording adds a gallery entry.
		assertTrue(gallery.getInsertStatements().isEmpty());
	}
}

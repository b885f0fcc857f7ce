/*
 * Drives the editor activity under Robolectric the way a user would. Each test opens it on a
 * generated photo through an intent, then clicks buttons, touches the stickers container or sends
 * sensor events. It then checks the shown bitmap, dialogs, toasts, started intents and
 * Editor._ViewsArray. Helpers act on the controller and views stored by open, so open must run
 * first, and static editor flags are reset before every test.
 */
package com.zalvofen;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Valtarel.stck.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import CustomComponents.CustomDialog;
import CustomComponents.CustomDialogClearAll;
import CustomComponents.CustomDialogOk;
import CustomComponents.CustomDialogText;
import CustomComponents.StickerImage;
import CustomComponents.TextViewImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

	/**
	 * Replaced on each open, so after a second open every helper acts on the new activity.
	 */
	private ActivityController<Editor> controller;
	private Editor editor;
	private RelativeLayout stickers;
	private View container;

	@Before
	public void freshProcess() {
		Host.mediaStore();
		// Editor keeps its state in static fields, which a new process starts afresh.
		Editor._Shaked = true;
		Editor._DecorationsSaved = true;
		Editor.requestCode = 0;
	}

	/** Opens Editor as Home does: the picked (request 1) or captured (request 0) photo. */
	private Editor open(File photo, int requestCode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Editor.class);
		intent.putExtra("selectedImagePath", photo.getAbsolutePath());
		intent.putExtra("requestCode", requestCode);
		// Only a gallery pick carries a content Uri from Host.pick; the camera request sends the
		// file path alone.
		if (requestCode == 1) {
			intent.putExtra("imageUri", Host.pick(photo.getAbsolutePath()));
		}
		controller = Robolectric.buildActivity(Editor.class, intent).setup();
		editor = controller.get();
		stickers = (RelativeLayout) editor.findViewById(R.id.relative_layout_for_stickers);
		container = editor.findViewById(R.id.relative_layout_for_stickersAndPhoto);
		// A dialog is expected right after opening and is dismissed here; getLatestDialog still
		// returns it, which lets the first test read its message afterwards.
		ShadowDialog.getLatestDialog().dismiss();
		return editor;
	}

	/**
	 * A 200 x 300 upright photo through the gallery path, the start of most tests.
	 */
	private Editor openPortrait() throws IOException {
		return open(Host.photo(200, 300, ExifInterface.ORIENTATION_NORMAL), 1);
	}

	private Bitmap shownPhoto() {
		return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.imageView_photo)).getDrawable()).getBitmap();
	}

	private void click(int id) {
		editor.findViewById(id).performClick();
	}

	/**
	 * Clicks cell number - 1 with id number, matching the adapter's position + 1, so addSticker(2)
	 * adds paw_sticker_patrol_2; the last child is returned because a new item is expected on top.
	 */
	private StickerImage addSticker(int number) {
		GridView grid = (GridView) editor.findViewById(R.id.gridview_StickersGallery);
		grid.performItemClick(null, number - 1, number);
		return (StickerImage) stickers.getChildAt(stickers.getChildCount() - 1);
	}

	/**
	 * Touches go to the container, so its top child sees the press first, and MovableItem returns
	 * false outside its bounds, letting the press reach what lies beneath.
	 */
	private void select(float x, float y) {
		Host.touch(container, MotionEvent.ACTION_DOWN, x, y);
		Host.touch(container, MotionEvent.ACTION_UP, x, y);
	}

	private String message() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		String text = ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
		dialog.dismiss();
		return text;
	}

	/**
	 * MovableItem strokes a 3-pixel cyan frame centred on the item's top edge, so row 0 turns cyan
	 * only for a selected item still at y 0.
	 */
	private boolean framed(View item) {
		return Host.draw(item).getPixel(40, 0) == Color.CYAN;
	}

	@Test
	public void opensPickedPhotoScaledToScreenAndReportsNoFace() throws IOException {
		openPortrait();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, editor.getRequestedOrientation());
		// Width is 200 * 470 / 300 = 313.3, kept as 313; fitting the 320 width instead would need
		// 1.6 times, making it 480 high, past the 470.
		Bitmap shown = shownPhoto();
		// 200 x 300 fits inside the 320 x 470 screen at 470 / 300 of its size.
		assertEquals(313, shown.getWidth());
		assertEquals(470, shown.getHeight());
		// FaceDetector finds no face here, so the dialog tells so.
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialogOk);
		assertEquals(editor.getString(R.string.recoqnitionFailed), message());
	}

	@Test
	public void unreadablePhotoIsReportedAndEditorCloses() throws IOException {
		File notAPicture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "notes.jpg");
		notAPicture.getParentFile().mkdirs();
		Files.write(notAPicture.toPath(), "no picture".getBytes());
		// Two broken starts that must both toast and finish: a camera file that is not an image,
		// and a gallery pick with a valid file but no imageUri extra.
		Intent camera = new Intent(RuntimeEnvironment.getApplication(), Editor.class);
		camera.putExtra("selectedImagePath", notAPicture.getAbsolutePath());
		camera.putExtra("requestCode", 0);
		// A gallery pick whose Uri did not come along.
		Intent gallery = new Intent(camera).putExtra("selectedImagePath", Host.photo(200, 300, ExifInterface.ORIENTATION_NORMAL).getAbsolutePath());
		gallery.putExtra("requestCode", 1);
		for (Intent intent : new Intent[] { camera, gallery }) {
			ActivityController<Editor> controller = Robolectric.buildActivity(Editor.class, intent).setup();
			assertTrue(controller.get().isFinishing());
			assertEquals(controller.get().getString(R.string.open_photo_failed), ShadowToast.getTextOfLatestToast());
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void cameraPhotoTakesLayoutFromItsShapeAndExifRotation() throws IOException {
		open(Host.photo(600, 400, ExifInterface.ORIENTATION_NORMAL), 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, editor.getRequestedOrientation());
		// 600 x 400 into 470 x 320: 470 / 600 gives 313 high, while 320 / 400 would give 480 wide,
		// past 470, so width limits.
		Bitmap wide = shownPhoto();
		// Fitted into the 470 x 320 landscape screen.
		assertEquals(470, wide.getWidth());
		assertEquals(313, wide.getHeight());

		// Stored 300 x 200 but turned 90 degrees by EXIF, so upright it is 200 x 300, giving
		// portrait and the same 313 x 470 as the picked photo.
		open(Host.photo(300, 200, ExifInterface.ORIENTATION_ROTATE_90), 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, editor.getRequestedOrientation());
		Bitmap turned = shownPhoto();
		assertEquals(313, turned.getWidth());
		assertEquals(470, turned.getHeight());
	}

	@Test
	public void squarePhotoFillsScreenHeight() throws IOException {
		// 100 x 100 is scaled 4.7 times to the 470 height on both sides; unlike the portrait case,
		// the width is not held to 320.
		open(Host.photo(100, 100, ExifInterface.ORIENTATION_NORMAL), 1);
		Bitmap shown = shownPhoto();
		assertEquals(470, shown.getHeight());
		assertEquals(470, shown.getWidth());
	}

	@Test
	public void stickerGridAddsPickedStickerAndTouchSelectsAndDragsOne() throws IOException {
		openPortrait();
		GridView grid = (GridView) editor.findViewById(R.id.gridview_StickersGallery);
		// The stickers button toggles the grid: the first click shows it, the second hides it.
		click(R.id.button_stickers);
		assertEquals(View.VISIBLE, grid.getVisibility());
		click(R.id.button_stickers);
		assertEquals(View.INVISIBLE, grid.getVisibility());
		assertEquals(6, grid.getAdapter().getCount());

		StickerImage first = addSticker(2);
		StickerImage second = addSticker(5);
		assertEquals(2, Editor._ViewsArray.size());
		assertEquals(View.INVISIBLE, grid.getVisibility());
		// Both start at the top left; the one on top takes the touch.
		select(10, 10);
		// 1 is the second sticker's number, its place in _ViewsArray.
		assertEquals(1, editor.getmCurrentView());
		assertTrue(framed(second));
		assertFalse(framed(first));

		// The down hits the top sticker only, so the drag moves it by (100, 200) and uncovers the
		// first at the top left.
		Host.touch(container, MotionEvent.ACTION_DOWN, 10, 10);
		Host.touch(container, MotionEvent.ACTION_MOVE, 110, 210);
		Host.touch(container, MotionEvent.ACTION_UP, 110, 210);
		select(10, 10);
		assertEquals(0, editor.getmCurrentView());
		assertTrue(framed(first));
		assertFalse(framed(second));
		// (150, 250) is 50, 50 inside the moved second sticker.
		select(150, 250);
		assertEquals(1, editor.getmCurrentView());
		// A touch beside every sticker reaches the photo and clears the selection.
		select(300, 380);
		assertEquals(-1, editor.getmCurrentView());
	}

	@Test
	public void textDialogAddsTextInChosenColourButNotEmptyText() throws IOException {
		openPortrait();
		click(R.id.button_options);
		click(R.id.button_txt);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CustomDialogText);
		dialog.findViewById(R.id.button_ok).performClick();
		assertEquals(0, stickers.getChildCount());

		click(R.id.button_txt);
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_text)).setText("Hi");
		dialog.findViewById(R.id.button_ok).performClick();
		// The white radio starts checked, so left untouched it gives white text; OK also closes
		// the dialog.
		TextViewImage white = (TextViewImage) stickers.getChildAt(0);
		assertFalse(dialog.isShowing());

		click(R.id.button_txt);
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_text)).setText("Hi");
		((RadioButton) dialog.findViewById(R.id.radio_white)).setChecked(false);
		dialog.findViewById(R.id.button_ok).performClick();
		TextViewImage black = (TextViewImage) stickers.getChildAt(1);
		assertEquals(2, Editor._ViewsArray.size());
		// Anti-aliased edges blend toward the background, so the extreme opaque pixel, not just
		// any pixel, shows the pure colour.
		assertEquals(Color.WHITE, darkestOrLightest(white, true));
		assertEquals(Color.BLACK, darkestOrLightest(black, false));
	}

	/** The lightest or darkest opaque pixel that the item draws. */
	private int darkestOrLightest(View item, boolean lightest) {
		Bitmap bitmap = Host.draw(item);
		// Starts at the opposite extreme so any opaque pixel can replace it; with none found, that
		// start is returned.
		int found = lightest ? Color.BLACK : Color.WHITE;
		// Scans the 60 x 45 top-left corner, where a text placed at (0, 0) begins.
		for (int x = 0; x < 60; x++) {
			for (int y = 0; y < 45; y++) {
				int pixel = bitmap.getPixel(x, y);
				// Packed ints order by colour here because alpha is 255 in both: opaque black
				// 0xFF000000 is the most negative, opaque white 0xFFFFFFFF is -1, and red, then
				// green, then blue decide in between.
				if (Color.alpha(pixel) == 255 && (lightest ? pixel > found : pixel < found)) {
					found = pixel;
				}
			}
		}
		return found;
	}

	@Test
	public void optionsShowAndHideFlipTextAndFront() throws IOException {
		openPortrait();
		// The three buttons the options button shows and hides together.
		int[] options = { R.id.button_flip, R.id.button_txt, R.id.button_bringToFront };
		click(R.id.button_options);
		for (int id : options) {
			assertEquals(View.VISIBLE, editor.findViewById(id).getVisibility());
		}
		click(R.id.button_options);
		for (int id : options) {
			assertEquals(View.INVISIBLE, editor.findViewById(id).getVisibility());
		}
	}

	@Test
	public void flipMirrorsSelectedSticker() throws IOException {
		openPortrait();
		StickerImage sticker = addSticker(1);
		// The sticker at the top left takes the press at (10, 10) and is selected; flip acts on
		// it.
		select(10, 10);
		click(R.id.button_flip);
		assertTrue(sticker.getFlipped());
		click(R.id.button_flip);
		assertFalse(sticker.getFlipped());
	}

	@Test
	public void flipFrontAndDeleteNeedAStickerAddedAndSelected() throws IOException {
		openPortrait();
		int[] actions = { R.id.button_flip, R.id.button_bringToFront, R.id.button_deletePicture };
		// With no sticker at all, each of the three actions reports no_stickers.
		for (int id : actions) {
			click(id);
			assertEquals(editor.getString(R.string.no_stickers), message());
		}
		addSticker(1);
		// (300, 380) is beside the sticker and clears the selection, so each action now gives its
		// own not-selected message.
		select(300, 380);
		click(R.id.button_flip);
		assertEquals(editor.getString(R.string.sticker_not_selected_for_flip), message());
		click(R.id.button_bringToFront);
		assertEquals(editor.getString(R.string.sticker_not_selected_for_bringfront), message());
		click(R.id.button_deletePicture);
		assertEquals(editor.getString(R.string.sticker_not_selected), message());
		assertEquals(1, stickers.getChildCount());
	}

	@Test
	public void bringToFrontPutsSelectedStickerOnTop() throws IOException {
		openPortrait();
		StickerImage first = addSticker(1);
		addSticker(2);
		// The drag, left without an up, moves the top sticker to (50, 50), so select(10, 10)
		// reaches the first.
		Host.touch(container, MotionEvent.ACTION_DOWN, 10, 10);
		Host.touch(container, MotionEvent.ACTION_MOVE, 60, 60);
		select(10, 10);
		click(R.id.button_bringToFront);
		assertEquals(first, stickers.getChildAt(1));
		// (70, 70) lies under both, and the first now wins yet still reports 0: its child index
		// changed, its number did not.
		select(70, 70);
		assertEquals(0, editor.getmCurrentView());
	}

	@Test
	public void deleteRemovesSelectedStickerRenumbersTheRestAndAnimates() throws IOException {
		openPortrait();
		addSticker(1);
		StickerImage second = addSticker(2);
		Host.touch(container, MotionEvent.ACTION_DOWN, 10, 10);
		// Moves the top sticker to (100, 100) so the first alone lies under (10, 10).
		Host.touch(container, MotionEvent.ACTION_MOVE, 110, 110);
		select(10, 10);
		click(R.id.button_deletePicture);
		assertEquals(1, Editor._ViewsArray.size());
		assertEquals(second, stickers.getChildAt(0));
		// A delete starts the animation drawable on the delete button.
		assertTrue(((AnimationDrawable) ((ImageView) editor.findViewById(R.id.button_deletePicture)).getDrawable()).isRunning());
		// The remaining sticker now reports 0, so delete renumbered it from 1.
		select(120, 120);
		assertEquals(0, editor.getmCurrentView());
		click(R.id.button_deletePicture);
		assertEquals(0, stickers.getChildCount());
	}

	@Test
	public void saveWritesPhotoWithStickersToAlbum() throws IOException {
		openPortrait();
		addSticker(1);
		Host.draw(container);
		click(R.id.button_savePicture);
		assertEquals(editor.getString(R.string.messageSaved), ShadowToast.getTextOfLatestToast());
		// Save writes into an albumName folder under public Pictures; the single file there is the
		// one just written.
		File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), editor.getString(R.string.albumName));
		File[] saved = album.listFiles();
		assertEquals(1, saved.length);
		Bitmap picture = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
		assertEquals(container.getWidth(), picture.getWidth());
		assertEquals(container.getHeight(), picture.getHeight());
		// The red sticker at the top left is in the picture.
		int pixel = picture.getPixel(40, 40);
		assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 100);
		// This flag lets back leave without asking, as the test of back after saving shows.
		assertTrue(Editor._DecorationsSaved);
	}

	@Test
	public void shareSendsPictureToInstalledAppsOnly() throws Exception {
		openPortrait();
		// Without the three packages installed, each button shows its own not-installed message.
		click(R.id.button_shareFacebook);
		assertEquals(editor.getString(R.string.fb_not_installed), message());
		click(R.id.button_shareTwitter);
		assertEquals(editor.getString(R.string.twitter_not_installed), message());
		click(R.id.button_shareInstagram);
		assertEquals(editor.getString(R.string.instagram_not_installed), message());

		Host.install("com.facebook.katana", Intent.ACTION_SEND, null, "image/*");
		Host.install("com.twitter.android", Intent.ACTION_SEND, null, "image/*");
		Host.install("com.instagram.android", Intent.ACTION_SEND, null, "image/*");
		// Once installed, the first two go through a chooser wrapping a SEND aimed at the app,
		// read from the activity's shadow.
		String[] apps = { "com.facebook.katana", "com.twitter.android" };
		int[] buttons = { R.id.button_shareFacebook, R.id.button_shareTwitter };
		for (int i = 0; i < apps.length; i++) {
			click(buttons[i]);
			Intent chooser = shadowOf(editor).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(apps[i], share.getPackage());
			// The image may travel as ClipData or as the EXTRA_STREAM extra; either is accepted.
			assertTrue(share.getClipData() != null || share.getParcelableExtra(Intent.EXTRA_STREAM) != null);
		}
		// The third SEND starts from the application context, so it is read from the application's
		// shadow and carries FLAG_ACTIVITY_NEW_TASK.
		click(R.id.button_shareInstagram);
		Intent instagram = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, instagram.getAction());
		assertEquals("com.instagram.android", instagram.getPackage());
		assertTrue((instagram.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void shakeAsksToClearAllAndYesRemovesEveryItem() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before opening, so it exists when the editor starts.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		openPortrait();
		addSticker(1);
		editor.onGetText("Hi", true);
		// Four readings with x alternating +15 and -15, and y and z at 0, are the shake that
		// brings up the clear-all dialog.
		for (int i = 0; i < 4; i++) {
			float x = i % 2 == 0 ? 15 : -15;
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { x, 0, 0 }).build());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CustomDialogClearAll);
		assertEquals(editor.getString(R.string.clearAll), ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		// Yes removes stickers and text alike, from the layout and from _ViewsArray.
		dialog.findViewById(R.id.button_yes).performClick();
		assertEquals(0, stickers.getChildCount());
		assertEquals(0, Editor._ViewsArray.size());
	}

	@Test
	public void backClosesGridThenAsksBeforeLeavingUnsavedPicture() throws IOException {
		openPortrait();
		click(R.id.button_stickers);
		// With the grid open, back only closes it and the editor stays.
		editor.onBackPressed();
		assertEquals(View.INVISIBLE, editor.findViewById(R.id.gridview_StickersGallery).getVisibility());
		assertFalse(editor.isFinishing());

		addSticker(1);
		// An added sticker is unsaved, so back asks first; no keeps the editor, yes finishes it.
		editor.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CustomDialog);
		dialog.findViewById(R.id.button_no).performClick();
		assertFalse(editor.isFinishing());
		editor.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void pauseIsHandedOnAsAPauseNotAStop() throws Exception {
		openPortrait();
		List<String> told = new ArrayList<String>();
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityPaused(Activity activity) { told.add("paused"); }
			public void onActivityStopped(Activity activity) { told.add("stopped"); }
			public void onActivityCreated(Activity activity, Bundle state) {}
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
			public void onActivityDestroyed(Activity activity) {}
		});
		// Only paused may reach the callbacks; a stop reported by pause would fail the list check.
		controller.pause();
		assertEquals(Arrays.asList("paused"), told);
	}

	@Test
	public void backLeavesSavedPicture() throws IOException {
		openPortrait();
		click(R.id.button_savePicture);
		editor.onBackPressed();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void tutorialShowsOnFirstStartOnlyAndTapHidesIt() throws IOException {
		openPortrait();
		View tutorial = editor.findViewById(R.id.tutorial_Layout);
		assertEquals(View.VISIBLE, tutorial.getVisibility());
		// A press on the tutorial hides it as GONE, not INVISIBLE.
		Host.touch(tutorial, MotionEvent.ACTION_DOWN, 100, 100);
		assertEquals(View.GONE, tutorial.getVisibility());

		// The second open is not a first start, so the tutorial stays INVISIBLE.
		openPortrait();
		assertEquals(View.INVISIBLE, editor.findViewById(R.id.tutorial_Layout).getVisibility());
	}

	@Test
	public void adsShowBannerAndBuildActionInterstitials() throws IOException {
		openPortrait();
		RelativeLayout banner = (RelativeLayout) editor.findViewById(R.id.adView);
		assertEquals(1, banner.getChildCount());
		assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
		AdHelper ads = AdHelper.getInstance(editor);
		// Two action interstitials, share then save, in that order.
		assertEquals(2, ads.actionsAd.size());
		assertEquals("onShare", ads.actionsAd.get(0).name);
		assertEquals("onSave", ads.actionsAd.get(1).name);
		// No ad ever fills here, so an action shows none and blocks none after it.
		assertFalse(ads.showInterstitalForActionName("onSave"));
		assertFalse(AdHelper.isInterstitialFired);
	}
}

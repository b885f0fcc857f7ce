package com.zalvofen;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Valtarel.stck.R;
import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Kept so tests can drive the lifecycle further, as in recreate() or destroy(), after setup.
	 */
	private ActivityController<Home> controller;
	/**
	 * Reassigned after controller.recreate(), because recreation yields a new Home instance.
	 */
	private Home home;

	@Before
	public void start() {
		// Must run before Home is built so that content queries against the MediaStore authority
		// reach Host.Gallery.
		Host.mediaStore();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		controller = Robolectric.buildActivity(Home.class).setup();
		home = controller.get();
	}

	/**
	 * Tests that skip this start without the storage permission, so Home asks for it first.
	 */
	private void grant() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	private void click(int id) {
		home.findViewById(id).performClick();
	}

	/**
	 * Each call consumes one queued intent; null means Home started nothing since the last call.
	 */
	private Intent started() {
		return shadowOf(home).getNextStartedActivity();
	}

	private String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void startShowsLoadingFor4SecondsThenButtonsAndAds() {
		View loading = home.findViewById(R.id.loading);
		assertEquals(View.VISIBLE, loading.getVisibility());
		assertTrue(loading.hasOnClickListeners());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.buttons).getVisibility());
		assertNotNull(AdHelper.getInstance(home).startAd);
		assertNotNull(home.findViewById(R.id.imageViewFirstIcon).getAnimation());

		// Advancing the main looper by 4 seconds runs Home's delayed switch from the loading view
		// to the buttons.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(View.INVISIBLE, loading.getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.buttons).getVisibility());
		RelativeLayout nativeAd = (RelativeLayout) home.findViewById(R.id.adMobNativeView);
		assertEquals(1, nativeAd.getChildCount());
		assertTrue(nativeAd.getChildAt(0) instanceof NativeExpressAdView);
	}

	@Test
	public void galleryPickOpensEditorWithThePhoto() {
		grant();
		click(R.id.button_gallery);
		Intent pick = started();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		// Request code 1 tags gallery picks; it reappears as the Editor's requestCode extra, while
		// camera shots carry 0.
		assertEquals(1, shadowOf(home).getNextStartedActivityForResult().requestCode);

		// Gallery.query answers any query with this path, so Home resolves the returned content
		// URI to it.
		Uri row = Host.pick("/sdcard/DCIM/cat.jpg");
		shadowOf(home).receiveResult(pick, Home.RESULT_OK, new Intent().setData(row));
		Intent editor = started();
		assertEquals(Editor.class.getName(), editor.getComponent().getClassName());
		assertEquals("/sdcard/DCIM/cat.jpg", editor.getStringExtra("selectedImagePath"));
		assertEquals(row, editor.getParcelableExtra("imageUri"));
		assertEquals(1, editor.getIntExtra("requestCode", -1));
	}

	@Test
	public void galleryRefusesWebPicturesAndMissingStorage() {
		grant();
		click(R.id.button_gallery);
		// Gallery hands back this https string as the file path, and Home must refuse it with a
		// toast and not open the Editor.
		shadowOf(home).receiveResult(started(), Home.RESULT_OK, new Intent().setData(Host.pick("https://example.com/cat.jpg")));
		assertNull(started());
		assertEquals(home.getString(R.string.read_from_gallery_failed), ShadowToast.getTextOfLatestToast());

		// With storage unmounted, Home shows a dialog whose message ends with the state string and
		// starts nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		click(R.id.button_gallery);
		assertNull(started());
		assertEquals(home.getString(R.string.external_storage_message) + Environment.MEDIA_UNMOUNTED, dialogMessage());
	}

	@Test
	public void cameraPhotoIsSavedAndOpensEditor() {
		grant();
		click(R.id.button_camera);
		Intent capture = started();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		// No data comes back from the camera; Home has to know the output file it passed in
		// EXTRA_OUTPUT.
		shadowOf(home).receiveResult(capture, Home.RESULT_OK, new Intent());
		assertEquals(home.getString(R.string.messageSaved), ShadowToast.getTextOfLatestToast());
		Intent editor = started();
		assertEquals(Editor.class.getName(), editor.getComponent().getClassName());
		File photo = new File(editor.getStringExtra("selectedImagePath"));
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), photo.getParentFile());
		assertTrue(photo.getName().endsWith(".jpg"));
		// The first broadcast after the shot is the media scan of the saved file, so it shows up
		// in the gallery.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(photo), scan.getData());
		assertEquals(0, editor.getIntExtra("requestCode", -1));

		// Android may recreate Home while the camera app is open.
		click(R.id.button_camera);
		capture = started();
		// Recreating between the capture request and its result checks that Home keeps the target
		// file across recreation; the later result still leads to a photo in the Pictures folder.
		controller.recreate();
		home = controller.get();
		shadowOf(home).receiveResult(capture, Home.RESULT_OK, new Intent());
		assertEquals(photo.getParentFile(), new File(started().getStringExtra("selectedImagePath")).getParentFile());
	}

	@Test
	public void noCameraSaysSo() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		click(R.id.button_camera);
		assertNull(started());
		assertEquals(home.getString(R.string.noCamera), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Without grant(), each button first starts the permission request, and granting must carry on
	 * with the action that asked.
	 */
	@Test
	public void permissionIsAskedAndGrantResumesTheAction() {
		String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		click(R.id.button_camera);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started().getAction());
		assertEquals(Home.REQUEST_EXTERNAL_STORAGE_CODE, shadowOf(home).getLastRequestedPermission().requestCode);
		// Host.answerPermission reuses the request code of the last permission request, so Home
		// matches the answer to its own request.
		Host.answerPermission(home, storage, PackageManager.PERMISSION_GRANTED);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started().getAction());

		click(R.id.button_gallery);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started().getAction());
		Host.answerPermission(home, storage, PackageManager.PERMISSION_GRANTED);
		assertEquals(Intent.ACTION_PICK, started().getAction());
	}

	@Test
	public void refusedPermissionShowsDialogThatAsksAgainOrCloses() {
		String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		click(R.id.button_gallery);
		// Drains the permission request intent, so the final assertNull sees only intents started
		// after the refusal.
		started();
		Host.answerPermission(home, storage, PackageManager.PERMISSION_DENIED);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.permission_message), dialogMessage());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the work posted by the dialog button run before checking for a new permission
		// request.
		ShadowLooper.idleMainLooper();
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started().getAction());

		Host.answerPermission(home, storage, PackageManager.PERMISSION_DENIED);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button must dismiss the dialog without starting anything.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertNull(started());
	}

	@Test
	public void moreAppsOpensPublisherOnlineOnly() {
		click(R.id.button_more_apps);
		assertEquals("market://search?q=pub:" + home.getString(R.string.moreAppsNalog), started().getData().toString());

		ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means offline; Home must toast instead of opening the store.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		click(R.id.button_more_apps);
		assertNull(started());
		assertEquals(home.getString(R.string.noNetwork), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void promoIconsOpenStorePagesOrTheWeb() throws Exception {
		// Fake store and browser apps make the market and http links resolvable.
		ComponentName store = Host.install("com.android.vending", Intent.ACTION_VIEW, "market", null);
		Host.install("com.android.browser", Intent.ACTION_VIEW, "http", null);
		// With activity checking on, starting an intent no installed app can handle throws, which
		// is what drives Home to its web fallback.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		click(R.id.imageViewFirstIcon);
		assertEquals("market://details?id=com.pawsome.chasecameraofpatrol", started().getData().toString());
		click(R.id.imageViewRateUs);
		assertEquals("market://details?id=com.Valtarel.stck", started().getData().toString());

		// Removing the store app leaves only the browser, so the second icon's link becomes the
		// http store page.
		shadowOf(home.getPackageManager()).removeActivity(store);
		click(R.id.imageViewSecondIcon);
		assertEquals("http://play.google.com/store/apps/details?id=com.pawsome.skyecameraofpatrol", started().getData().toString());
	}

	@Test
	public void privacyPolicyOpensInBrowser() {
		TextView privacy = (TextView) home.findViewById(R.id.privacyPolicyTextView);
		// The link text must carry the underline paint flag.
		assertTrue((privacy.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
		privacy.performClick();
		Intent browse = started();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals(home.getString(R.string.privacyUrl), browse.getData().toString());
	}

	@Test
	public void backClosesHomeWhenNoExitAdIsReadyAndDropsItsAds() {
		AdHelper ads = AdHelper.getInstance(home);
		assertNotNull(ads.appExit_facebook);
		home.onBackPressed();
		assertTrue(home.isFinishing());
		controller.pause().stop().destroy();
		// After destroy, getInstance returns a new AdHelper, showing that destroying Home drops
		// the shared one.
		assertNotSame(ads, AdHelper.getInstance(home));
	}

	@Test
	public void sampleSizeIsTheSmallerRatioAndOneWhenTheImageFits() {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.outWidth = 300;
		bounds.outHeight = 400;
		// 300x400 already fits within 320x470, so no downsampling: sample size 1.
		assertEquals(1, Helper.calculateInSampleSize(bounds, 320, 470));
		bounds.outWidth = 960;
		bounds.outHeight = 2350;
		// Width ratio 960/320 = 3 and height ratio 2350/470 = 5; the smaller, 3, is expected even
		// though it is not a power of two.
		assertEquals(3, Helper.calculateInSampleSize(bounds, 320, 470));
		assertFalse(Helper.isPowerOfTwo(3));
		assertTrue(Helper.isPowerOfTwo(4));
		// Zero must not count as a power of two.
		assertFalse(Helper.isPowerOfTwo(0));
	}
}

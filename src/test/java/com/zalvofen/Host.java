package com.zalvofen;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/** The host's part in the tests: photos on the device, the gallery's row, installed apps, touches. */
class Host {

	/** A photo of that size on external storage, with that EXIF orientation. */
	static File photo(int width, int height, int exifOrientation) throws IOException {
		File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// The folder may not exist yet on the shadow storage, and the result is ignored.
		folder.mkdirs();
		// The name comes only from the size, so a second photo of the same size overwrites the
		// first.
		File file = new File(folder, "photo" + width + "x" + height + ".jpg");
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(120, 160, 200));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The orientation tag is added after compress has written the file, and saveAttributes
		// rewrites that file.
		ExifInterface exif = new ExifInterface(file.getAbsolutePath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
		exif.saveAttributes();
		return file;
	}

	/** The device's MediaStore, which holds one picture, and scans files into it. */
	static void mediaStore() {
		// Content queries on MediaStore URIs reach Gallery once it is registered under the
		// MediaStore authority.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
	}

	/** Puts the picture in the gallery: MediaStore's row for it, and its content. */
	static Uri pick(String path) {
		// The path is static, so the latest pick replaces every earlier one.
		Gallery.path = path;
		Uri picture = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
		// Its content is read as a plain stream: a ParcelFileDescriptor's close fails here on Java 17.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picture, () -> {
			try {
				return new FileInputStream(path);
			} catch (FileNotFoundException e) {
				// A missing file gives a null stream, as it does for a web address.
				return null;
			}
		});
		return picture;
	}

	/** Installs an app whose activity takes that action on that scheme or type. */
	static ComponentName install(String packageName, String action, String scheme, String type) throws Exception {
		ComponentName activity = new ComponentName(packageName, packageName + ".Main");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(activity);
		IntentFilter filter = new IntentFilter(action);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// A scheme takes precedence; the type is used only when the scheme is null.
		if (scheme != null) {
			filter.addDataScheme(scheme);
		} else {
			filter.addDataType(type);
		}
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(activity, filter);
		return activity;
	}

	/** The answer to the activity's permission request, handed back as Android hands it. */
	static void answerPermission(Activity activity, String permission, int result) {
		Intent answer = new Intent();
		answer.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] { permission });
		answer.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] { result });
		// The request code comes from the last permission request, so one must have been made
		// first.
		shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:",
				shadowOf(activity).getLastRequestedPermission().requestCode, Activity.RESULT_OK, answer);
	}

	/** A finger down, moved or lifted at (x, y) of the view. */
	static boolean touch(View view, int action, float x, float y) {
		// The frames since the last action lay out what it added.
		ShadowLooper.idleMainLooper();
		// Down time, event time and meta state are all 0, and the event is never recycled.
		return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** The view drawn into a bitmap. */
	static Bitmap draw(View view) {
		ShadowLooper.idleMainLooper();
		// The view must be laid out at a nonzero size, otherwise createBitmap throws.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static class Gallery extends ContentProvider {

		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Every query returns this one row, whatever the URI, projection or selection.
			MatrixCursor row = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			row.addRow(new Object[] { path });
			return row;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle scanned = new Bundle();
			// Every call, whatever its method, answers with row id 2 under EXTRA_STREAM.
			scanned.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2));
			return scanned;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI reports the same type.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}

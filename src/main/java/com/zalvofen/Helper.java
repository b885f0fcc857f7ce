package com.zalvofen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Helper {

	/**
	 * A new, uniquely named .jpg file under the public Pictures folder, for the camera to write
	 * into.
	 */
	public static File createImageFile() {
		File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// mkdirs returns false when the folder already exists; that result is not needed.
		folder.mkdirs();
		return new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
	}

	/**
	 * The ratio of the image's bounds to the wanted size, the smaller of the two sides, so the
	 * decoded image still covers the wanted size; 1 when the image fits.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
			// Example: bounds 2000 x 1500 and a wanted 500 x 500 give ratios 3 and 4. The smaller,
			// 3, decodes to 666 x 500, still covering the wanted size. BitmapFactory may round the
			// value down to a power of two.
			int heightRatio = Math.round((float) options.outHeight / (float) reqHeight);
			int widthRatio = Math.round((float) options.outWidth / (float) reqWidth);
			// A ratio can round to 0 when one side is under half the wanted size, e.g. 100 / 300.
			// The max keeps the result at least 1.
			inSampleSize = Math.max(1, Math.min(heightRatio, widthRatio));
		}
		return inSampleSize;
	}

	public static boolean isPowerOfTwo(int x) {
		// x & (x - 1) clears the lowest set bit, so it is 0 only for a single set bit. x > 0
		// excludes 0 and Integer.MIN_VALUE.
		return x > 0 && (x & (x - 1)) == 0;
	}

	/**
	 * Draws the view into a bitmap and writes it as a new JPEG in the folder, made if missing;
	 * returns the file's path, or null when it could not be written.
	 */
	public static String SavePic(String folder, View view, Context context) {
		File dir = new File(folder);
		dir.mkdirs();
		// The view must already be laid out, because createBitmap throws for a width or height of
		// 0.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Returning here skips the media scan, so a file that failed to write is never
			// announced. The finally still recycles the bitmap.
			return null;
		} finally {
			// Runs on both paths, after compress has finished with the bitmap.
			bitmap.recycle();
		}
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		mediaScanIntent.setData(Uri.fromFile(file));
		// Tells the media scanner about the new file so gallery apps list it.
		context.sendBroadcast(mediaScanIntent);
		return file.getAbsolutePath();
	}

	/**
	 * The folder in the root of external storage, made if missing, where pictures for sharing are
	 * written.
	 */
	public static File createFileForSaving() {
		File folder = Environment.getExternalStorageDirectory();
		folder.mkdirs();
		return folder;
	}

	public static boolean facebookInstalledOrNot(Context context) {
		return isInstalled(context, "com.facebook.katana");
	}

	public static boolean IsTwitterInstalled(Context context) {
		return isInstalled(context, "com.twitter.android");
	}

	public static boolean instagramInstalledOrNot(Context context) {
		return isInstalled(context, "com.instagram.android");
	}

	private static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Sends the image straight to Instagram. The context is the application's, so the activity
	 * starts in a new task.
	 */
	public static void shareInstagram(Uri uri, Context context) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, uri);
		share.setPackage("com.instagram.android");
		share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(share);
	}
}

/*
 * Stateless static helpers used across the app. The reward lock links AppConstants' locked lists
 * to the reward time kept in Prefs: isLocked and isPageLocked test membership first, then
 * isRewarded reads the stored time. The two decode methods share getSampleSize through a first
 * pass that reads only the bounds. saveImage writes the file, asks the media scanner to index it
 * and then calls the listener, so the listener runs on the caller's thread before the scan has
 * finished.
 */
package com.renlazo.litelogoart.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;

import com.renlazo.litelogoart.CreateTextActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the editor, the stickers and the views: sizes, the reward lock, sampled
 * decoding, saving to the pictures folder and the store links.
 */
public class AppUtils {

    // A reward keeps the locked items open for one day
    private static final long REWARD_DURATION = 24L * 60 * 60 * 1000;
    /**
     * Used in both store links that openPlayStore builds: as the publisher search term and as the
     * developer page id.
     */
    private static final String DEVELOPER_ID = "Renlazo";

    /**
     * The result is rounded rather than truncated, so 3dp at density 1.5 gives 5px (4.5 rounded
     * up) and 64dp at density 2 gives 128px.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Gives the same result with the arguments swapped.
     */
    public static int dpToPx(float dp, Context context) {
        return dpToPx(context, dp);
    }

    // Maps a slider position of 0..100 onto min..max, so (0, 255, 50) gives 127.5
    public static float mapRange(float min, float max, float position) {
        // Positions outside 0..100 are not clamped, so they extend the line past min or max.
        return min + (max - min) * position / 100;
    }

    // Every sticker type is drawn
    public static boolean isTypeVisible(int type) {
        return true;
    }

    // A reward sticker or background stays locked until a reward is earned, then opens for a day
    public static boolean isLocked(Context context, int resId) {
        // Membership is checked first, so an id that is not a reward item never reads the
        // preferences.
        return contains(AppConstants.REWARD_STICKERS, resId) && !isRewarded(context);
    }

    // The reward dialog's preview pages show the lock under the same rule
    public static boolean isPageLocked(Context context, int resId) {
        return contains(AppConstants.pageItems, resId) && !isRewarded(context);
    }

    // True while the last reward is less than a day old; an unset time (0) never is
    private static boolean isRewarded(Context context) {
        // Prefs.get returns a Long for this key, and it is unboxed here. A reward stored at time t
        // keeps items open until t plus 24 hours: at t plus 23 hours the difference is below
        // REWARD_DURATION, and at t plus 25 hours it is not.
        long rewardTime = (Long) Prefs.get(context, Prefs.KEY_REWARD_TIME);
        return rewardTime > 0 && System.currentTimeMillis() - rewardTime < REWARD_DURATION;
    }

    private static boolean contains(int[] items, int resId) {
        for (int item : items) {
            if (item == resId)
                return true;
        }
        return false;
    }

    public static Bitmap decodeSampledBitmap(Resources res, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass allocates no pixels and fills outWidth and outHeight, which
        // getSampleSize reads before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = getSampleSize(options, width, height);
        // This must be reset, or the second call would also decode only the bounds and return
        // null.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static Bitmap decodeSampledBitmapFromFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Same two-pass scheme as decodeSampledBitmap, so the file is read twice.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = getSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    // The largest power of two that keeps both sides at least the requested size: a 4000x3000
    // image asked for 1000x700 gives 4 (1000x750)
    private static int getSampleSize(BitmapFactory.Options options, int width, int height) {
        int sampleSize = 1;
        // An image already smaller than the request on either side keeps 1 and decodes at full
        // size.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height)
            sampleSize *= 2;
        return sampleSize;
    }

    /**
     * Writes the bitmap as PNG to Pictures/folder/fileName, lets the media store know, and hands
     * the listener a content Uri of the FileProvider that other apps may read. A failed write is
     * logged and the listener is not called.
     */
    public static void saveImage(String folder, String fileName, Bitmap bitmap, Context context, OnImageSavedListener listener) {
        // The folder is created under the public Pictures directory; mkdirs changes nothing when
        // it already exists.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
        dir.mkdirs();
        File file = new File(dir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the encoder ignores the quality value 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // Closing in finally releases the file even when compress throws an unchecked
                // exception.
                out.close();
            }
        } catch (IOException e) {
            Log.e("AppUtils", "saveImage failed for " + file, e);
            return;
        }
        // With a null callback the scan result is never observed; indexing goes on in the
        // background.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
        // The authority is the package name plus a fixed suffix and has to match the FileProvider
        // declared for the app, otherwise getUriForFile throws IllegalArgumentException.
        listener.onImageSaved(FileProvider.getUriForFile(context, context.getPackageName() + ".com.renlazo.litelogoart.provider", file));
    }

    // The file path of a picked image: the media store's DATA column, or the path of a file Uri
    public static String getPathFromUri(Uri uri, Context context) {
        // A file Uri already carries the path, so no query is needed.
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // A null cursor gives a null path.
        if (cursor == null)
            return null;
        try {
            // An empty result gives null. A cursor without the DATA column makes
            // getColumnIndexOrThrow throw IllegalArgumentException, and the finally block still
            // closes the cursor.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        } finally {
            cursor.close();
        }
    }

    // e.g. "20240131_154502123", down to the millisecond so two saves never share a name
    public static String getTimeStamp() {
        // Locale.US keeps the digits ASCII whatever the device language, so names look the same on
        // every device.
        return new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
    }

    public static boolean isAppInstalled(String packageName, PackageManager packageManager) {
        try {
            // Only whether the package exists matters, and flags 0 asks for no extra details; a
            // missing package throws NameNotFoundException, which is read as false.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens this app's store page (rate) or the maker's other apps, in the store app when it is
     * installed and in the browser otherwise.
     */
    public static void openPlayStore(Context context, boolean rate) {
        if (rate) {
            CreateTextActivity.openStoreListing(context, context.getPackageName());
            return;
        }
        // A market URL is opened by the store app; the https address works in any browser when the
        // store app is absent.
        String url = isAppInstalled("com.android.vending", context.getPackageManager())
                ? "market://search?q=pub:" + DEVELOPER_ID : "https://play.google.com/store/apps/developer?id=" + DEVELOPER_ID;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed when the Context is not an Activity
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // The magic brush buttons carry their style number as a String tag, e.g. "52"
    public static int getBrushStyleId(View view) {
        // The tag must be a String of digits: any other tag type throws ClassCastException, and
        // non-digits throw NumberFormatException.
        return Integer.parseInt((String) view.getTag());
    }
}

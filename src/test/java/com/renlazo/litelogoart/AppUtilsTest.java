/*
 * Checks two AppUtils behaviours under Robolectric on the application Context held in a field. The
 * first is the one-day unlock of reward stickers and pages, which depends only on the reward time
 * kept in Prefs. The second is saving a bitmap as a PNG under the public Pictures directory, which
 * hands a content Uri to a listener.
 */
package com.renlazo.litelogoart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import com.renlazo.litelogoart.utils.AppConstants;
import com.renlazo.litelogoart.utils.AppUtils;
import com.renlazo.litelogoart.utils.OnImageSavedListener;
import com.renlazo.litelogoart.utils.Prefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AppUtilsTest extends EditorTestBase {

    private final Context c = RuntimeEnvironment.getApplication();

    /**
     * Checks a reward sticker and a reward page together, so both lock paths must follow the same
     * stored reward time.
     */
    private void assertLocked(boolean locked) {
        assertEquals(locked, AppUtils.isLocked(c, AppConstants.REWARD_STICKERS[0]));
        assertEquals(locked, AppUtils.isPageLocked(c, AppConstants.pageItems[0]));
    }

    // Prefs read 0 of their type when unset; the reward lock holds until a reward and for a day after it
    @Test
    public void rewardLock() {
        assertEquals(0, Prefs.get(c, Prefs.KEY_PROMO_APP_INDEX));
        assertEquals(0L, Prefs.get(c, Prefs.KEY_REWARD_TIME));
        assertLocked(true);
        // sticker_1 is outside the reward set, so it stays unlocked even with no reward time
        // stored.
        assertFalse(AppUtils.isLocked(c, R.drawable.sticker_1));
        long hour = 3600000, now = System.currentTimeMillis();
        Prefs.put(c, Prefs.KEY_REWARD_TIME, now);
        assertLocked(false);
        // 23 hours back is inside the one-day window and 25 hours back is past it, so the cut-off
        // lies between the two.
        Prefs.put(c, Prefs.KEY_REWARD_TIME, now - 23 * hour);
        assertLocked(false);
        Prefs.put(c, Prefs.KEY_REWARD_TIME, now - 25 * hour);
        assertLocked(true);
    }

    // saveImage: a readable PNG in Pictures/folder, the media store told, a provider Uri; a failed write calls nothing
    @Test
    public void saveImage() throws Exception {
        Bitmap red = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // A one-element array lets the anonymous listener hand the Uri back to the test body.
        final Uri[] saved = new Uri[1];
        OnImageSavedListener listener = new OnImageSavedListener() {
            @Override
            public void onImageSaved(Uri uri) {
                saved[0] = uri;
            }
        };
        AppUtils.saveImage("Art", "a.png", red, c, listener);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Art/a.png");
        assertTrue(file.isFile());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
        assertEquals("com.renlazo.litelogoart.com.renlazo.litelogoart.provider", saved[0].getAuthority());
        // Reading back through the content resolver proves the returned Uri reaches the written
        // file; pixel (2,1) is the last one of the 3x2 bitmap.
        Bitmap read = BitmapFactory.decodeStream(c.getContentResolver().openInputStream(saved[0]));
        assertEquals(Color.RED, read.getPixel(2, 1));

        // a file named like the folder makes the write fail
        assertTrue(new File(file.getParentFile().getParentFile(), "Blocked").createNewFile());
        // Cleared first so that the Uri from the earlier save cannot make the null check pass.
        saved[0] = null;
        AppUtils.saveImage("Blocked", "b.png", red, c, listener);
        assertNull(saved[0]);
    }
}

/*
 * Exercises saving and sharing from the filter screen. filterBtn presses its top bar buttons.
 * saved reads back the newest file in Pictures/LogoLiteArt and checks for a JSON file of the same
 * name in the files dir. shared follows the started chooser to its content Uri and decodes the
 * picture. The base class's storage reset is what lets FileProvider resolve those saved paths.
 */
package com.renlazo.litelogoart;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SaveShareTest extends EditorTestBase {

    /** Clicks button i of the filter screen's top bar (1 save, 2 share). */
    private static void filterBtn(CreateTextActivity e, int i) {
        ((ViewGroup) ((ViewGroup) e.findViewById(R.id.filterScreenMainlayout)).getChildAt(0)).getChildAt(i).performClick();
        // idle lets the click open its dialog or start its work before the caller continues.
        idle();
    }

    /** The newest of the count pictures in Pictures/LogoLiteArt (names carry the time), with its art JSON. */
    private static Bitmap saved(CreateTextActivity e, int count) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "LogoLiteArt");
        String[] names = dir.list();
        // Exactly count files must exist, which also counts files from earlier saves in the same
        // test.
        assertEquals(count, names.length);
        // The names carry the time, so after sorting the last one is the newest.
        Arrays.sort(names);
        assertTrue(new File(e.getFilesDir(), names[count - 1].replace(".png", ".json")).isFile());
        return BitmapFactory.decodeFile(new File(dir, names[count - 1]).getPath());
    }

    /** The picture of the started share chooser, read through its content Uri. */
    private static Bitmap shared(CreateTextActivity e) throws Exception {
        Intent chooser = shadowOf(e).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is opened through the content resolver, so the FileProvider must serve the
        // Uri.
        return BitmapFactory.decodeStream(e.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    // Save as PNG (editing layout) and JPEG (filtered view), the after-save dialog and its buttons
    @Test
    public void save() throws Exception {
        CreateTextActivity e = startEditor();
        toFilterScreen(e);
        filterBtn(e, 1);
        clickInDialog(R.id.savePng);
        // 400 ms lets the delayed save finish before the file is read.
        idle(400);
        Bitmap png = saved(e, 1);
        // The PNG matches the editing layout's height and the JPEG matches saveViewForJpeg's. The
        // two heights must differ, so each format captures a different view.
        assertEquals(e.findViewById(R.id.editingLayout).getHeight(), png.getHeight());
        filterBtn(e, 1);
        clickInDialog(R.id.saveJpeg);
        idle(400);
        Bitmap jpg = saved(e, 2);
        assertEquals(e.findViewById(R.id.saveViewForJpeg).getHeight(), jpg.getHeight());
        assertNotEquals(png.getHeight(), jpg.getHeight());

        Dialog d = latestDialog();
        assertTrue(d.isShowing());
        assertNotNull(((ImageView) d.findViewById(R.id.afterSaveMainImage)).getDrawable());
        clickInDialog(R.id.imageButtonShareCollage);
        // The after-save share button shares the JPEG just saved.
        assertEquals(jpg.getHeight(), shared(e).getHeight());
        // Each getNextStartedActivity call consumes one started intent, so the checks below must
        // follow the clicks in this order.
        ShadowActivity sa = shadowOf(e);
        clickInDialog(R.id.imageButtonRateApp);
        Intent rate = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate intent's data must end with id= and the app's package name.
        assertTrue(rate.getDataString().endsWith("id=" + e.getPackageName()));
        clickInDialog(R.id.imageButtonMoreApps);
        assertEquals(Intent.ACTION_VIEW, sa.getNextStartedActivity().getAction());
        clickInDialog(R.id.buttonInviteFromSave);
        // The invite flow is started for a result under request code 5467.
        assertEquals(5467, sa.getNextStartedActivityForResult().requestCode);
        assertFalse(e.isFinishing());
        // Dismissing the after-save dialog finishes the editor, but the buttons above do not.
        d.dismiss();
        idle();
        assertTrue(e.isFinishing());
    }

    // Share opens the filtered capture in a chooser, with no after-save dialog; the editor stays
    @Test
    public void share() throws Exception {
        CreateTextActivity e = startEditor();
        toFilterScreen(e);
        filterBtn(e, 2);
        idle(400);
        // Share sends the filtered capture, which has saveViewForJpeg's height.
        assertEquals(e.findViewById(R.id.saveViewForJpeg).getHeight(), shared(e).getHeight());
        // The newest dialog, whichever it is, must not be showing after a share.
        assertFalse(latestDialog().isShowing());
        assertFalse(e.isFinishing());
    }
}

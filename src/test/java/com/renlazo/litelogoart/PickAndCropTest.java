/*
 * Covers the flows that leave the editor for a picture: gallery picks, camera capture and
 * CropActivity, plus the text colour picker and the reward dialog. No real gallery or cropper
 * runs. pick registers Gallery as a provider whose one row holds a test PNG path, feeds the pick
 * result and returns the crop intent the editor starts. crop runs CropActivity on that intent and
 * presses a button, and the test relays the result code to the editor. CropActivity.cropInfo and
 * croppedBitmap are static, so each crop overwrites the previous one.
 */
package com.renlazo.litelogoart;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.util.concurrent.MoreExecutors;
import com.renlazo.litelogoart.utils.AppConstants;
import com.renlazo.litelogoart.views.PageIndicatorView;
import com.renlazo.litelogoart.views.StickerCanvasView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PickAndCropTest extends EditorTestBase {

    /** The gallery: one row whose DATA column holds the picture file the test wrote. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates can read it. pick sets it before
         * registering the provider.
         */
        static String path;

        public boolean onCreate() { return true; }
        /**
         * Every query gets the same single row, whatever the Uri or projection. The editor turns
         * the picked content Uri into a file path through the DATA column.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A PNG of four quadrants, red, green / blue, yellow. */
    private static String picture(int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        Paint paint = new Paint();
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            // Quadrant i sits in column i % 2 and row i / 2. For 200x100 that is red
            // (0,0)-(100,50), green (100,0)-(200,50), blue (0,50)-(100,100) and yellow
            // (100,50)-(200,100).
            new Canvas(b).drawRect(i % 2 * w / 2, i / 2 * h / 2, (i % 2 + 1) * w / 2, (i / 2 + 1) * h / 2, paint);
        }
        // The file is named by width, so picture(200, 100) and picture(100, 300) never overwrite
        // each other.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), w + ".png");
        FileOutputStream out = new FileOutputStream(f);
        // PNG is lossless, so the exact colour assertions on decoded crops hold.
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f.getPath();
    }

    /** Answers the gallery pick started under the request code and returns the crop it starts. */
    private Intent pick(Activity editor, int request, int cropRequest) throws Exception {
        Gallery.path = picture(200, 100);
        // The authority matches the Uri returned at 435, so the editor's query reaches Gallery.
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        // The editor must already have started the pick before pick is called, or requestCode is
        // read from a missing result.
        IntentForResult p = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(request, p.requestCode);
        assertEquals(Intent.ACTION_PICK, p.intent.getAction());
        shadowOf(editor).receiveResult(p.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/1")));
        p = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(cropRequest, p.requestCode);
        // The crop intent carries the resolved file path in the "image" extra.
        assertEquals(Gallery.path, p.intent.getStringExtra("image"));
        return p.intent;
    }

    /** Child i of CropActivity's root: 0 the crop view, 1 the buttons (Cancel, OK). */
    private static View part(Activity crop, int i) {
        return ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i);
    }

    /** Runs CropActivity on the intent, drags on its crop view (x0, y0 to x1, y1 each) and presses Cancel (0) or OK (1). */
    private static CropActivity crop(Intent intent, int button, float... drags) {
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        idle();
        // Drags are read four values at a time: down at (x0, y0), one move to (x1, y1), then up
        // there.
        for (int i = 0; i < drags.length; i += 4) {
            touch(part(crop, 0), MotionEvent.ACTION_DOWN, drags[i], drags[i + 1]);
            touch(part(crop, 0), MotionEvent.ACTION_MOVE, drags[i + 2], drags[i + 3]);
            touch(part(crop, 0), MotionEvent.ACTION_UP, drags[i + 2], drags[i + 3]);
        }
        ((ViewGroup) part(crop, 1)).getChildAt(button).performClick();
        return crop;
    }

    private static StickerCanvasView canvas(Activity editor) {
        // Child 3 of the editing layout is the sticker and text canvas.
        return (StickerCanvasView) ((ViewGroup) editor.findViewById(R.id.editingLayout)).getChildAt(3);
    }

    // Sticker -> pick logo -> gallery (64) -> crop (321) -> OK -> a user-image sticker of the crop
    @Test
    public void logoFromGallery() throws Exception {
        CreateTextActivity editor = startEditor();
        tap(editor.findViewById(R.id.naBtnSticker));
        clickInDialog(R.id.pickLogoFromGallery);
        Intent cropIntent = pick(editor, 64, 321);
        CropActivity crop = crop(cropIntent, 1);
        // Only the crop's result code is relayed, with no data intent.
        shadowOf(editor).receiveResult(cropIntent, shadowOf(crop).getResultCode(), null);

        BitmapSticker sticker = canvas(editor).getSeletectedSticker();
        // The centred square of the 200x100 picture
        assertEquals(100, sticker.getBitmap().getWidth());
        assertEquals(Color.RED, sticker.getBitmap().getPixel(25, 25));
        assertEquals(Color.YELLOW, sticker.getBitmap().getPixel(75, 75));
        assertTrue(sticker.isUserImage());
        assertEquals(new Rect(50, 0, 150, 100), canvas(editor).getStickersAndTextClassArray().get(0).cropInfo.rect);
        assertEquals(Gallery.path, sticker.getCropInfo().path);
    }

    // A background from the gallery (64) and from the camera, each cropped (100) into the background canvas
    @Test
    public void backgroundFromGalleryAndCamera() throws Exception {
        CreateTextActivity editor = startEditor();
        // Child 0 of the editing layout is the background canvas.
        StickerCanvasView bg = (StickerCanvasView) ((ViewGroup) editor.findViewById(R.id.editingLayout)).getChildAt(0);
        tap(editor.findViewById(R.id.naBtnTextureBg));
        // In the background dialog, row 2 starts a gallery pick and row 1 starts the camera.
        clickRow(R.id.stickersDialogListView, 2);
        Intent cropIntent = pick(editor, 64, 100);
        shadowOf(editor).receiveResult(cropIntent, shadowOf(crop(cropIntent, 1)).getResultCode(), null);
        assertEquals(3, bg.getBgClass().type);
        assertEquals(Gallery.path, bg.getBgClass().cropInfo.path);

        tap(editor.findViewById(R.id.naBtnTextureBg));
        clickRow(R.id.stickersDialogListView, 1);
        IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's EXTRA_OUTPUT Uri is mapped back to a file by its last path segment under
        // external storage. The test writes a 100x300 picture there, as the camera would.
        File photo = new File(Environment.getExternalStorageDirectory(), output.getLastPathSegment());
        Files.copy(new File(picture(100, 300)).toPath(), photo.toPath());
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);
        cropIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(photo.getPath(), cropIntent.getStringExtra("image"));
        shadowOf(editor).receiveResult(cropIntent, shadowOf(crop(cropIntent, 1)).getResultCode(), null);
        assertEquals(photo.getPath(), bg.getBgClass().cropInfo.path);
        // The default square of the 100x300 photo spans y 100..200, and its bottom-left part (x <
        // 50, y >= 150) is blue. That part shows in the background's bottom-left corner.
        assertEquals(Color.BLUE, shot(bg).getPixel(10, bg.getHeight() - 10));
    }

    // A tap on the empty canvas -> gallery (1000) -> crop (200) -> OK -> the photo drawn where tapped, also
    // after a cancelled background pick
    @Test
    public void collagePhoto() throws Exception {
        CreateTextActivity editor = startEditor();
        tap(editor.findViewById(R.id.naBtnTextureBg));
        clickRow(R.id.stickersDialogListView, 2);
        // A cancelled background pick must leave the editor able to start the next pick.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        View editing = editor.findViewById(R.id.editingLayout);
        // A tap on the empty editing layout starts the gallery pick that pick expects under
        // request code 1000.
        tap(editing, 300, 250);
        Intent cropIntent = pick(editor, 1000, 200);
        shadowOf(editor).receiveResult(cropIntent, shadowOf(crop(cropIntent, 1)).getResultCode(), null);

        Bitmap b = shot(editing);
        // The assertions place the crop's quadrants 25 px around the tap at (300,250). The point
        // (375,325) lies outside the photo and stays white.
        assertEquals(Color.RED, b.getPixel(275, 225));
        assertEquals(Color.GREEN, b.getPixel(325, 225));
        assertEquals(Color.YELLOW, b.getPixel(325, 275));
        assertEquals(Color.WHITE, b.getPixel(375, 325));
    }

    // CropActivity: Cancel gives RESULT_CANCELED; a resize then a move crops those source pixels
    @Test
    public void cropBranches() throws Exception {
        // The 1440x2560 picture is reused for both runs, so both crops see the same source.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("image", picture(1440, 2560));
        CropActivity cancel = crop(intent, 0);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).getResultCode());

        // Decoded at half size (720x1280), fitted and centred; the square starts at 0,280-720,1000
        View v = part(cancel, 0);
        // An image point (px, py) in the half-size bitmap is shown at (cx + (px - 360) * s, cy +
        // (py - 640) * s).
        float s = Math.min(v.getWidth() / 720f, v.getHeight() / 1280f), cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
        // Corner to the centre (360,640): 0,280-360,640; then dragged far down-right: 360,920-720,1280
        CropActivity crop = crop(intent, 1, cx + 360 * s, cy + 360 * s, cx, cy, cx - 180 * s, cy - 180 * s, cx + 2000, cy + 2000);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The half-size rectangle is doubled back to source pixels: 360,920-720,1280 becomes
        // 720,1840-1440,2560.
        assertEquals(new Rect(720, 1840, 1440, 2560), CropActivity.cropInfo.rect);
        assertEquals(intent.getStringExtra("image"), CropActivity.cropInfo.path);
        // The crop is 360 px wide, the decoded half size, not the 720 source pixels.
        assertEquals(360, CropActivity.croppedBitmap.getWidth());
        // The cropped corner lies in the source's yellow bottom-right quadrant.
        assertEquals(Color.YELLOW, CropActivity.croppedBitmap.getPixel(5, 5));
    }

    // Colour picker: text dialog slot 1 -> a palette cell recolours the preview, Done gives the text that colour
    @Test
    public void pickerRecoloursText() {
        CreateTextActivity editor = startEditor();
        tap(editor.findViewById(R.id.naBtnText));
        Dialog textDialog = latestDialog();
        ((EditText) textDialog.findViewById(R.id.addeditText)).setText("Logo");
        clickInDialog(R.id.dialogSelectColorView2);
        View palette = latestDialog().findViewById(R.id.colorView);
        // Column 3 of 8, row 3 of 7: full green
        tap(palette, palette.getWidth() * 3.5f / 8, palette.getHeight() * 3.5f / 7);
        clickInDialog(R.id.colorDialogOK);
        // The hint text preview in the text dialog is recoloured before Done is pressed.
        assertEquals(Color.GREEN, ((TextView) textDialog.findViewById(R.id.hinttextView)).getCurrentTextColor());
        textDialog.findViewById(R.id.doneButtonLayout).performClick();
        idle();
        assertEquals(Color.GREEN, canvas(editor).getSeletectedTextView().getTextColor());
    }

    // The reward dialog pages through AppConstants.pageItems, the dot follows the page
    @Test
    public void rewardPagesAndDots() {
        // AsyncTasks run at once on the calling thread, so the reward dialog's background work has
        // finished before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
        CreateTextActivity editor = startEditor();
        editor.findViewById(R.id.rewardedVideoAdBtn).performClick();
        idle();
        ViewGroup holder = (ViewGroup) latestDialog().findViewById(R.id.reward_dialog_view_pager);
        ViewPager pager = (ViewPager) holder.getChildAt(0);
        PageIndicatorView dots = (PageIndicatorView) holder.getChildAt(1);
        assertEquals(AppConstants.pageItems.length, pager.getAdapter().getCount());
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
        // The page is set without smooth scrolling, so idle alone is enough for the indicator to
        // follow.
        pager.setCurrentItem(3, false);
        idle();
        assertEquals(3, dots.getCurrentPage());
        // The last child held by the pager must also have its image, so the pages near page 3 are
        // loaded too.
        assertNotNull(((ImageView) pager.getChildAt(pager.getChildCount() - 1)).getDrawable());
    }
}

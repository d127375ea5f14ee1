/*
 * Tests the round trip of a saved art through CreateTextActivity. An art is built in the editor or
 * written with Art.saveNameArt, and its JSON path is passed in the launch intent. The reopened
 * editor's background canvas, sticker canvas and paint layer are then compared with what was
 * saved. Positions, widths, text sizes and brush sizes must scale by the ratio of the new canvas
 * width to the saved one. Templates load from assets when from_assets is set, and Art.getNameArt
 * must give null for unreadable or incomplete JSON.
 */
package com.renlazo.litelogoart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renlazo.litelogoart.store_data.Art;
import com.renlazo.litelogoart.store_data.ArtInfo;
import com.renlazo.litelogoart.store_data.BgClass;
import com.renlazo.litelogoart.store_data.CropInfo;
import com.renlazo.litelogoart.store_data.FilterClass;
import com.renlazo.litelogoart.store_data.NameArtClass;
import com.renlazo.litelogoart.store_data.StickerTextClass;
import com.renlazo.litelogoart.store_data.TouchClass;
import com.renlazo.litelogoart.views.PaintView;
import com.renlazo.litelogoart.views.StickerCanvasView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class ArtStoreTest extends EditorTestBase {

    /**
     * Builds the intent that makes the editor load an art from a path; all three extras go
     * together, and callers add user_text or from_assets on top.
     */
    private static Intent open(String path) {
        return new Intent(RuntimeEnvironment.getApplication(), CreateTextActivity.class)
                .putExtra("collageType", "mannualCollage").putExtra("is path there", true).putExtra("path_string", path);
    }

    // 0 the background canvas, 3 the sticker canvas
    private static StickerCanvasView canvas(CreateTextActivity a, int i) {
        return (StickerCanvasView) ((ViewGroup) a.findViewById(R.id.editingLayout)).getChildAt(i);
    }

    /**
     * The first recorded stroke of the paint layer, whose brush size is compared before and after
     * a reopen.
     */
    private static TouchClass paint(CreateTextActivity a) {
        return ((PaintView) PaintTest.paintView(a)).getJSONPaintData().get(0);
    }

    private static void addText(CreateTextActivity a, String text) {
        tap(a.findViewById(R.id.naBtnText));
        ((EditText) latestDialog().findViewById(R.id.addeditText)).setText(text);
        clickInDialog(R.id.doneButtonLayout);
    }

    /**
     * Expects a textured background: row 8 of the background list, as picked in reopen, gives type
     * 2 and id 5.
     */
    private static void assertBg(CreateTextActivity a, int id) {
        BgClass bg = canvas(a, 0).getBgClass();
        assertEquals(2, bg.type);
        assertEquals(id, bg.id);
    }

    // An art saved through the activity reopens in a wider editor with the user's words, all scaled
    @Test
    public void reopen() {
        CreateTextActivity a = startEditor();
        tap(a.findViewById(R.id.naBtnTextureBg));
        clickRow(R.id.stickersDialogListView, 8);
        tap(a.findViewById(R.id.naBtnSmiley));
        clickRow(R.id.stickersDialogListView, 0);
        addText(a, "One");
        addText(a, "Two");
        tap(a.findViewById(R.id.naBtnPaint));
        PaintTest.stroke(PaintTest.paintView(a), 100, 300, 100);
        ArrayList<StickerTextClass> before = canvas(a, 3).getStickersAndTextClassArray();
        // Captured before saving because the reopened stroke size must equal this size times the
        // width ratio r.
        float size = paint(a).size;
        float w = canvas(a, 0).getWidth();
        // save(null) opens the format dialog and savePng writes the art; idle(400) lets queued
        // work finish before the files directory is listed, where exactly one file is expected.
        a.save(null);
        clickInDialog(R.id.savePng);
        idle(400);
        File[] saved = a.getFilesDir().listFiles();
        assertEquals(1, saved.length);

        // The second editor lays out under new screen qualifiers, and its canvas is expected to be
        // 4/3 as wide as the first one.
        RuntimeEnvironment.setQualifiers("w480dp-h640dp-xhdpi");
        // The padded " Ann  Lee " yields the words Ann and Lee, which replace the two saved texts
        // in order, as the checks below show.
        CreateTextActivity b = startEditor(open(saved[0].getPath()).putExtra("user_text", " Ann  Lee "));
        float r = canvas(b, 0).getWidth() / w;
        assertEquals(4 / 3f, r, 0.01f);
        assertBg(b, 5);
        ArrayList<StickerTextClass> after = canvas(b, 3).getStickersAndTextClassArray();
        assertEquals(3, after.size());
        for (int i = 0; i < 3; i++) {
            // Every item's position scales by r; the one-pixel tolerance allows for rounding.
            assertEquals(before.get(i).posX * r, after.get(i).posX, 1);
            assertEquals(before.get(i).posY * r, after.get(i).posY, 1);
        }
        assertEquals("smiley_1", after.get(0).resName);
        assertEquals(before.get(0).width * r, after.get(0).width, 1);
        assertEquals("Ann", after.get(1).text);
        assertEquals("Lee", after.get(2).text);
        assertEquals(before.get(2).textSize * r, after.get(2).textSize, 0.1f);
        assertEquals(size * r, paint(b).size, 0.1f);
        // The point (200,100), scaled by r, must still be black in the reopened paint layer, so
        // the stroke path itself was rescaled and not only its width.
        assertEquals(0xff000000, shot(PaintTest.paintView(b)).getPixel((int) (200 * r), (int) (100 * r)));
    }

    // The template opens from assets with its background and texts; the canvas keeps its size while panes open
    // and close, so the art is not read again over later edits; a missing file opens nothing
    @Test
    public void template() {
        // Template coordinates are laid out for a 1080-wide canvas, hence the ratio r is taken
        // against 1080, e.g. posX 540 lands at 540 * r.
        CreateTextActivity a = startEditor(open("templates/template1.json").putExtra("from_assets", true));
        float r = canvas(a, 0).getWidth() / 1080f;
        assertBg(a, 5);
        ArrayList<StickerTextClass> items = canvas(a, 3).getStickersAndTextClassArray();
        assertEquals(2, items.size());
        assertEquals("World", items.get(1).text);
        assertEquals(540 * r, items.get(1).posX, 1);
        assertEquals(700 * r, items.get(1).posY, 1);
        assertEquals(160 * r, items.get(1).textSize, 0.1f);
        // Taken before any pane opens; the final count of 3, the template's two texts plus Extra,
        // shows that no reload replaced the edit.
        int height = a.findViewById(R.id.editingLayout).getHeight();
        addText(a, "Extra");
        tap(a.findViewById(R.id.naBtnPaint));
        assertEquals(height, a.findViewById(R.id.editingLayout).getHeight());
        a.onBackPressed();
        idle();
        assertEquals(height, a.findViewById(R.id.editingLayout).getHeight());
        assertEquals(3, canvas(a, 3).getStickersAndTextClassArray().size());

        CreateTextActivity b = startEditor(open(new File(a.getFilesDir(), "none.json").getPath()));
        assertFalse(canvas(b, 0).hasBackground());
        assertEquals(0, canvas(b, 3).getStickersAndTextClassArray().size());
    }

    // A cropped background and a gallery logo reopen as the same crops of their source image; the
    // reopened filter is saved again
    @Test
    public void cropped() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // The clip limits drawColor to x 50 to 100, so the source is red on the left half and blue
        // on the right, and each crop's colour shows which half was used.
        Bitmap source = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Canvas half = new Canvas(source);
        half.clipRect(50, 0, 100, 100);
        half.drawColor(Color.BLUE);
        File png = new File(c.getFilesDir(), "src.png");
        FileOutputStream out = new FileOutputStream(png);
        source.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        NameArtClass art = new NameArtClass();
        art.artInfo = new ArtInfo();
        art.artInfo.width = 720;
        art.bg = new BgClass();
        // Type 3 is the cropped-image background; its crop is the blue right half, checked at the
        // centre of the rendered background.
        art.bg.type = 3;
        art.bg.cropInfo = crop(png, 50, 0, 100, 100);
        StickerTextClass logo = new StickerTextClass();
        logo.cropInfo = crop(png, 0, 0, 50, 100);
        // The logo spans 10 to 110 across and 10 to 210 down, so (60,110) falls inside it and must
        // show the red left-half crop.
        logo.posX = logo.posY = 10;
        logo.width = 100;
        logo.height = 200;
        logo.opacity = 255;
        art.stickersAndTexts = new ArrayList<StickerTextClass>();
        art.stickersAndTexts.add(logo);
        art.filter = new FilterClass();
        art.filter.id = 3;
        art.filter.vignetteStart = 0.2f;
        art.filter.vignetteEnd = 0.8f;
        art.touchClasses = new ArrayList<TouchClass>();
        // saveNameArt's return value is used as the path of the written JSON, named crop, which
        // the intent then opens.
        CreateTextActivity a = startEditor(open(Art.saveNameArt(c, art, "crop")));
        Bitmap bg = shot(canvas(a, 0));
        assertEquals(Color.BLUE, bg.getPixel(bg.getWidth() / 2, bg.getHeight() / 2));
        StickerTextClass item = canvas(a, 3).getStickersAndTextClassArray().get(0);
        assertEquals(new Rect(0, 0, 50, 100), item.cropInfo.rect);
        assertEquals(Color.RED, shot(canvas(a, 3)).getPixel(60, 110));
        a.save(null);
        clickInDialog(R.id.savePng);
        idle(400);
        // Skips crop.json so that only the JSON written by the editor's own save is read back.
        File[] saved = c.getFilesDir().listFiles((dir, name) -> name.endsWith(".json") && !name.equals("crop.json"));
        FilterClass filter = Art.getNameArt(c, saved[0].getPath()).filter;
        assertEquals(3, filter.id);
        assertEquals(0.2f, filter.vignetteStart, 0);
        assertEquals(0.8f, filter.vignetteEnd, 0);
    }

    private static CropInfo crop(File f, int l, int t, int r, int b) {
        CropInfo crop = new CropInfo();
        crop.path = f.getPath();
        crop.rect = new Rect(l, t, r, b);
        return crop;
    }

    // Rule: getNameArt gives null for a file that is not JSON, an art missing its parts, and a missing asset
    @Test
    public void brokenArt() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        File f = new File(c.getFilesDir(), "bad.json");
        // A truncated object and one holding only artInfo are written in turn over the same file;
        // each must give null rather than an art.
        for (String text : new String[]{"{\"bg\":", "{\"artInfo\":{\"width\":1,\"height\":1}}"}) {
            FileWriter out = new FileWriter(f);
            out.write(text);
            out.close();
            assertNull(text, Art.getNameArt(c, f.getPath()));
        }
        // This overload reads from the asset manager, so a missing template path must also give
        // null.
        assertNull(Art.getNameArt(c, "templates/none.json", c.getAssets()));
    }
}

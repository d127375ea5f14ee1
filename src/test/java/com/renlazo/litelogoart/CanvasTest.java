/*
 * Exercises the editor's canvases with simulated touches and dialog clicks: adding and editing
 * texts, stickers and backgrounds, the corner handles, the colorize, 3D and opacity sliders, and
 * which item a touch selects. Before each test the background canvas (child 0) and the sticker
 * canvas (child 3) of the editing layout are kept in fields. Helpers wrap tool taps, dialogs and
 * drags. Item positions are read from corners after a draw, so each geometric check renders the
 * canvas first.
 */
package com.renlazo.litelogoart;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renlazo.litelogoart.utils.AppConstants;
import com.renlazo.litelogoart.utils.AppUtils;
import com.renlazo.litelogoart.views.StickerCanvasView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class CanvasTest extends EditorTestBase {

    /**
     * Set afresh before each test, so no test sees another's items or selection.
     */
    private CreateTextActivity ed;
    private StickerCanvasView bg, sc;

    @Before
    public void start() {
        ed = startEditor();
        ViewGroup layers = ed.findViewById(R.id.editingLayout);
        bg = (StickerCanvasView) layers.getChildAt(0);
        sc = (StickerCanvasView) layers.getChildAt(3);
    }

    private void tool(int id) {
        tap(ed.findViewById(id));
    }

    private int count() {
        return sc.getStickersAndTextClassArray().size();
    }

    /** Text dialog: types s, then Done. */
    private TextSticker addText(String s) {
        // Returns whatever text is selected after Done, which is the new text when one was added.
        tool(R.id.naBtnText);
        ((EditText) latestDialog().findViewById(R.id.addeditText)).setText(s);
        clickInDialog(R.id.doneButtonLayout);
        return sc.getSeletectedTextView();
    }

    private String header() {
        return ((TextView) latestDialog().findViewById(R.id.stickerDialogHeaderText)).getText().toString();
    }

    private BitmapSticker addSmiley() {
        tool(R.id.naBtnSmiley);
        clickRow(R.id.stickersDialogListView, 0);
        return sc.getSeletectedSticker();
    }

    /** The corners after a draw. */
    private float[] corners(Sticker s) {
        shot(sc);
        return s.getCorners();
    }

    private float[] centre(Sticker s) {
        float[] c = corners(s);
        // Corners come as four x,y pairs; pairs 0 and 2 (indices 0,1 and 4,5) are opposite
        // corners, so their midpoint is the centre.
        return new float[]{(c[0] + c[4]) / 2, (c[1] + c[5]) / 2};
    }

    /** Drags the item by its centre to (x, y). */
    private void moveTo(Sticker s, float x, float y) {
        float[] c = centre(s);
        drag(sc, c[0], c[1], x, y);
    }

    private static void drag(View v, float x, float y, float x2, float y2) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_MOVE, x2, y2);
        touch(v, MotionEvent.ACTION_UP, x2, y2);
    }

    /** Moves a slider of the editor to the fraction f of its track (inset by half the 40 px thumb). */
    private void slide(int id, float f) {
        View v = ed.findViewById(id);
        // For a 440 px slider at f .75: x = 20 + 400 * .75 = 320. Down, move and up all fall on
        // that point, so the thumb jumps there.
        float x = 20 + (v.getWidth() - 40) * f, y = v.getHeight() / 2f;
        drag(v, x, y, x, y);
    }

    /** Lays the slider out again, then touches it off its track, which reports where its thumb stands. */
    private void relaidOut(int id) {
        View v = ed.findViewById(id);
        v.requestLayout();
        idle(100);
        // The touch at x 1 lies left of the 20 px inset, off the track.
        tap(v, 1, 5);
    }

    // Text -> type, pick a font and a colour -> Done puts that text on the canvas; empty text adds nothing
    @Test
    public void addsText() {
        // Done on an empty text must leave the canvas empty before the real text is added.
        addText("");
        assertEquals(0, count());
        tool(R.id.naBtnText);
        ((EditText) latestDialog().findViewById(R.id.addeditText)).setText("Hi");
        clickInDialog(R.id.fontTypetextView3);
        clickInDialog(R.id.dialogSelectColorView4);
        clickInDialog(R.id.doneButtonLayout);
        TextSticker t = sc.getSeletectedTextView();
        assertEquals("Hi", t.getText());
        assertEquals("fonts/font4.ttf", t.getFontPath());
        assertEquals(0xFFE53935, t.getTextColor());
        // More than 100 pixels of exactly that red show the text was drawn in its chosen colour.
        assertTrue(pixels(shot(sc), 0xFFE53935, 0) > 100);
    }

    /** Pixels within the tolerance of colour c in each channel. */
    private static int pixels(Bitmap b, int c, int tolerance) {
        int n = 0;
        // All four 8-bit channels are compared, alpha included, as the shift s steps through 0, 8,
        // 16 and 24.
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++) {
                int p = b.getPixel(x, y);
                boolean near = true;
                for (int s = 0; s < 32; s += 8)
                    near &= Math.abs((p >> s & 255) - (c >> s & 255)) <= tolerance;
                n += near ? 1 : 0;
            }
        return n;
    }

    // Touching the selected text again opens the dialog filled from it; Done changes it
    @Test
    public void editsText() {
        TextSticker t = addText("Hi");
        tap(sc, t.getPosX(), t.getPosY());
        EditText e = latestDialog().findViewById(R.id.addeditText);
        assertEquals("Hi", e.getText().toString());
        e.setText("Bye");
        clickInDialog(R.id.doneButtonLayout);
        assertEquals("Bye", t.getText());
        assertEquals(1, count());
    }

    // Font -> font dialog -> entry -> Done changes the selected text's font
    @Test
    public void fontOfText() {
        TextSticker t = addText("Hi");
        tool(R.id.naBtnTextStyle);
        tool(R.id.naBtnFont);
        clickInDialog(R.id.fontTypetextView7);
        clickInDialog(R.id.doneButtonLayout);
        assertEquals("fonts/font8.ttf", t.getFontPath());
    }

    // Text colour -> picker -> a cell colours the selected rainbow text, and its text dialog's Done keeps that colour
    @Test
    public void colourOfText() {
        tool(R.id.naBtnText);
        ((EditText) latestDialog().findViewById(R.id.addeditText)).setText("Hi");
        clickInDialog(R.id.dialogSelectColorView1);
        clickInDialog(R.id.doneButtonLayout);
        TextSticker t = sc.getSeletectedTextView();
        tool(R.id.naBtnTextStyle);
        tool(R.id.naBtnTextColor);
        View cells = latestDialog().findViewById(R.id.colorView);
        // The colour is sampled from the picker's drawn cells at the tapped point, so the check
        // holds whatever the palette is.
        int c = shot(cells).getPixel(10, 10);
        tap(cells, 10, 10);
        assertEquals(c, t.getTextColor());
        tap(sc, t.getPosX(), t.getPosY());
        clickInDialog(R.id.doneButtonLayout);
        assertEquals(c, t.getTextColor());
    }

    // With no text (or nothing) selected, Font, Text colour and Opacity only toast
    @Test
    public void noSelectionToasts() {
        addSmiley();
        tool(R.id.naBtnTextStyle);
        tool(R.id.naBtnFont);
        tool(R.id.naBtnTextColor);
        // Two toasts, one each for Font and Text colour, while only a smiley is selected.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please select a Text first !!!", ShadowToast.getTextOfLatestToast());
        ed.onBackPressed();
        // A touch far off the canvas clears the selection, so Opacity then finds no item at all.
        touch(sc, MotionEvent.ACTION_DOWN, -1100, -100);
        tool(R.id.naBtnOpacity);
        assertEquals("Please select a Sticker or Text first !!!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, ed.findViewById(R.id.opacityOption).getVisibility());
    }

    // Sticker and symbol categories, smiley/feather/stroke items add stickers; a locked item opens the reward dialog
    @Test
    public void addsStickers() {
        tool(R.id.naBtnSticker);
        clickRow(R.id.stickersDialogMainListView, 0);
        clickRow(R.id.stickersDialogListView, 1);
        assertEquals("logo_agriculture_2", sc.getSeletectedSticker().getTag());
        tool(R.id.naBtnSymbol);
        clickRow(R.id.stickersDialogMainListView, 0);
        assertEquals("Choose Sticker", header());
        clickRow(R.id.stickersDialogListView, 0);
        assertEquals("sticker_1", sc.getSeletectedSticker().getTag());
        int[] ids = {R.id.naBtnSmiley, R.id.naBtnFeather, R.id.naBtnStroke};
        String[] names = {"Smiley", "Feather", "Strokes"};
        for (int i = 0; i < 3; i++) {
            tool(ids[i]);
            Dialog d = latestDialog();
            assertEquals("Choose " + names[i], header());
            clickRow(R.id.stickersDialogListView, 0);
            assertFalse(d.isShowing());
        }
        assertEquals("stroke_1", sc.getSeletectedSticker().getTag());
        // Five items: the logo, the symbol sticker, and one each from Smiley, Feather and Strokes.
        assertEquals(5, count());
        tool(R.id.naBtnSmiley);
        Dialog d = latestDialog();
        // Row 2 is locked while no reward is stored, so the reward dialog opens over the
        // still-open list and nothing is added.
        clickRow(R.id.stickersDialogListView, 2);
        assertNotNull(latestDialog().findViewById(R.id.reward_watch_ad_btn));
        assertTrue(d.isShowing());
        assertEquals(5, count());
    }

    // A drag moves; the handles scale, rotate, flip and delete; the Flip button flips
    @Test
    public void handles() {
        BitmapSticker s = addSmiley();
        moveTo(s, 200, 300);
        float[] c = corners(s);
        // With the centre at 200,300, the first corner at 130,230 means the smiley is 140 px
        // across and 140 px high.
        assertEquals(130, c[0], 1);
        assertEquals(230, c[1], 1);
        float w = s.getWidth();
        // The scale corner is moved 50 px each way, and the width grows by 100, so the item grows
        // on both sides about its centre.
        drag(sc, c[4], c[5], c[4] + 50, c[5] + 50);
        assertEquals(w + 100, s.getWidth(), 2);
        c = corners(s);
        // Dragging the rotate corner onto the scale corner's spot turns the item by a quarter
        // turn.
        drag(sc, c[2], c[3], c[4], c[5]);
        assertEquals(90, s.getRotation(), 1);
        c = corners(s);
        // The corner at indices 6,7 is the flip handle; the corner at 0,1, tapped last, deletes
        // the item.
        tap(sc, c[6], c[7]);
        assertEquals(-1, s.getFlipSign());
        tool(R.id.naBtnFlip);
        assertEquals(1, s.getFlipSign());
        c = corners(s);
        tap(sc, c[0], c[1]);
        assertNull(sc.getSeletectedSticker());
        assertEquals(0, count());
    }

    // Colorize, 3D tilt and opacity sliders change the selected sticker
    @Test
    public void sliders() {
        BitmapSticker s = addSmiley();
        slide(R.id.colorizeSlider, .75f);
        // Worked values: colorize at .75 gives a tint of 90; for 3D, .75 gives 30 degrees and .25
        // gives -30, symmetric about the middle.
        assertEquals(90, s.getTint(), 3);
        tool(R.id.naBtn3D);
        assertTrue(ed.findViewById(R.id.layoutFor3D).isShown());
        slide(R.id.D3XSlider, .75f);
        slide(R.id.D3YSlider, .25f);
        assertEquals(30, s.getRotationX(), 2);
        assertEquals(-30, s.getRotationY(), 2);
        ed.onBackPressed();
        tool(R.id.naBtnOpacity);
        assertTrue(ed.findViewById(R.id.opacityOption).isShown());
        slide(R.id.opacitySlider, .5f);
        // Half the opacity track gives 128 of 255.
        assertEquals(128, s.getOpacity(), 4);
        // On a text X tilts and Z turns it in its plane. A thumb set for a newly selected item stays where the user
        // then moves it through a later layout: a touch off the track reports it.
        ed.onBackPressed();
        float w = sc.getWidth();
        // The smiley goes to the left quarter and the text to the right quarter, so taps at those
        // points pick one item each.
        moveTo(s, w / 4, w / 4);
        TextSticker t = addText("Hi");
        moveTo(t, w * .75f, w / 4);
        tool(R.id.naBtn3D);
        slide(R.id.D3XSlider, .75f);
        slide(R.id.D3ZSlider, .25f);
        assertEquals(30, t.getRotationX(), 2);
        assertEquals(90, t.getRotation(), 4);
        // Selecting the smiley again moves the thumbs to its values; the X slider set to .25 must
        // still read -30 after relaying out.
        tap(sc, w / 4, w / 4);
        slide(R.id.D3XSlider, .25f);
        relaidOut(R.id.D3XSlider);
        assertEquals(-30, s.getRotationX(), 2);
        ed.onBackPressed();
        tool(R.id.naBtnOpacity);
        tap(sc, w * .75f, w / 4);
        tap(sc, w / 4, w / 4);
        slide(R.id.opacitySlider, .25f);
        relaidOut(R.id.opacitySlider);
        // .5 gave 128 and .25 gives 191, which is 255 * .75, so opacity falls as the thumb moves
        // right.
        assertEquals(191, s.getOpacity(), 4);
    }

    // A bgN item, plain and the colour picker set the background canvas
    @Test
    public void backgrounds() {
        tool(R.id.naBtnTextureBg);
        assertEquals("Choose Background", header());
        // In this list, row 0 is plain white, row 3 opens the colour picker, and textures start at
        // row 4 with id 1.
        clickRow(R.id.stickersDialogListView, 4);
        assertEquals(2, bg.getBgClass().type);
        assertEquals(1, bg.getBgClass().id);
        int px = shot(bg).getPixel(bg.getWidth() / 2, bg.getHeight() / 2);
        // Only alpha is checked: the texture must be opaque, but its colours are not fixed.
        assertEquals(0xff, px >>> 24);
        tool(R.id.naBtnTextureBg);
        clickRow(R.id.stickersDialogListView, 0);
        assertEquals(1, bg.getBgClass().type);
        assertEquals(0xffffffff, shot(bg).getPixel(5, 5));
        tool(R.id.naBtnTextureBg);
        clickRow(R.id.stickersDialogListView, 3);
        View cells = latestDialog().findViewById(R.id.colorView);
        int c = shot(cells).getPixel(10, 10);
        tap(cells, 10, 10);
        assertEquals(c, shot(bg).getPixel(5, 5));
    }

    // A new text is black in font 45; rainbow is stored as -1 and drawn in the preview's colours; the effects
    // page's slider sets the opacity, of rainbow letters too (fails while that page is measured 0 px wide:
    // CreateTextActivity needs setOffscreenPageLimit(2) on its pager)
    @Test
    public void textDialogRules() {
        TextSticker t = addText("Hi");
        assertEquals(0xff000000, t.getTextColor());
        assertEquals("fonts/font45.ttf", t.getFontPath());
        tap(sc, t.getPosX(), t.getPosY());
        clickInDialog(R.id.dialogSelectColorView1);
        clickInDialog(R.id.filter_text_pager_btn);
        View o = latestDialog().findViewById(R.id.naSliderTextOpacity);
        // A drag at mid-width on the effects page's slider is what gives the opacity of about 127
        // checked below.
        drag(o, o.getWidth() / 2f, 5, o.getWidth() / 2f, 5);
        clickInDialog(R.id.doneButtonLayout);
        assertEquals(-1, t.getTextColor());
        assertEquals(0, t.getColorIndex());
        assertEquals(127, t.getOpacity(), 5);
        // "i" is the preview's second rainbow colour at half opacity
        assertTrue(pixels(shot(sc), AppConstants.RAINBOW_COLORS[1] & 0xffffff | 127 << 24, 4) > 20);
        // a canvas exactly as high as a new text still takes one
        assertEquals("Hi", new TextSticker("Hi", 500, AppUtils.dpToPx(ed, 25f) * 2, ed).getText());
    }

    // A touch selects the topmost item without editing; nothing under it clears the selection and
    // leaves the touch below; text handles; no touches while painting, never on the background canvas
    @Test
    public void touchRules() {
        BitmapSticker a = addSmiley();
        moveTo(a, 100, 100);
        BitmapSticker b = addSmiley();
        moveTo(b, 200, 100);
        TextSticker t = addText("Hi");
        moveTo(t, 400, 500);
        // Smiley a spans 30 to 170 and b spans 130 to 270, so 40 hits only a, while 150 hits both
        // and picks b, which was added later and lies on top.
        tap(sc, 40, 100);
        assertSame(a, sc.getSeletectedSticker());
        tap(sc, 150, 100);
        assertSame(b, sc.getSeletectedSticker());
        // The colorize row is visible while a sticker is selected and invisible while a text is.
        assertEquals(View.VISIBLE, ed.findViewById(R.id.colorizeSliderLayout).getVisibility());
        tap(sc, 400, 500);
        assertEquals(View.INVISIBLE, ed.findViewById(R.id.colorizeSliderLayout).getVisibility());
        // Dragging the text moves it to 460 and keeps it selected, without opening its edit
        // dialog.
        drag(sc, 400, 500, 460, 500);
        assertSame(t, sc.getSeletectedTextView());
        assertFalse(latestDialog().isShowing());
        float[] c = corners(t);
        float size = t.getTextSizeValue();
        drag(sc, c[4], c[5], c[4] + 60, c[5] + 30);
        assertTrue(t.getTextSizeValue() > size);
        // Touching empty canvas returns false, so the event passes to the views below, and the
        // text loses its selection.
        assertFalse(touch(sc, MotionEvent.ACTION_DOWN, 650, 60));
        assertNull(sc.getSeletectedTextView());
        assertEquals(View.INVISIBLE, ed.findViewById(R.id.colorizeSliderLayout).getVisibility());
        // The text now sits at 460 after the drag; tapping there reselects it, and its delete
        // corner removes it, leaving the two smileys.
        tap(sc, 460, 500);
        c = corners(t);
        tap(sc, c[0], c[1]);
        assertEquals(2, count());
        // The background canvas never takes touches, and after Paint is chosen the sticker canvas
        // refuses them too and clears its selection.
        assertFalse(touch(bg, MotionEvent.ACTION_DOWN, 100, 100));
        tool(R.id.naBtnPaint);
        assertFalse(touch(sc, MotionEvent.ACTION_DOWN, 100, 100));
        assertNull(sc.getSeletectedSticker());
    }
}

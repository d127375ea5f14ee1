/*
 * Checks the filter screen reached from the editor's next button. Its preview must show the white
 * canvas snapshot with the orange logo, every thumbnail after the first must change that preview,
 * and the vignette slider must darken the edges but not the middle. Back presses step out one
 * level at a time. Both tests call openFilterScreen first, which fills the editor and preview
 * fields that shot() reads.
 */
package com.renlazo.litelogoart;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.renlazo.litelogoart.gles.FilterUtils;
import com.renlazo.litelogoart.views.FilterThumbView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class FilterScreenTest extends EditorTestBase {

    /**
     * Set by openFilterScreen and null until then. Both fields are reset for each test.
     */
    private CreateTextActivity editor;
    private View preview;

    private void openFilterScreen() {
        editor = startEditor();
        toFilterScreen(editor);
        preview = editor.findViewById(R.id.filterViewCenterImageView);
    }

    private Bitmap shot() {
        return shot(preview);
    }

    // Next shows the canvas snapshot with the app logo, one thumbnail per filter that changes the preview; back returns
    @Test
    public void filterScreen() {
        openFilterScreen();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.filterScreenMainlayout).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.threeLayoutViewGroup1).getVisibility());
        Bitmap plain = shot();
        // The white canvas in the middle, the orange logo printed towards the bottom right
        assertEquals(Color.WHITE, plain.getPixel(plain.getWidth() / 2, plain.getHeight() / 2));
        // The loop counts orange-like pixels in the bottom-right quarter: red above 200, green
        // from 101 to 179 and blue below 60. More than 100 of them are taken as the printed logo.
        int orange = 0;
        for (int x = plain.getWidth() / 2; x < plain.getWidth(); x++)
            for (int y = plain.getHeight() / 2; y < plain.getHeight(); y++) {
                int p = plain.getPixel(x, y);
                if (Color.red(p) > 200 && Color.green(p) > 100 && Color.green(p) < 180 && Color.blue(p) < 60)
                    orange++;
            }
        assertTrue(orange > 100);

        ViewGroup thumbs = (ViewGroup) editor.findViewById(R.id.filterFilterToolBottomLayout);
        assertEquals(FilterUtils.FILTER_IDS.length, thumbs.getChildCount());
        // Child 0 is skipped. Each other thumbnail is compared with the unfiltered shot rather
        // than with the previous filter, so every filter must differ from the original.
        for (int i = 1; i < thumbs.getChildCount(); i++) {
            FilterThumbView thumb = (FilterThumbView) thumbs.getChildAt(i);
            assertNotNull(thumb.getDrawable());
            thumb.performClick();
            idle();
            assertFalse("filter " + thumb.getId(), shot().sameAs(plain));
        }

        // One back press from the filter screen hides it and shows the editor's tool layout again.
        editor.onBackPressed();
        idle();
        assertEquals(View.GONE, editor.findViewById(R.id.filterScreenMainlayout).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.threeLayoutViewGroup1).getVisibility());
    }

    // The vignette slider darkens the picture's corners, not its middle; filter 1 removes it
    @Test
    public void vignette() {
        openFilterScreen();
        Bitmap plain = shot();
        editor.findViewById(R.id.naFilterVignette).performClick();
        idle();
        View slider = editor.findViewById(R.id.vignetteSlider);
        // A single tap at 90% of the slider's width sets a high vignette strength without a drag.
        tap(slider, slider.getWidth() * .9f, slider.getHeight() / 2f);

        // The snapshot of the editing layout fitted into the preview: its top-left corner
        View editing = editor.findViewById(R.id.editingLayout);
        // The snapshot is scaled by the smaller fit ratio and centred. For a 1000x800 preview and
        // a 500x500 editing layout, s = 1.6, so x = (1000 - 800) / 2 + 2 = 102 and y = 0 + 2 = 2.
        // The +2 keeps the probe inside the picture's corner.
        float s = Math.min(preview.getWidth() / (float) editing.getWidth(), preview.getHeight() / (float) editing.getHeight());
        int x = (int) ((preview.getWidth() - editing.getWidth() * s) / 2) + 2;
        int y = (int) ((preview.getHeight() - editing.getHeight() * s) / 2) + 2;
        Bitmap dark = shot();
        assertEquals(Color.WHITE, plain.getPixel(x, y));
        assertTrue(Color.red(dark.getPixel(x, y)) < 60);
        assertEquals(Color.WHITE, dark.getPixel(preview.getWidth() / 2, preview.getHeight() / 2));

        // Looks up the thumbnail whose view id is 1 inside the bottom bar. Selecting it must make
        // the preview pixel-identical to the plain one, vignette included.
        editor.findViewById(R.id.filterFilterToolBottomLayout).findViewById(1).performClick();
        idle();
        assertTrue(shot().sameAs(plain));
        // Back closes the vignette bar first, then the screen
        editor.onBackPressed();
        // After one press the filter screen's main bottom tool is visible again while the screen
        // itself stays open.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.filterMainBottomTool).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.filterScreenMainlayout).getVisibility());
    }
}

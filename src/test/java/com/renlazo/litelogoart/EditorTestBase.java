/*
 * Shared Robolectric harness for the editor tests. Each test starts CreateTextActivity through
 * startEditor, drives it with synthetic touches and clicks, and reads dialogs and drawn pixels
 * back. Every interaction helper ends by draining the main looper with idle, so posted work has
 * run before the next assertion. Callers that wait on delayed posts pass a longer window. Before
 * and after each test the storage root is reset and FileProvider's static cache is emptied, so no
 * test inherits provider roots built by another.
 */
package com.renlazo.litelogoart;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the editor tests share: the editor started as the launcher starts it, touches, the looper and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorTestBase {

    /**
     * Storage as on a device: the public Pictures folder under external storage, which the FileProvider serves; its
     * root cache (static, kept across tests) is cleared before and after each test.
     */
    @Before
    @After
    public void deviceStorage() throws Exception {
        // The external-storage root is set from what the public-directory lookup reports, so later
        // storage lookups in the app and in the tests resolve into one tree.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // FileProvider keeps one path strategy per authority in this static map, and setAccessible
        // is needed because the field is not public. Clearing the map makes the next share rebuild
        // its roots against the storage set above.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * This is the default start used by every test except LaunchTest: CreateTextActivity with only
     * the collageType extra, set to "mannualCollage".
     */
    protected CreateTextActivity startEditor() {
        return startEditor(new Intent(RuntimeEnvironment.getApplication(), CreateTextActivity.class)
                .putExtra("collageType", "mannualCollage"));
    }

    protected CreateTextActivity startEditor(Intent intent) {
        // setup() runs create, start and resume and makes the window visible, so views are laid
        // out with real sizes. idle then runs whatever those callbacks posted.
        CreateTextActivity editor = Robolectric.buildActivity(CreateTextActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    /** Runs what is due on the main looper, including posts delayed by up to the given milliseconds. */
    protected static void idle(long millis) {
        // idleFor advances the paused looper's clock by the given time, so a call such as
        // idle(400) also runs posts delayed by up to 400 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void idle() {
        idle(0);
    }

    /** A finger put down and lifted at (x, y) of the view. */
    protected static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** A tap in the middle of the view, as the tool buttons get it. */
    protected static void tap(View view) {
        // The tap goes to the view's centre, so a 100x40 button is tapped at (50, 20).
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    protected static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, with meta state 0. The result
        // reports whether the view consumed the event, which PaintTest uses to see that the paint
        // view ignores touches before a tool is picked.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        idle();
        return handled;
    }

    protected static Dialog latestDialog() {
        // Every dialog helper acts on the most recently shown dialog. When a second dialog opens
        // on top of a first, the first is out of their reach.
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the view of the given id in the newest dialog. */
    protected static void clickInDialog(int id) {
        latestDialog().findViewById(id).performClick();
        idle();
    }

    /** Clicks row i of the list of the given id in the newest dialog. */
    protected static void clickRow(int list, int i) {
        ListView l = latestDialog().findViewById(list);
        // The row view is built from the adapter and clicked directly. Only a click listener set
        // on the row itself fires, and the list's item-click listener is not called.
        l.getAdapter().getView(i, null, l).performClick();
        idle();
    }

    /** Opens the filter screen with the editor's next button (top bar button 5). */
    protected static void toFilterScreen(CreateTextActivity e) {
        ((ViewGroup) ((ViewGroup) e.findViewById(R.id.threeLayoutViewGroup1)).getChildAt(0)).getChildAt(5).performClick();
        // 400 ms covers the switch to the filter screen. The assertion stops the test here if that
        // screen is not shown.
        idle(400);
        assertTrue(e.findViewById(R.id.filterScreenMainlayout).isShown());
    }

    /** What the view draws. */
    protected static Bitmap shot(View v) {
        // The bitmap is ARGB_8888 at the view's current size. The view must already be laid out,
        // because a zero width or height makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }
}

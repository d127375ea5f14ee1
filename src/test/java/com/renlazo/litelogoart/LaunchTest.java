/*
 * Follows the real start path. It resolves the manifest's launcher activity, runs it, and checks
 * that it finishes after starting CreateTextActivity. It then starts the editor from that very
 * intent and checks the first layout: four layers in the editing layout, visible tools and a
 * hidden banner.
 */
package com.renlazo.litelogoart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends EditorTestBase {

    // The launcher of the manifest opens the editor with its canvas, tool bar and hidden banner
    @Test
    public void launcherOpensTheEditor() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is loaded from the launch intent's component, so the test works whatever class
        // the manifest names as launcher.
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertTrue(launcher.isFinishing());
        assertEquals(CreateTextActivity.class.getName(), next.getComponent().getClassName());

        // The launcher's own intent is reused, so any extras it sets reach the editor as on a
        // device.
        CreateTextActivity editor = startEditor(next);
        RelativeLayout editingLayout = editor.findViewById(R.id.editingLayout);
        // Other tests rely on this child order: child 0 is the background canvas, child 2 the
        // paint view and child 3 the sticker canvas.
        assertEquals(4, editingLayout.getChildCount());
        assertTrue(editingLayout.getWidth() > 0 && editingLayout.getHeight() > 0);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.toolsParentLayout).getVisibility());
        assertTrue(editor.findViewById(R.id.naBtnText).isShown());
        View banner = ((android.view.ViewGroup) editor.findViewById(R.id.adViewLayout)).getChildAt(0);
        // The first child of the ad container must be GONE after setup.
        assertEquals(View.GONE, banner.getVisibility());
    }
}

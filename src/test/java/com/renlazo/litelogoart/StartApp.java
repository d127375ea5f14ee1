/*
 * Drives two activities in order under Robolectric with native graphics: the editor's class is
 * never named here but is read from the intent the launcher started, so a launcher that starts
 * nothing leaves next null and the run fails there.
 */
package com.renlazo.litelogoart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not part of the test run): starts the launcher that the manifest names, follows the intent it
 * starts into the editor, lays the screen out at phone size and writes a PNG of it to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity first = Robolectric.buildActivity(launcher, launch).setup().get();
        // Reads the first intent the launcher started, so it must come after setup() has taken the
        // launcher through onCreate to onResume.
        Intent next = shadowOf(first).getNextStartedActivity();
        Class<? extends Activity> editorClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity editor = Robolectric.buildActivity(editorClass, next).setup().get();
        // Runs queued main-thread work, such as posted layout passes, so the views have a size
        // before drawing.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = editor.getWindow().getDecorView();
        // If layout never ran, width and height are zero and createBitmap throws
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/editor-screen.png").getAbsoluteFile();
        // The path is relative to the working directory, and the target folder must already exist
        // or this constructor throws FileNotFoundException.
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println(editor.getClass().getSimpleName() + " screen written to " + png);
    }
}

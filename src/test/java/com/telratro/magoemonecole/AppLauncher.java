/*
 * Runs the app once under Robolectric with native graphics: starts the local API server on its
 * configured port, resolves the manifest's launcher activity, builds it through the full
 * lifecycle, then drains the main looper so network answers are applied. It then lays out the
 * window at 1080x1920, prints every visible non-empty text and writes a PNG screenshot; the
 * finally block stops the server even when any step fails.
 */
package com.telratro.magoemonecole;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telratro.magoemonecole.server.EcoleApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts stubs/server, then launches the manifest's launcher activity the way a phone
 * starts the app, prints the texts on the screen and saves a screenshot to target/screenshots/. Not part of the
 * test suite (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Started before the activity exists, so requests made during setup find it running.
        EcoleApiServer.start(EcoleApiServer.configuredPort());
        try {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // get(0) takes the first match; with no launcher activity in the manifest this throws
            // IndexOutOfBoundsException.
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
            Class<? extends Activity> launcherClass =
                    Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
            // setup() drives create, start, post-create, resume and visible, as a real launch
            // does.
            Activity activity = Robolectric.buildActivity(launcherClass, main).setup().get();
            // gives Volley's answers time to arrive on the main looper
            for (int i = 0; i < 150; i++) {
                // 150 rounds with 20 ms sleeps is about three seconds; idle() runs only tasks
                // already queued, and the sleeps let background threads post more.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View root = activity.getWindow().getDecorView();
            // The bitmap below has the same 1080x1920 size, so the view tree is measured and laid
            // out exactly to it before drawing.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            System.out.println("== " + launcherClass.getSimpleName() + " shows:");
            printTexts(root);
            Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            File out = new File("target/screenshots/" + launcherClass.getSimpleName() + ".png");
            // Creates target/screenshots when missing; a later run overwrites the file of the same
            // activity.
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("== screenshot: " + out.getAbsolutePath());
        } finally {
            EcoleApiServer.stop();
        }
    }

    private static void printTexts(View view) {
        // Any view that is not VISIBLE skips its whole subtree, so texts inside hidden layouts are
        // not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Depth-first with children in index order, so the output follows the layout tree.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

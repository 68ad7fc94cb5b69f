/*
 * Runs the app the way a device launcher would and reports what its first screen shows. `main`
 * hands this class to `JUnitCore`, so the Robolectric runner and the screen and graphics settings
 * in the annotations still apply when it starts as a plain program. `launch` brings up the stub
 * server and the Facebook SDK before any activity exists, resolves and builds the launcher
 * activity, and idles the main looper. It then passes the window's decor view to `printTexts` and
 * `saveScreenshot`, in that order.
 */
package com.veltelix.turnkeyagent;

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

import com.facebook.FacebookSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, the host's part and no more: starts the stub server (which points the app's base-URL
 * settings at it), then starts the manifest's MAIN/LAUNCHER activity the way a launcher would, prints
 * the texts on screen and saves a screenshot (target/screenshots/launch.png, or -Dlaunch.png=PATH).
 * Run with: mvn test-compile exec:exec@launch   (or mvn test -Dtest=AppLauncher)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    /**
     * `JUnitCore.main` runs the single test and then exits the JVM, with status 0 on success and 1
     * on failure.
     */
    public static void main(String[] args) {
        JUnitCore.main(AppLauncher.class.getName());
    }

    @Test
    public void launch() throws Exception {
        // The server is started first, so the activity's first requests already go to the stub.
        System.out.println("Stub server at " + TestServer.get().baseUrl());
        // The real Facebook SDK initialises itself from a content provider, which Robolectric doesn't start.
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // `setPackage` limits resolution to this app's own activities.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        // If the manifest declares several launcher activities, only the first one resolved is
        // started.
        String name = found.get(0).activityInfo.name;
        // The component is filled in so that the intent the activity receives names it, as a
        // launcher's intent would.
        intent.setClassName(pkg, name);
        System.out.println("Launching " + name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // `setup()` drives the activity through create, start, post-create, resume and visible
        // before `get()` returns it.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Work the activity posted during startup runs here, so views filled by posted callbacks
        // hold their text before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        File png = new File(System.getProperty("launch.png", "target/screenshots/launch.png"));
        saveScreenshot(root, png);
        System.out.println("Screenshot of " + name + " saved to " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first, parent before children. An INVISIBLE or GONE view returns at
     * once, so its whole subtree is skipped. Buttons and EditTexts are TextViews, so their
     * non-empty text is printed too, tagged with the class's simple name.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    static void saveScreenshot(View root, File png) throws Exception {
        // The bitmap takes the decor view's laid-out size: at 360dp wide and xhdpi's 2x density,
        // that is 720 pixels across. A view with zero width or height makes `createBitmap` throw.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // Creates any missing parent directories; the result is ignored, so a directory that
        // already exists is fine.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

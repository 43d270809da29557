/*
 * Runs the app's start as a single Robolectric test, drawn with native graphics on a 360 by 640 dp
 * xhdpi screen. It launches the manifest's launcher through AppStartTest.launch and gives the
 * looper three seconds. If that screen started another activity, it builds that one from the
 * intent and idles one second more. It then prints the reached screen's class and visible texts
 * and writes a PNG of its decor view to target/start-screen.png.
 */
package com.quavarex.whitelabel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the backend stand-in, launches the app's MAIN/LAUNCHER activity,
 * follows it to the screen it lands on, prints that screen's texts and saves a screenshot in target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity activity = AppStartTest.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // With no started activity, the launcher itself is the screen that is printed and drawn.
        if (next != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // The started intent is passed on so the next screen gets the extras the launcher gave
            // it.
            activity = Robolectric.buildActivity(screen, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Landed on: " + activity.getClass().getName() + "\nTexts:" + texts);

        // The bitmap takes the decor view's laid-out size; at xhdpi one dp is two pixels, so a
        // full-screen decor view of 360 by 640 dp gives 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target", "start-screen.png");
        // mkdirs creates target/ when it is absent, and its result is ignored, so an existing
        // directory is fine.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    /**
     * Walks the tree depth first and puts each non-empty TextView text on its own indented line. A
     * view that is not VISIBLE is skipped along with its whole subtree, so texts inside a GONE or
     * INVISIBLE container never show up.
     */
    static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

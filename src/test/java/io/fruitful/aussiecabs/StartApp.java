/*
 * Starts MainActivity through the inherited startApp and draws its decor view at exactly 1080 ×
 * 1920 pixels into a bitmap. It saves that bitmap as target/screenshots/start.png, then prints the
 * file path and the text of each visible, non-empty TextView.
 */
package io.fruitful.aussiecabs;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.fruitful.aussiecabs.passenger.ui.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the stand-in server, then MainActivity as the host runs it; the
 * first screen goes to target/screenshots/start.png and the texts it shows are printed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = startApp();
        View root = activity.getWindow().getDecorView();
        // 1080 × 1920 is the configured 360 × 640 dp screen at xxhdpi, which is 3 pixels per dp.
        int w = 1080, h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        // The folder is created first because FileOutputStream fails if target/screenshots doesn't
        // exist.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // The assert turns a failed PNG encoding into a test failure rather than an empty
            // file.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("Screen: " + out.getAbsolutePath());
        printTexts(root);
    }

    /**
     * The walk is depth-first in child order. A view that is not VISIBLE is skipped together with
     * its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

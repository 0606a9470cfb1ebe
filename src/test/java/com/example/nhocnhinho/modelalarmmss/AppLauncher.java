/*
 * Builds MainActivity through create, start, resume and visible, and drains the main looper. It
 * then draws the window's decor view into an ARGB_8888 bitmap of the view's size and writes it out
 * as PNG. Native graphics mode makes drawing produce real pixels. There are no assertions: the
 * test fails only if something throws.
 */
package com.example.nhocnhinho.modelalarmmss;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.example.nhocnhinho.modelalarmmss.MainActivity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric the way Android does (the launcher activity through its whole
 * start) and writes a picture of its screen to target/screens/main.png:
 * mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Runs the work queued on the main looper so the window is laid out; Bitmap.createBitmap
        // throws on a width or height of 0.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the folder if it is missing; an existing folder is fine.
        new File("target/screens").mkdirs();
        FileOutputStream out = new FileOutputStream("target/screens/main.png");
        // PNG is lossless, so the quality value has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}

/*
 * Builds MainActivity under Robolectric with native graphics, checks that the root's first child
 * is a Workspace, then draws the decor view into a bitmap saved as a PNG. The check comes before
 * drawing, so a wrong layout fails without writing a file.
 */
package com.example.matomehome;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.home.Workspace;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command: runs the launcher's home screen and writes its window to a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

    @Test
    public void startsHomeScreenAndWritesScreenshot() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = home.getWindow().getDecorView();
        assertTrue(((android.view.ViewGroup) home.getRoot()).getChildAt(0) instanceof Workspace);
        // createBitmap rejects zero sizes, so an unlaid-out 0x0 window yields a 1x1 image instead.
        Bitmap shot = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The relative path resolves against the working directory, and the target folder must
        // already exist.
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}

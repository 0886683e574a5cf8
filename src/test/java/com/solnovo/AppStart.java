/*
 * Main() runs this class's one test through JUnitCore, so Robolectric hosts the app outside a test
 * runner, with failure traces printed and exit code 0 or 1. The test always stops the site in its
 * finally block.
 */
package com.solnovo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solnovo.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.SiteServer;

/**
 * The start of the app here: Robolectric is its host. Not a test: main() starts the stand-in
 * site, points the host fields at it, launches VidoApp and MainActivity through the launcher
 * intent, lets the app's tasks finish, prints the texts the screen shows and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        // Runs the class's @Test methods with the Robolectric runner named on the class.
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Exits with 1 on any failure, so a calling script can tell.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Port 0, with the address the server ends up on read back through baseUrl().
        SiteServer site = SiteServer.start(0);
        try {
            Host.pointAt(site.baseUrl());
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage("com.solnovo");
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
            View root = controller.get().getWindow().getDecorView();
            // Waits until more than 12 texts show. The result is not checked, so the print and
            // screenshot go ahead even if that count is never reached.
            Host.settle(() -> Host.texts(root).size() > 12);
            for (String text : Host.texts(root)) {
                System.out.println(text);
            }
            String png = "target/screenshot.png";
            // Sized to the decor view, which is 360 by 640 pixels under the w360dp-h640dp-mdpi
            // qualifiers. Native graphics mode makes draw() produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png);
        } finally {
            // The server stops even when launching or drawing throws.
            site.stop();
        }
    }
}

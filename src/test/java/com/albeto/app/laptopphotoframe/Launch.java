/*
 * Starts Third_Activity with a VIEW intent for the photo path, then polls until the filter gallery
 * has an adapter. Each poll sleeps 50 ms and runs the queued main-looper work, so whatever sets
 * the adapter gets a chance to run. The whole window's decor view is then drawn into an ARGB
 * bitmap of its own size, and the file's absolute path is printed.
 */
package com.albeto.app.laptopphotoframe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the editor under Robolectric on the photo given as -Dphoto and writes the screen to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("photo")));
        Third_Activity activity = Robolectric.buildActivity(Third_Activity.class, intent).setup().get();
        // There is no time limit: if the gallery never gets an adapter, the test never ends.
        while (activity.gallery_filter.getAdapter() == null) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target/screen.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 100 has no effect on it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println(file);
    }
}

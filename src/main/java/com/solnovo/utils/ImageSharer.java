package com.solnovo.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSharer {

    /**
     * Saves the view's image to a temp Vido location and returns the image Uri
     *
     * @param view the image view
     * @return the Uri of the stored image, or null if it could not be stored
     */
    public static Uri saveShareImage(ImageView view) {
        Uri bmpUri = null;
        // Only bitmap drawables are saved. Any other drawable, or none, returns null.
        if (view.getDrawable() instanceof BitmapDrawable) {
            Bitmap bmp = ((BitmapDrawable) view.getDrawable()).getBitmap();
            try {
                // The file name is fixed, so each share overwrites the previous image.
                File file = new File(Environment.getExternalStoragePublicDirectory("Vidoapp/Temp"), "vido_share_image" + ".png");
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so Bitmap.compress ignores the quality value 90.
                bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();
                bmpUri = Uri.fromFile(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bmpUri;
    }
}

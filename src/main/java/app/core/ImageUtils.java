package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image helpers for the editor uploads.
 */
public final class ImageUtils {
    /** Longest side, in pixels, that a compressed copy keeps at most (within a factor of two). */
    public static final int MAX_SIDE = 1280;

    /**
     * Writes a downscaled JPEG copy of the image at path into the temporary folder (the app's cache
     * folder on a device) and returns the copy's path. When the image cannot be read the copy stays
     * empty, so decoding it yields null.
     */
    public static String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        File copy = new File(System.getProperty("java.io.tmpdir"), "compressed_" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(copy)) {
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return copy.getAbsolutePath();
    }
}

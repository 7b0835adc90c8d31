/*
 * Glide listener for Drawable requests that only logs. Both methods return false, which tells
 * Glide the event was not consumed. Glide then puts the resource or the error drawable into the
 * target itself.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Logs how an ImageLoader request ended; the target still shows the result (or the error image).
 */
public final class ImageLoadListener implements RequestListener<Drawable> {

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        Log.d("ImageLoader", "Image load failed: " + model, e);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // dataSource names where the image came from, such as a memory cache or a remote fetch.
        Log.d("ImageLoader", "Image loaded: " + model + " from " + dataSource);
        return false;
    }
}

/*
 * Loads an image path or URL into an ImageView through Glide, with fit-center scaling, full disk
 * caching and high priority. The cache signature comes from an image version number in remote
 * config, so raising that number makes Glide treat every image as new and fetch it again.
 * loadImage is the usual entry point and supplies the loading and error drawables.
 */
package app.core;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.telsaza.science.R;
import com.telsaza.telsaza.models.RemConfigModel;

public final class ImageLoader {
    public final void loadImageWithPlaceholders(Activity activity, String imagePath, int imagePlaceholderDrawableId, int imageErrorId, ImageView imageView) {
        RequestOptions options = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL);
        // -1 means no placeholder; the same -1 convention for imageErrorId below means no error
        // drawable.
        if (imagePlaceholderDrawableId != -1) {
            options = options.placeholder(imagePlaceholderDrawableId);
        }
        if (imageErrorId != -1) {
            options = options.error(imageErrorId);
        }
        Long signatureVersion = RemConfigModel.instance.getImageSignature(activity);
        options = options.signature(new ObjectKey(signatureVersion)).priority(Priority.HIGH);
        // Glide is bound to the application context, so the load follows the app's lifecycle
        // rather than the activity's.
        Glide.with(activity.getApplicationContext()).asDrawable().load(imagePath).listener(new ImageLoadListener()).apply(options).into(imageView);
    }

    public final void loadImage(Activity activity, String imagePath, ImageView imageView) {
        loadImageWithPlaceholders(activity, imagePath, R.drawable.image_loading, R.drawable.image_error, imageView);
    }
}

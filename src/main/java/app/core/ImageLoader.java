package app.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.telsaza.science.R;
import com.telsaza.telsaza.models.RemConfigModel;

import java.util.Objects;

public final class ImageLoader {
    /**
     * Loads imagePath into imageView as a Drawable. Passing -1 for either id skips that
     * placeholder or error drawable. The image signature from RemConfigModel is attached to every
     * request.
     */
    public final void loadImageWithPlaceholders(Activity activity, String imagePath, int imagePlaceholderDrawableId, int imageErrorId, ImageView imageView) {
        DownsampleStrategy.c_2 fitCen = DownsampleStrategy.a;
        v5.a_2 requestOptions = new v5.f_2().r(new m5.m_2());
        requestOptions.a0 = true;
        v5.a_2 diskOptions = ((v5.f_2) requestOptions).d(f5.e_2.a);
        v5.a_2 options = (v5.f_2) diskOptions;
        if (imagePlaceholderDrawableId != -1) {
            v5.a_2 placeholderOptions = options.l(imagePlaceholderDrawableId);
            options = (v5.f_2) placeholderOptions;
        }
        if (imageErrorId != -1) {
            v5.a_2 errorOptions = options.e(imageErrorId);
            options = (v5.f_2) errorOptions;
        }
        // The value is read for each call, so a changed signature applies to the next load.
        Long signatureVersion = RemConfigModel.instance.getImageSignature(activity);
        v5.a_2 signedOptions = ((v5.f_2) options.p(new y5.b_2(signatureVersion))).m(Priority.HIGH);
        v5.f_2 requestOptions2 = (v5.f_2) signedOptions;
        // The request goes through the application context rather than the activity.
        com.bumptech.glide.g_2 requestManager = com.bumptech.glide.b_2.e(activity.getApplicationContext());
        com.bumptech.glide.f_2 requestBuilder = new com.bumptech.glide.f_2<>(requestManager.b, requestManager, Drawable.class, requestManager.D).D(imagePath).C(new ImageLoadListener()).a(requestOptions2);
        Objects.requireNonNull(requestBuilder);
        z5.j_2.a();
        v5.a_2 scaledOptions = requestBuilder;
        // pick a scaling transformation from the view's scale type unless one was already set
        if (!v5.a_2.i(requestBuilder.b, 2048) && requestBuilder.P && imageView.getScaleType() != null) {
            switch (imageView.getScaleType()) {
                case CENTER_CROP:
                    scaledOptions = requestBuilder.clone().j(DownsampleStrategy.c, new m5.h_2());
                    break;
                case CENTER_INSIDE:
                    scaledOptions = requestBuilder.clone().j(DownsampleStrategy.b, new m5.i_2());
                    scaledOptions.a0 = true;
                    break;
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                    scaledOptions = requestBuilder.clone().j(fitCen, new m5.m_2());
                    scaledOptions.a0 = true;
                    break;
                case FIT_XY:
                    scaledOptions = requestBuilder.clone().j(DownsampleStrategy.b, new m5.i_2());
                    scaledOptions.a0 = true;
                    break;
            }
        }
        com.bumptech.glide.d_2 appContext = requestBuilder.f0;
        Class transcodeClass = requestBuilder.e0;
        Objects.requireNonNull(appContext.c);
        w5.e_2 target;
        // The view target is chosen from the transcode class, which is Drawable here. Any class
        // that is neither Bitmap nor Drawable throws IllegalArgumentException.
        if (Bitmap.class.equals(transcodeClass)) {
            target = new w5.b_2(imageView);
        } else if (Drawable.class.isAssignableFrom(transcodeClass)) {
            target = new w5.d_2(imageView);
        } else {
            throw new IllegalArgumentException("Unhandled class: " + transcodeClass + ", try .as*(Class).transcode(ResourceTranscoder)");
        }
        requestBuilder.A(target, null, scaledOptions, z5.e_2.a);
    }

    /**
     * Uses the default loading and error drawables.
     */
    public final void loadImage(Activity activity, String imagePath, ImageView imageView) {
        loadImageWithPlaceholders(activity, imagePath, R.drawable.image_loading, R.drawable.image_error, imageView);
    }
}

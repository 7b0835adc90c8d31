package app.editor;

/**
 * Continuation chained by ImageUploadStarter. Its result is handed to ImageUploadSuccessListener.
 */
public final class ImageUploadTaskCallable implements ca.a_2 {
    public final ImageUploadStarter uploader;
    public ImageUploadTaskCallable(ImageUploadStarter uploader) {
        this.uploader = uploader;
    }
    @Override
    public final Object e(ca.g_2 task) throws Exception {
        return uploader.storage.h();
    }
}

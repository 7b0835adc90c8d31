package app.editor;

/**
 * Continuation chained by FileUploadStarter. Its result is handed to FileUploadListener.
 */
public final class UploadTaskCallable implements ca.a_2 {
    public final FileUploadStarter uploader;
    public UploadTaskCallable(FileUploadStarter uploader) {
        this.uploader = uploader;
    }
    @Override
    public final Object e(ca.g_2 task) throws Exception {
        return uploader.storage.h();
    }
}

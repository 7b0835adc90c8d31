/*
 * Last step of an image upload. It receives the download URL task. On success it appends an image
 * tag for the uploaded file to the editor's HTML, closes the progress dialog and shows a toast. On
 * failure it passes the task's error message to showError, or a fixed text when the task has no
 * exception. The callback and caption come from the ImageUploadStarter that built this listener.
 */
package app.editor;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import jp.wasabeef.richeditor.RichEditor;

public final class ImageUploadSuccessListener implements OnCompleteListener<Uri> {
    public final ImageUploadStarter uploader;
    public ImageUploadSuccessListener(ImageUploadStarter uploader) {
        this.uploader = uploader;
    }
    @Override
    public final void onComplete(Task<Uri> task) {
        if (task.isSuccessful()) {
            Uri photoUri = task.getResult();
            ImageUploadStarter starter = uploader;
            UploadManager.ImageUploadCallback callback = starter.callback;
            // Without a callback there is no editor to update, so only the log step runs. A
            // non-null callback must be an EditorUploadCallback.
            if (callback != null) {
                final String caption = starter.caption;
                EditorUploadCallback uploadCallback = (EditorUploadCallback) callback;
                if (!uploadCallback.editor.hasFocus()) {
                    RichEditor editor = uploadCallback.editor;
                    editor.focusEditor();
                }
                // The image is inserted without a size: restoreImageSizes gives it 120 by 200 in
                // the editor, and getCleanHtml removes that again. The caption is HTML-escaped,
                // so "a&b" becomes "a&amp;b", and a null caption is written as "null".
                final String html = "<p><img class='question-images' src='"
                        + photoUri.toString() + "' alt='"
                        + (caption == null ? null : TextUtils.htmlEncode(caption)) + "' /></p>";
                // The current HTML is kept and the image paragraph is added at the end. A null
                // HTML counts as empty, so the image becomes the only content.
                if (uploadCallback.editor.getHtml() != null) {
                    EditorToolbar.restoreImageSizes(uploadCallback.editor, uploadCallback.editor.getHtml() + html);
                } else {
                    EditorToolbar.restoreImageSizes(uploadCallback.editor, "" + html);
                }
                uploadCallback.progressDialog.dismiss();
                Toast.makeText(uploadCallback.activity, "Image uploaded successfully, it will start rendering shortly.", Toast.LENGTH_SHORT).show();
            }

            if (photoUri != null) {
                Log.d("u", "onSuccess: image upload success - Server path : " + photoUri.getPath());
            }
        } else {
            UploadManager.ImageUploadCallback callback = uploader.callback;
            if (callback != null) {
                // The fallback text is used when the task failed but carries no exception.
                String msg = (null != task.getException()) ? task.getException().getLocalizedMessage() : "Exception is null, dont know the reason of failure.";
                ((EditorUploadCallback) callback).showError(msg);
            }
        }
    }
}

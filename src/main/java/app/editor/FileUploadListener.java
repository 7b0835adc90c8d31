/*
 * Last step of a file upload. It receives the download URL task. On success it appends a link to
 * the uploaded file to the editor's HTML, closes the progress dialog and shows a toast. On failure
 * it passes the task's error message to showError, or a fixed text when the task has no exception.
 * The callback and file name come from the FileUploadStarter that built this listener.
 */
package app.editor;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import jp.wasabeef.richeditor.RichEditor;

public final class FileUploadListener implements OnCompleteListener<Uri> {
    public final FileUploadStarter uploader;
    public FileUploadListener(FileUploadStarter uploader) {
        this.uploader = uploader;
    }
    @Override
    public final void onComplete(Task<Uri> task) {
        if (task.isSuccessful()) {
            Uri fileUri = task.getResult();
            FileUploadStarter starter = uploader;
            UploadManager.FileUploadCallback callback = starter.callback;
            // Without a callback there is no editor to update, so only the log step runs.
            if (callback != null) {
                final String fileName = starter.fileName;
                EditorUploadCallback editorCallback = (EditorUploadCallback) callback;
                if (!editorCallback.editor.hasFocus()) {
                    RichEditor editor = editorCallback.editor;
                    editor.focusEditor();
                }
                // The file name is HTML-escaped, so "a<b.pdf" becomes "a&lt;b.pdf". A null name is
                // written as the text "null".
                final String html = "<a class='question-file' href='" + fileUri.toString() + "'>"
                        + (fileName == null ? null : TextUtils.htmlEncode(fileName)) + "</a>";
                // The link is added after the current HTML, and the whole document is passed
                // through EditorToolbar.restoreImageSizes. A null HTML counts as empty, so the
                // link becomes the only content.
                if (editorCallback.editor.getHtml() != null) {
                    String existingHtml = editorCallback.editor.getHtml();
                    EditorToolbar.restoreImageSizes(editorCallback.editor, existingHtml + html);
                } else {
                    String existingHtml = "";
                    EditorToolbar.restoreImageSizes(editorCallback.editor, existingHtml + html);
                }
                editorCallback.progressDialog.dismiss();
                Toast.makeText(editorCallback.activity, "File uploaded successfully.", Toast.LENGTH_SHORT).show();
            }
            if (fileUri != null) {
                Log.d("u", "onSuccess: file upload success - Server path : " + fileUri.getPath());
            }
        } else {
            UploadManager.FileUploadCallback callback = uploader.callback;
            if (callback != null) {
                // The fallback text is used when the task failed but carries no exception.
                String msg = (null != task.getException()) ? task.getException().getLocalizedMessage() : "Exception is null, dont know the reason of failure.";
                ((EditorUploadCallback) callback).showError(msg);
            }
        }
    }
}

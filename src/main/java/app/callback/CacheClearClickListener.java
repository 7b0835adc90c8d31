/*
 * Action 0 deletes the admin's locally stored audio, from two folders and through the audio files
 * helper. Any other action forwards the click as a cancel to an optional confirm callback.
 */
package app.callback;

import android.content.Context;
import android.view.View;

import com.telsaza.telsaza.activities.AdminActivity;
import com.telsaza.telsaza.helpers.AudioFilesHelper;
import com.telsaza.telsaza.helpers.FileHelper;

import java.io.File;

import app.core.DialogHelper;

public final class CacheClearClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    @Override
    public final void onClick(final View it) {
        switch (action) {
            case 0: {
                Context context = (AdminActivity) target;
                // Delete the stored chat audio files
                FileHelper fileHelper = new FileHelper();
                // This folder sits under the app's private files dir, telsaza/audio/singlechats/.
                fileHelper.deleteRecursively(new File(context.getFilesDir().getPath() + "/telsaza/audio/singlechats/"));
                // The folder the helper reports is cleared as well as the fixed single-chat path
                // above.
                fileHelper.deleteRecursively(new File(fileHelper.getAudioFolder(context)));
                new AudioFilesHelper().deleteAllFiles();
                break;
            }

            default: {
                DialogHelper.ConfirmCallback listener = (DialogHelper.ConfirmCallback) target;
                // A null callback makes the cancel button a no-op.
                if (listener != null)
                    listener.onCancel();
                break;
            }
        }
    }

    public CacheClearClickListener(final Object target, final int action) {
        this.action = action;
        this.target = target;
    }
}

/*
 * Handles a choice in a photo-source dialog by matching the text of the tapped option. "Take
 * Photo" asks for storage and camera permissions and, once they are granted, starts the camera
 * activity, which writes to a JPEG in the cache directory, under request code 1. "Choose from
 * Gallery" asks for storage permission and starts the system image picker under request code 2.
 * "Cancel" dismisses the dialog. Results come back to the activity's onActivityResult under those
 * codes. A denied permission ends the flow without any message.
 */
package app.editor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.commonsware.cwac.cam2.CameraActivity;
import com.commonsware.cwac.cam2.Facing;
import com.commonsware.cwac.cam2.ZoomStyle;
import com.commonsware.cwac.cam2.util.Utils;

import java.io.File;

import permissions.PermissionCallback;
import permissions.PermissionHandler;
import permissions.PermissionRequester;

public final class PhotoChoiceListener implements DialogInterface.OnClickListener {
    /**
     * The match uses equals on each CharSequence, so options must be plain Strings with exactly
     * these texts. Any other text or CharSequence type matches no branch.
     */
    public final CharSequence options[];
    /**
     * onClick casts this to PermissionRequester, so it must be one.
     */
    public final PermissionHandler permissionRequester;
    public final Activity activity;

    public PhotoChoiceListener(
            final CharSequence options[],
            final PermissionHandler permissionRequester,
            final Activity activity
    ) {
        this.options = options;
        this.permissionRequester = permissionRequester;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        if (options[item].equals("Take Photo")) {
            ((PermissionRequester) permissionRequester).request(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    new PermissionCallback() {
                        @Override
                        public void onDenied() {
                        }
                        @Override
                        public void onGranted() {
                            // The file name is always the same, so each new photo goes to the same
                            // cache path as the last one.
                            File imgFile = new File(activity.getCacheDir(), "Image.jpg");
                            Context context = activity;
                            Context applicationContext = context.getApplicationContext();
                            Intent i=new Intent(context, CameraActivity.class);

                            // These keys set the camera activity's options: no confirmation step,
                            // back camera, the output file, a media store update and pinch zoom.
                            i.putExtra("cwac_cam2_confirm", false);
                            i.putExtra("cwac_cam2_facing", Facing.BACK);
                            i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
                            i.putExtra("cwac_cam2_update_media_store", true);
                            i.putExtra("cwac_cam2_zoom_style", ZoomStyle.PINCH);

                            // The fail_if_no_permission extra is never set above, so the default
                            // true is always passed.
                            Utils.validateEnvironment(applicationContext, i.getBooleanExtra("cwac_cam2_fail_if_no_permission", true));

                            activity.startActivityForResult(i, 1);
                        }
                    }
            );
        } else if (options[item].equals("Choose from Gallery")) {
            ((PermissionRequester) permissionRequester).request(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new PermissionCallback() {
                        @Override
                        public void onDenied() {}
                        @Override
                        public void onGranted() {
                            // ACTION_PICK on the external images URI lets the user choose one
                            // image from the device's media store.
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            activity.startActivityForResult(intent, 2);
                        }
                    }
            );
        } else if (options[item].equals("Cancel")) {
            dialog.dismiss();
        }
    }
}

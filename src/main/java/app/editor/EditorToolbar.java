/*
 * Turns a RichEditor and the toolbar views of its activity into a working editor with formatting,
 * colors, and uploads of pictures and files to Firebase Storage. setupEditor must run first,
 * because it builds the UploadManager that uploadImage and handleActivityResult read for the
 * storage root and context. It then binds each toolbar button. The picture and file buttons open
 * other activities, and the host activity passes their results to handleActivityResult. That
 * method turns each result into a Bitmap or a Uri and starts an upload with a progress dialog and
 * listeners, while getCleanHtml and restoreImageSizes convert image tags between the editor's
 * sized form and the stored form.
 */
package app.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.telsaza.science.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

import app.core.ImageUtils;
import app.core.PrefsManager;
import permissions.PermissionHandler;
import jp.wasabeef.richeditor.RichEditor;

/**
 * Sets up the rich text editor: toolbar buttons, color picker, and image/file upload flows.
 */
public final class EditorToolbar {
    public int pendingIndex = -1;
    /**
     * Created in setupEditor; each upload stores its new task in uploadService, replacing the
     * previous one.
     */
    public UploadManager uploader;

    /**
     * Returns a new Point holding the default display's size in pixels, x as width and y as
     * height; the color picker calls it twice, once for each axis.
     */
    public final Point getScreenSize(Activity activity) {
        Display display = ((WindowManager) activity.getSystemService(android.content.Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point;
    }

    /**
     * Shows a dialog holding a grid of swatches built from R.array.colors, sized to nearly fill
     * the screen. ColorItemClickListener receives the dialog along with the editor and the target,
     * "textColor" or "backgroundColor".
     */
    public static void showColorPicker(EditorToolbar toolbar, Activity activity, View view, RichEditor editor, String target) {
        GridView gridView = new GridView(activity);
        gridView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        // AUTO_FIT with 200 px columns and STRETCH_COLUMN_WIDTH fits as many columns as the width
        // allows and spreads the leftover space over them, so a grid 1070 px wide inside its
        // padding gets five columns of 214 px.
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setColumnWidth(200);
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(0);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setBackgroundColor(Color.TRANSPARENT);
        gridView.setPadding(5, 5, 5, 5);
        gridView.setGravity(Gravity.CENTER);
        String[] stringArray = activity.getResources().getStringArray(R.array.colors);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < stringArray.length; i++) {
            // Color.parseColor throws IllegalArgumentException on any entry it cannot parse, so
            // each string in R.array.colors must be a color it accepts, such as #RRGGBB.
            arrayList.add(Integer.valueOf(Color.parseColor(stringArray[i])));
        }
        gridView.setAdapter(new ColorSwatchAdapter(activity, arrayList, arrayList));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(gridView);
        AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        // The width is the screen width less the anchor view's left and right padding, so 1080 px
        // with 16 px on each side gives 1048 px.
        int width = (toolbar.getScreenSize(activity).x - view.getPaddingLeft()) - view.getPaddingRight();
        int screenHeight = toolbar.getScreenSize(activity).y;
        // getIdentifier returns 0 when the platform has no such dimension, and then nothing is
        // subtracted for the status bar; with a 1920 px screen, a 63 px bar and 16 px top and
        // bottom padding, the height is 1825.
        int identifier = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Full screen height minus the status bar and the anchor view's vertical padding
        window.setLayout(width,
                ((screenHeight - (identifier > 0 ? activity.getResources().getDimensionPixelSize(identifier) : 0))
                        - view.getPaddingTop()) - view.getPaddingBottom());
        // The listener is attached after create() because it needs the dialog instance along with
        // the editor and the target name.
        gridView.setOnItemClickListener(new ColorItemClickListener(toolbar, editor, dialog, target));
    }

    /**
     * Gets a display name for a picked item. A content URI is asked for its _display_name column,
     * the first row is read, and the cursor is closed in the finally block even if reading throws.
     * When that yields nothing, or for any other scheme, the part of the URI path after the last
     * slash is used, so /storage/emulated/0/DCIM/pic.jpg gives pic.jpg, and a path with no slash
     * comes back whole.
     */
    public final String getFileName(Uri uri, Activity activity) {
        String path;
        boolean startsWith = uri.getScheme().equals("content");
        String str = null;
        if (startsWith) {
            Cursor query = activity.getContentResolver().query(uri, null, null, null, null);
            try {
                if (query != null) {
                    if (query.moveToFirst()) {
                        str = query.getString(query.getColumnIndex("_display_name"));
                    }
                }
            } finally {
                if (query != null) {
                    query.close();
                }
            }
        }
        if (str == null) {
            path = uri.getPath();
            int lastIndexOf = path.lastIndexOf('/');
            if (lastIndexOf != -1) {
                path = path.substring(lastIndexOf + 1);
            }
        } else {
            path = str;
        }
        return path;
    }

    /**
     * Compresses the bitmap to WebP at quality 100 in memory and uploads the bytes to
     * images/<social login username>/<random UUID>/<str>, so two uploads with the same name land
     * in different folders. The progress dialog cannot be dismissed with back or an outside touch,
     * and its Cancel button calls the uploader's cancel() and then dismisses the dialog.
     */
    public final void uploadImage(String str, Bitmap bitmap, Activity activity, RichEditor editor) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Uploading file. Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        // A horizontal bar running from 0 to the max of 100.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                EditorToolbar.this.uploader.cancel();
                progressDialog.dismiss();
            }
        });
        progressDialog.show();
        UploadManager uploadManager = this.uploader;
        EditorUploadCallback imageUploadCallback = new EditorUploadCallback(editor, progressDialog, activity);
        // The dialog is already showing here; a null bitmap goes to the callback's showError, and
        // the method returns before any storage reference or task is created.
        if (bitmap == null) {
            imageUploadCallback.showError("Unable to process Image.");
            return;
        }
        StorageReference child = uploadManager.storageRef.child("images/"
                + PrefsManager.getInstance(uploadManager.context).getSocialLoginUsername() + "/"
                + UUID.randomUUID().toString() + "/" + str);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.WEBP, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        UploadTask uploadTask = child.putBytes(byteArray);
        uploadManager.uploadService = uploadTask;
        // Two failure and two success listeners are registered along with progress and paused
        // listeners, and a Firebase task calls each listener registered for an event.
        uploadTask.addOnFailureListener(new ImageUploadFailureListener(imageUploadCallback));
        uploadTask.addOnSuccessListener(new ImageUploadStarter(uploadManager, child, imageUploadCallback, str));
        uploadTask.addOnProgressListener(new UploadProgressListener(imageUploadCallback));
        uploadTask.addOnPausedListener(new UploadPausedListener(imageUploadCallback));
        uploadTask.addOnFailureListener(new FailureLogger());
        uploadTask.addOnSuccessListener(new EmptyImageSuccessListener());
    }

    /**
     * Removes the fixed width='120' height='200' that restoreImageSizes adds to question images,
     * writes the result back into the editor and returns the editor's HTML. Empty or null HTML
     * returns an empty string and leaves the editor untouched. The match is literal, so image tags
     * written with other quoting or attribute order pass through unchanged.
     */
    public static String getCleanHtml(RichEditor editor) {
        if (TextUtils.isEmpty(editor.getHtml())) {
            return "";
        }
        editor.setHtml(editor.getHtml().replace("<img width='120' height='200' class='question-images'", "<img class='question-images' "));
        return editor.getHtml();
    }

    /**
     * Does the reverse of getCleanHtml: it loads str into the editor with width='120' height='200'
     * inserted into each tag that starts with <img class='question-images'. A null str leaves the
     * editor's content as it was.
     */
    public static void restoreImageSizes(RichEditor editor, String str) {
        if (str != null) {
            editor.setHtml(str.replace("<img class='question-images'", "<img width='120' height='200' class='question-images' "));
        }
    }

    /**
     * Dispatches on the request code; a result other than RESULT_OK does nothing, and so does any
     * code other than 1, 2 or 3. Code 3 is the one the file button in setupEditor launches with.
     */
    public final void handleActivityResult(int requestCode, int resultCode, Intent intent, Activity activity, RichEditor editor) {
        Bitmap decodeFile;
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Photo taken with the camera into the cache directory
        if (requestCode == 1) {
            // The camera result is read from Image.jpg in the cache directory rather than from the
            // intent, so that file must be written there before this runs.
            File file = new File(activity.getCacheDir(), "Image.jpg");
            if (!file.exists()) {
                Toast.makeText(activity, activity.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // compressImage writes a compressed copy and returns its path; once the copy is
                // decoded, both the copy and the original are deleted, and the upload is named
                // Image.jpg.
                String compressedPath = ImageUtils.compressImage(file.getAbsolutePath());
                decodeFile = BitmapFactory.decodeFile(compressedPath, new BitmapFactory.Options());
                new File(compressedPath).delete();
                file.delete();
                uploadImage("Image.jpg", decodeFile, activity, editor);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, activity.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                return;
            }
        }
        // Image chosen from the gallery
        if (requestCode == 2) {
            Uri data = intent.getData();
            // The _data column gives a file system path, which compressImage needs in place of the
            // content URI.
            String[] strArr = {"_data"};
            Cursor query = activity.getContentResolver().query(data, strArr, null, null, null);
            // No cursor, no row or no file path column: the picture cannot be read by path.
            if (query == null || !query.moveToFirst() || query.getColumnIndex(strArr[0]) < 0) {
                if (query != null) query.close();
                Toast.makeText(activity, "Some error occurred.", Toast.LENGTH_LONG).show();
                return;
            }
            String string = query.getString(query.getColumnIndex(strArr[0]));
            query.close();
            String compressedPath = ImageUtils.compressImage(string);
            Bitmap galleryBitmap = BitmapFactory.decodeFile(compressedPath, new BitmapFactory.Options());
            new File(compressedPath).delete();
            Log.w("image path.......", "" + string);
            // The upload name comes from the URI's display name, not from the file path read
            // above.
            uploadImage(getFileName(data, activity), galleryBitmap, activity, editor);
            return;
        }
        // File chosen for attachment
        if (requestCode == 3) {
            // Files are uploaded straight from the URI with putFile, with no compression, under
            // files/<social login username>/<random UUID>/<display name>.
            final Uri data = intent.getData();
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Uploading file. Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            // Unlike uploadImage, cancelling goes through UploadCancelListener, which is built
            // with this toolbar and the dialog.
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new UploadCancelListener(this, progressDialog));
            progressDialog.show();
            UploadManager uploadManager = this.uploader;
            String fileName = getFileName(data, activity);
            EditorUploadCallback fileUploadCallback = new EditorUploadCallback(editor, progressDialog, activity);
            StorageReference child = uploadManager.storageRef.child("files/"
                    + PrefsManager.getInstance(uploadManager.context).getSocialLoginUsername() + "/"
                    + UUID.randomUUID().toString() + "/" + fileName);
            UploadTask uploadTask = child.putFile(data);
            uploadManager.uploadService = uploadTask;
            // The listeners follow the same layout as in uploadImage, using the file variants of
            // each one.
            uploadTask.addOnFailureListener(new FileUploadFailureListener(fileUploadCallback));
            uploadTask.addOnSuccessListener(new FileUploadStarter(uploadManager, child, fileUploadCallback, fileName));
            uploadTask.addOnProgressListener(new FileUploadProgressListener(fileUploadCallback));
            uploadTask.addOnPausedListener(new FileUploadPausedListener(fileUploadCallback));
            uploadTask.addOnFailureListener(new GenericFailureLogger());
            uploadTask.addOnSuccessListener(new EmptyFileSuccessListener());
        }
    }

    /**
     * Must run before any upload, since it creates the UploadManager with the activity as context
     * and the Firebase Storage root reference. Each id passed to findViewById must exist in the
     * activity's current layout, or setting its click listener throws NullPointerException.
     * anchorView's padding sizes the color picker, and photoCallback goes to the picture dialog.
     */
    public final void setupEditor(final Activity activity, final RichEditor editor, final View anchorView, final PermissionHandler photoCallback) {
        this.uploader = new UploadManager();
        this.uploader.context = activity;
        this.uploader.storageRef = FirebaseStorage.getInstance().getReference();
        // The editing area is 200 high with 10 px padding on each side, and the outer view and the
        // editing area take different theme colors.
        editor.setEditorHeight(200);
        editor.setEditorBackgroundColor(activity.getResources().getColor(R.color.theme_color_dark));
        editor.setBackgroundColor(activity.getResources().getColor(R.color.theme_color_light));
        editor.setPadding(10, 10, 10, 10);
        editor.setPlaceholder(activity.getResources().getString(R.string.insert_text));
        editor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
            }
        });
        activity.findViewById(R.id.action_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                editor.undo();
            }
        });
        activity.findViewById(R.id.action_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                editor.redo();
            }
        });
        activity.findViewById(R.id.action_bold).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                editor.setBold();
            }
        });
        activity.findViewById(R.id.action_italic).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                editor.setItalic();
            }
        });
        activity.findViewById(R.id.action_subscript).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                editor.setSubscript();
            }
        });
        activity.findViewById(R.id.action_superscript).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                editor.setSuperscript();
            }
        });
        activity.findViewById(R.id.action_strikethrough).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                editor.setStrikeThrough();
            }
        });
        activity.findViewById(R.id.action_underline).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                editor.setUnderline();
            }
        });
        // Heading buttons 1 to 6 pass their number straight to setHeading.
        activity.findViewById(R.id.action_heading1).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                editor.setHeading(1);
            }
        });
        activity.findViewById(R.id.action_heading2).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                editor.setHeading(2);
            }
        });
        activity.findViewById(R.id.action_heading3).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                editor.setHeading(3);
            }
        });
        activity.findViewById(R.id.action_heading4).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                editor.setHeading(4);
            }
        });
        activity.findViewById(R.id.action_heading5).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                editor.setHeading(5);
            }
        });
        activity.findViewById(R.id.action_heading6).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                editor.setHeading(6);
            }
        });
        // Both color buttons open the same picker, and only the target string tells the picker's
        // listener whether the choice applies to text or to background.
        activity.findViewById(R.id.action_txt_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                showColorPicker(EditorToolbar.this, activity, anchorView, editor, "textColor");
            }
        });
        activity.findViewById(R.id.action_bg_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                showColorPicker(EditorToolbar.this, activity, anchorView, editor, "backgroundColor");
            }
        });
        activity.findViewById(R.id.action_indent).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                editor.setIndent();
            }
        });
        activity.findViewById(R.id.action_outdent).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                editor.setOutdent();
            }
        });
        activity.findViewById(R.id.action_align_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                editor.setAlignLeft();
            }
        });
        activity.findViewById(R.id.action_align_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                editor.setAlignCenter();
            }
        });
        activity.findViewById(R.id.action_align_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                editor.setAlignRight();
            }
        });
        activity.findViewById(R.id.action_blockquote).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                editor.setBlockquote();
            }
        });
        activity.findViewById(R.id.action_bullets).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                editor.setBullets();
            }
        });
        activity.findViewById(R.id.action_number_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                editor.setNumbers();
            }
        });
        activity.findViewById(R.id.action_insert_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // PhotoChoiceListener gets the labels, the permission callback and the activity;
                // Cancel is a list entry, not a dialog button.
                final CharSequence[] charSequenceArr = {"Take Photo", "Choose from Gallery", "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Add Photo!");
                builder.setItems(charSequenceArr, new PhotoChoiceListener(charSequenceArr, photoCallback, activity));
                builder.show();
            }
        });
        activity.findViewById(R.id.action_insert_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("*/*");
                intent.setAction("android.intent.action.GET_CONTENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/*", "text/*"});
                activity.startActivityForResult(Intent.createChooser(intent, "Select File"), 3);
            }
        });
        // setOnLongClickListener makes the view long-clickable, so setLongClickable(false) has to
        // come after it; the listener also returns true, marking any long press that reaches it as
        // handled.
        editor.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                return true;
            }
        });
        editor.setLongClickable(false);
    }
}

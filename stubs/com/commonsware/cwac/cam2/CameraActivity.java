// Stands in for cwac-cam2's CameraActivity: a camera screen whose shutter writes a JPEG picture to the EXTRA_OUTPUT file (a file Uri).
package com.commonsware.cwac.cam2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Date;

/**
 * A single button replaces the camera preview; each press saves a drawn JPEG at the EXTRA_OUTPUT
 * Uri's path and finishes, returning that Uri on success or RESULT_CANCELED if the write fails.
 */
public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button shutter = new Button(this);
        shutter.setText("Take picture");
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        setContentView(shutter);
    }

    /** With no camera to read, the picture is a plain frame stamped with the time it was taken. */
    void takePicture() {
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(32);
        canvas.drawText(DateFormat.getDateTimeInstance().format(new Date()), 32, 240, paint);
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (getIntent().getBooleanExtra("cwac_cam2_update_media_store", false)) {
            MediaScannerConnection.scanFile(this, new String[]{output.getPath()}, new String[]{"image/jpeg"}, null);
        }
        setResult(RESULT_OK, new Intent().setData(output));
        finish();
    }
}

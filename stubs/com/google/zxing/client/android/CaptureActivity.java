package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.selrilia.home.utils.Actions;

import java.io.File;

/**
 * Stands in for the zxing Android scanner screen (CaptureActivity). There is no camera: it scans
 * the newest image file in the fixed folder "scan" under the app's external files dir (its cache
 * dir when there is no external storage), with zxing core. The text goes back as the result
 * (extra "result") and as the broadcast Actions.ACTIVITY_ACTION.CMD_ACTIVITY_REV_ACTION with cmd
 * 4113, result and UID (the "UID" extra the scan was started with, else 0), and the screen closes.
 * Without an image or a code in it, the screen says so and stays open.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView info = new TextView(this);
        info.setGravity(Gravity.CENTER);
        setContentView(info);
        File root = getExternalFilesDir(null);
        File dir = new File(root != null ? root : getCacheDir(), "scan");
        File image = null;
        File[] files = dir.listFiles();
        if (files != null)
            for (File f : files)
                if (image == null || f.lastModified() > image.lastModified())
                    image = f;
        Bitmap bitmap = image == null ? null : BitmapFactory.decodeFile(image.getPath());
        if (bitmap == null) {
            info.setText("No image to scan in " + dir);
            return;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, pixels)))).getText();
            setResult(RESULT_OK, new Intent().putExtra("result", text));
            sendBroadcast(new Intent(Actions.ACTIVITY_ACTION.CMD_ACTIVITY_REV_ACTION).putExtra("cmd", 4113)
                    .putExtra("result", text).putExtra("UID", getIntent().getIntExtra("UID", 0)));
            finish();
        } catch (NotFoundException e) {
            info.setText("No code found in " + image);
        }
    }
}

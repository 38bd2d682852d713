/*
 * Builds bitmaps: QR codes drawn pixel by pixel from a ZXing bit matrix, images decoded from
 * resources or files through BitmapFactory, and filtered scaled copies.
 */
package com.selrilia.home.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class BitmapUtil {
    private static final int QR_SIZE = 480;

    /**
     * A black-on-white QR code of the text, or null when it cannot be encoded.
     */
    public static Bitmap generateQRCode(Context context, String text) {
        try {
            // The matrix size is read back from the result rather than assumed to be QR_SIZE.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            int w = matrix.getWidth(), h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Pixels are stored row by row, so with w = 480 the module at x = 2, y = 1
                    // lands at index 482.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap getBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap getBitmapFromFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap getResizedBitmap(Bitmap bitmap, int width, int height) {
        // Passing true filters the scaled pixels instead of sampling the nearest one.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}

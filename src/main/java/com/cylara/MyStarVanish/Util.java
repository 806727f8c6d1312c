package com.cylara.MyStarVanish;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

    /** The bitmap's bytes in the given format; the bitmap is recycled when asked. */
    public static byte[] bmpToByteArray(Bitmap bmp, Bitmap.CompressFormat format, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(format, 100, output);
        if (needRecycle)
            bmp.recycle();
        return output.toByteArray();
    }
}

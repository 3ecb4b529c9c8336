package com.gallerix.app.imagecrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

import com.gallerix.app.adapters.BitmapApplication;

/**
 * Crop screen without a user interface. It cuts the largest centred aspectX:aspectY area from the
 * image at "image-path", scales it to outputX x outputY and leaves it in BitmapApplication, then
 * finishes with RESULT_OK. An image that cannot be read leaves a null bitmap and RESULT_CANCELED.
 */
public class CropImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        int outputX = intent.getIntExtra("outputX", 0);
        int outputY = intent.getIntExtra("outputY", 0);
        Bitmap cropped = crop(intent.getStringExtra("image-path"), outputX, outputY,
                intent.getIntExtra("aspectX", outputX), intent.getIntExtra("aspectY", outputY));

        BitmapApplication.setBitmap(cropped);
        setResult(cropped != null ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    /**
     * Returns null when the path, sizes or aspect are missing or the file does not decode. For
     * example, 4000x3000 at 1:1 to 612x612 decodes at sample 4 (1000x750) and cuts 750x750 from
     * x 125.
     */
    private Bitmap crop(String path, int outputX, int outputY, int aspectX, int aspectY) {
        if (path == null || outputX <= 0 || outputY <= 0 || aspectX <= 0 || aspectY <= 0) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }

        // Halves while the cropped area stays at least the output size.
        Rect area = centredArea(options.outWidth, options.outHeight, aspectX, aspectY);
        int sample = 1;
        while (area.width() / (sample * 2) >= outputX && area.height() / (sample * 2) >= outputY) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }

        Bitmap result = Bitmap.createBitmap(outputX, outputY, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source, centredArea(source.getWidth(), source.getHeight(), aspectX, aspectY),
                new Rect(0, 0, outputX, outputY), new Paint(Paint.FILTER_BITMAP_FLAG));
        source.recycle();
        return result;
    }

    /**
     * The largest area of this aspect that fits width x height, centred.
     */
    private static Rect centredArea(int width, int height, int aspectX, int aspectY) {
        int cropWidth = width;
        int cropHeight = height;
        if ((long) width * aspectY > (long) height * aspectX) {
            cropWidth = (int) ((long) height * aspectX / aspectY);
        } else {
            cropHeight = (int) ((long) width * aspectY / aspectX);
        }
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        return new Rect(left, top, left + cropWidth, top + cropHeight);
    }
}

package com.vallevel.rbt.baseline.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Makes the blurred backdrop of a cover image off the main thread and hands it to the
 * listener on the main thread.
 */
public class BitmapLoadTask extends AsyncTask<Bitmap, Void, Bitmap> {

    public interface OnBitmapLoadedListener {
        void onBitmapLoaded(Bitmap output);
    }

    private OnBitmapLoadedListener listener;

    public void setOnBitmapLoadedListener(OnBitmapLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(Bitmap... bitmaps) {
        if (bitmaps == null || bitmaps.length == 0 || bitmaps[0] == null) {
            return null;
        }
        return BitmapBlurUtils.blur(bitmaps[0], 2.0f, 25);
    }

    @Override
    protected void onPostExecute(Bitmap output) {
        if (listener != null && output != null) {
            listener.onBitmapLoaded(output);
        }
    }
}

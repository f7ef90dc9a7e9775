/*
 * captureBitmap converts a screen rectangle measured from the top left into GL's bottom-left
 * origin. It then queues the pixel read on the surface's GL thread, flips the rows and the channel
 * order into an ARGB bitmap, and posts the finished bitmap to the UI thread through the activity.
 */
package com.seldalia.play68appsdk.Lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.IntBuffer;

/**
 * Reads a part of a GL surface on its GL thread and hands it, the right way up, to the UI thread.
 */
public class SnapsShotBitmap {

    public interface BitmapReadyCallbacks {
        void onBitmapReady(Bitmap bitmap);
    }

    private Activity mActivity;
    private GLSurfaceView mGLSurfaceView;

    public SnapsShotBitmap(Activity activity, GLSurfaceView glSurfaceView) {
        mActivity = activity;
        mGLSurfaceView = glSurfaceView;
    }

    /**
     * x and y count from the top left, as on the screen; GL counts rows from the bottom.
     */
    public void captureBitmap(final int x, final int y, final int width, final int height, final BitmapReadyCallbacks callbacks) {
        // Example: with a surface 1000 high, y 100 and height 200, glY is 1000 - 100 - 200 = 700,
        // which is the bottom row of the same rectangle in GL terms.
        final int glY = mGLSurfaceView.getHeight() - y - height;
        // GL calls only work on the thread that owns the context, so the read is queued there
        // rather than run on the caller's thread.
        mGLSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                IntBuffer buffer = IntBuffer.allocate(width * height);
                GLES20.glReadPixels(x, glY, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
                int[] pixels = buffer.array();
                int[] flipped = new int[width * height];
                for (int row = 0; row < height; row++) {
                    for (int col = 0; col < width; col++) {
                        // RGBA bytes read as a little-endian int are ABGR: swap red and blue
                        int p = pixels[row * width + col];
                        // GL's row 0 is the bottom row, so it is written to the last row of the
                        // bitmap; with height 200, row 0 lands at row 199.
                        flipped[(height - 1 - row) * width + col] = (p & 0xff00ff00) | ((p << 16) & 0xff0000) | ((p >> 16) & 0xff);
                    }
                }
                final Bitmap bitmap = Bitmap.createBitmap(flipped, width, height, Bitmap.Config.ARGB_8888);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callbacks.onBitmapReady(bitmap);
                    }
                });
            }
        });
    }
}

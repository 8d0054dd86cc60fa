/*
 * Draws raw RGB_565 frames onto a Surface from a dedicated HandlerThread. display and
 * updateResolution post messages, and the handler copies each frame into a reused Bitmap and
 * scales it to fill the locked canvas. Messages run in posting order, so a resolution change
 * applies to frames posted after it.
 */
package com.elvefen.gmplayer.deprecated;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;

import com.elvefen.gmplayer.Log;

import java.nio.ByteBuffer;

class SurfaceDisplayer {
    private static final String LOG_TAG = "SurfaceDisplayer";
    private static final int MESSAGE_DISPLAY = 0x00;
    private static final int MESSAGE_UPDATE_RESOLUTION = 0x01;
    private Handler mHandler;
    private HandlerThread mThread;
    private Bitmap mBitmap;
    private Surface mSurface;
    public SurfaceDisplayer(int width, int height, Surface surface) {
        mSurface = surface;
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        mThread = new HandlerThread("SurfaceDisplayer");
        mThread.start();
        mHandler = new Handler(mThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_DISPLAY:
                        final ByteBuffer b = (ByteBuffer)msg.obj;
                        _display(b);
                        break;
                    case MESSAGE_UPDATE_RESOLUTION:
                        _updateResolution(msg.arg1, msg.arg2);
                        break;
                }
            }
        };
    }

    /**
     * Drops the frame and returns false while an earlier one is still pending, so at most one
     * display message waits in the queue; the message holds a reference to the caller's buffer,
     * not a copy.
     */
    public boolean display(ByteBuffer buffer) {
        if (mHandler.hasMessages(MESSAGE_DISPLAY))
            return false;

        Message msg = Message.obtain();
        msg.what = MESSAGE_DISPLAY;
        msg.obj = buffer;
        mHandler.sendMessage(msg);
        return true;
    }

    public void updateResolution(int width, int height) {
        Message msg = Message.obtain();
        msg.what = MESSAGE_UPDATE_RESOLUTION;
        msg.arg1 = width;
        msg.arg2 = height;
        mHandler.sendMessage(msg);
    }

    public void stop() {
        // Quitting the looper discards pending messages, and later posts are not delivered.
        mThread.quit();
    }

    final void _display(ByteBuffer buffer) {
        try {
            // The buffer must hold at least width*height*2 bytes for RGB_565; a shorter one throws
            // and the frame is skipped.
            mBitmap.copyPixelsFromBuffer(buffer);
        } catch (Exception ex) {
            Log.e(LOG_TAG, "Incorrect bitmap size!");
            return;
        }

        Canvas c = null;
        try {
            c = mSurface.lockCanvas(null);
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        } catch (Surface.OutOfResourcesException oore) {
            oore.printStackTrace();
        }

        if (c != null) {
            // A null source rect with a full-canvas destination stretches the bitmap to the
            // surface size.
            RectF r = new RectF(0, 0, c.getWidth(), c.getHeight());
            c.drawBitmap(mBitmap, null, r, null);
            try {
                mSurface.unlockCanvasAndPost(c);
            } catch (IllegalArgumentException iae) {
                iae.printStackTrace();
            }
        }
        System.gc();
    }

    final void _updateResolution(int width, int height) {
        // Runs on the handler thread, so no drawing uses the old bitmap while it is recycled.
        mBitmap.recycle();
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
    }
}

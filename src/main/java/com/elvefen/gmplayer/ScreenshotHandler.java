/*
 * Starts a new ScreenshotThread for each request, passing the callback handler, bitmap and path,
 * and returns without waiting.
 */
package com.elvefen.gmplayer;

import android.graphics.Bitmap;
import android.os.Handler;

class ScreenshotHandler
{
    static void screenshot(Handler callback, Bitmap bmp, boolean use_original, String path, String module, String make)
    {
        new ScreenshotThread(callback, bmp, use_original, path, module, make).start();
    }
}

/*
 * Stand-in for the native side of com.WelnoRel.ffmpeg (libraries "ffmpeg" and "myffmpeg", which can't be had): a
 * Robolectric shadow, registered for every run in src/test/resources/robolectric.properties. load() has no
 * libraries to load; Init/DecoderNal/Destroy, which the frame capture (advancedfunction.Screenshot) calls, hand
 * back a plain mid-grey RGB565 frame of the size given to Init for an access unit that holds a key frame, and -1
 * for anything else. The audio natives, used only by deprecated code, keep Robolectric's defaults (0).
 */
package com.elvefen.standin;

import com.WelnoRel.ffmpeg;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ffmpeg.class, isInAndroidSdk = false)
public class ShadowFfmpeg {

    /** RGB565 mid grey (0x7BEF), stored little-endian as Bitmap.copyPixelsFromBuffer reads it. */
    public static final int GREY = 0x7BEF;

    private int width, height;

    @Implementation
    protected void load() {
    }

    @Implementation
    protected int Init(int width, int height) {
        this.width = width;
        this.height = height;
        return 0;
    }

    @Implementation
    protected int DecoderNal(byte[] in, int size, byte[] out) {
        int pixels = width * height;
        if (pixels <= 0 || out == null || out.length < pixels * 2 || !hasKeyFrame(in, size)) {
            return -1;
        }
        for (int i = 0; i < pixels; i++) {
            out[2 * i] = (byte) GREY;
            out[2 * i + 1] = (byte) (GREY >> 8);
        }
        return pixels * 2;
    }

    @Implementation
    protected int Destroy() {
        width = height = 0;
        return 0;
    }

    /** Whether an Annex-B start code is followed by an IDR slice (NAL type 5). */
    static boolean hasKeyFrame(byte[] in, int size) {
        for (int i = 0; in != null && i + 3 < Math.min(size, in.length); i++) {
            if (in[i] == 0 && in[i + 1] == 0 && in[i + 2] == 1 && (in[i + 3] & 0x1F) == 5) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Stand-in for the native side of com.WelnoRel.ffmpeg (libraries "ffmpeg" and "myffmpeg", which can't be had): a
 * Robolectric shadow, registered for every run in src/test/resources/robolectric.properties. load() has no
 * libraries to load; Init/DecoderNal/Destroy, which the frame capture (advancedfunction.Screenshot) calls, decode
 * with jcodec's pure-Java H.264 decoder: Init keeps a decoder for the size given, DecoderNal decodes the Annex-B
 * access unit it is handed (SPS, PPS, IDR) and writes the picture as RGB565 at that size (BT.601 limited range, as
 * ffmpeg converts a stream that flags no range; little-endian, as Bitmap.copyPixelsFromBuffer reads it), or returns
 * -1 when nothing decodes; Destroy drops the decoder. The audio natives, used only by deprecated code, keep
 * Robolectric's defaults (0).
 */
package com.elvefen.standin;

import com.WelnoRel.ffmpeg;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.Yuv420pToRgb;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;

@Implements(value = ffmpeg.class, isInAndroidSdk = false)
public class ShadowFfmpeg {

    private H264Decoder decoder;
    private int width, height;

    @Implementation
    protected void load() {
    }

    @Implementation
    protected int Init(int width, int height) {
        this.width = width;
        this.height = height;
        decoder = new H264Decoder();
        return 0;
    }

    @Implementation
    protected int DecoderNal(byte[] in, int size, byte[] out) {
        if (decoder == null || width <= 0 || height <= 0 || out == null || out.length < width * height * 2) {
            return -1;
        }
        Picture yuv;
        try {
            // jcodec writes whole macroblocks, so its planes are rounded up to 16.
            yuv = decoder.decodeFrame(ByteBuffer.wrap(in, 0, size),
                    Picture.create((width + 15) & ~15, (height + 15) & ~15, ColorSpace.YUV420J).getData());
        } catch (RuntimeException e) {
            return -1;
        }
        if (yuv == null) {
            return -1;
        }
        Picture rgb = Picture.create(yuv.getWidth(), yuv.getHeight(), ColorSpace.RGB);
        new Yuv420pToRgb().transform(yuv, rgb);
        byte[] p = rgb.getPlaneData(0); // R, G, B per pixel, each less 128
        for (int y = 0; y < Math.min(height, yuv.getHeight()); y++) {
            for (int x = 0; x < Math.min(width, yuv.getWidth()); x++) {
                int i = 3 * (y * yuv.getWidth() + x), o = 2 * (y * width + x);
                int pixel = (p[i] + 128) >> 3 << 11 | (p[i + 1] + 128) >> 2 << 5 | (p[i + 2] + 128) >> 3;
                out[o] = (byte) pixel;
                out[o + 1] = (byte) (pixel >> 8);
            }
        }
        return width * height * 2;
    }

    @Implementation
    protected int Destroy() {
        decoder = null;
        width = height = 0;
        return 0;
    }
}

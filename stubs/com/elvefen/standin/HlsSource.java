/*
 * Stand-in for an HLS source (a web server the player library's HLS mode reads; none can be had here): an HTTP
 * server on 127.0.0.1 that serves a master playlist, a media playlist of three one-second segments (VOD, with
 * EXT-X-ENDLIST) and the segments themselves as MPEG-TS, made on request from RtspCamera's H.264 clip (one key
 * frame per segment) and silent ADTS AAC-LC at 16 kHz.
 */
package com.elvefen.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HlsSource implements Closeable {

    public static final int SEGMENTS = 3;

    private final HttpServer http;
    /** Paths requested, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public HlsSource() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            byte[] body;
            if (path.equals("/master.m3u8")) {
                body = "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=400000,CODECS=\"avc1.42c01e,mp4a.40.2\"\nmedia/index.m3u8\n".getBytes("UTF-8");
            } else if (path.equals("/media/index.m3u8")) {
                StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:0\n");
                for (int i = 0; i < SEGMENTS; i++) list.append("#EXTINF:1.0,\nseg").append(i).append(".ts\n");
                body = list.append("#EXT-X-ENDLIST\n").toString().getBytes("UTF-8");
            } else if (path.matches("/media/seg\\d+\\.ts") && Integer.parseInt(path.replaceAll("\\D", "")) < SEGMENTS) {
                // Each segment is built in memory on every request rather than read from stored
                // files, so every fetch of a segment runs a fresh jcodec key-frame encode through
                // RtspCamera.idr.
                body = segment(Integer.parseInt(path.replaceAll("\\D", "")));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
    }

    public String uri() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/master.m3u8";
    }

    @Override
    public void close() {
        http.stop(0);
    }

    /** One second: PAT, PMT, 15 video access units (PID 0x100) and 16 AAC frames (PID 0x101). */
    static byte[] segment(int index) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] pat = {0, 0x00, (byte) 0xB0, 13, 0, 1, (byte) 0xC1, 0, 0, 0, 1, (byte) 0xF0, 0, 0, 0, 0, 0};
        byte[] pmt = {0, 0x02, (byte) 0xB0, 23, 0, 1, (byte) 0xC1, 0, 0, (byte) 0xE1, 0, (byte) 0xF0, 0,
                0x1B, (byte) 0xE1, 0x00, (byte) 0xF0, 0, 0x0F, (byte) 0xE1, 0x01, (byte) 0xF0, 0, 0, 0, 0, 0};
        crc(pat);
        crc(pmt);
        out.write(packet(0, true, pat, 0, pat.length, 0), 0, 188);
        out.write(packet(0x1000, true, pmt, 0, pmt.length, 0), 0, 188);
        int[] videoCounter = {0}, audioCounter = {0};
        long base = 900000 + index * 90000L;
        for (int f = 0; f < RtspCamera.FPS; f++) {
            ByteArrayOutputStream au = new ByteArrayOutputStream();
            byte[][] nals = f == 0 ? new byte[][] {{9, (byte) 0xF0}, RtspCamera.sps(), RtspCamera.pps(), RtspCamera.idr(index)}
                    : new byte[][] {{9, (byte) 0xF0}, RtspCamera.pSlice(f)};
            for (byte[] nal : nals) {
                au.write(new byte[] {0, 0, 0, 1}, 0, 4);
                au.write(nal, 0, nal.length);
            }
            pes(out, 0x100, 0xE0, base + f * (90000 / RtspCamera.FPS), au.toByteArray(), videoCounter);
        }
        byte[] raw = RtspCamera.silentAac();
        for (int a = 0; a < 16; a++) {
            int len = 7 + raw.length;
            byte[] adts = new byte[len];
            adts[0] = (byte) 0xFF;
            adts[1] = (byte) 0xF1;
            adts[2] = (byte) ((1 << 6) | (8 << 2)); // AAC-LC, 16000 Hz
            adts[3] = (byte) ((1 << 6) | (len >> 11)); // mono
            adts[4] = (byte) (len >> 3);
            adts[5] = (byte) (((len & 7) << 5) | 0x1F);
            adts[6] = (byte) 0xFC;
            System.arraycopy(raw, 0, adts, 7, raw.length);
            pes(out, 0x101, 0xC0, base + a * 5760L, adts, audioCounter);
        }
        return out.toByteArray();
    }

    /** CRC-32/MPEG-2 of a section (after the pointer field) into its last four bytes. */
    private static void crc(byte[] section) {
        int crc = 0xFFFFFFFF;
        for (int i = 1; i < section.length - 4; i++) {
            crc ^= (section[i] & 0xFF) << 24;
            for (int k = 0; k < 8; k++) crc = crc < 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
        }
        for (int k = 0; k < 4; k++) section[section.length - 4 + k] = (byte) (crc >> (24 - 8 * k));
    }

    private static void pes(ByteArrayOutputStream out, int pid, int streamId, long pts, byte[] payload, int[] counter) {
        ByteArrayOutputStream pes = new ByteArrayOutputStream();
        int len = streamId == 0xE0 ? 0 : payload.length + 8;
        pes.write(0);
        pes.write(0);
        pes.write(1);
        pes.write(streamId);
        pes.write(len >> 8);
        pes.write(len);
        pes.write(0x80);
        pes.write(0x80);
        pes.write(5);
        pes.write(0x21 | (int) ((pts >> 29) & 0x0E));
        pes.write((int) (pts >> 22));
        pes.write((int) (((pts >> 14) & 0xFE) | 1));
        pes.write((int) (pts >> 7));
        pes.write((int) (((pts << 1) & 0xFE) | 1));
        pes.write(payload, 0, payload.length);
        byte[] b = pes.toByteArray();
        for (int off = 0; off < b.length; off += 184) {
            out.write(packet(pid, off == 0, b, off, Math.min(184, b.length - off), counter[0]++), 0, 188);
        }
    }

    private static byte[] packet(int pid, boolean start, byte[] data, int off, int len, int counter) {
        byte[] p = new byte[188];
        p[0] = 0x47;
        p[1] = (byte) ((start ? 0x40 : 0) | (pid >> 8));
        p[2] = (byte) pid;
        int pos = 4;
        if (len < 184) { // stuffing in an adaptation field
            p[3] = (byte) (0x30 | (counter & 15));
            int fieldLength = 183 - len;
            p[4] = (byte) fieldLength;
            if (fieldLength > 0) {
                for (int i = 6; i < 5 + fieldLength; i++) p[i] = (byte) 0xFF;
            }
            pos = 5 + fieldLength;
        } else {
            p[3] = (byte) (0x10 | (counter & 15));
        }
        System.arraycopy(data, off, p, pos, len);
        return p;
    }
}

/*
 * Stand-in for an RTSP network camera (a device that can't be had here), the source the player library
 * (com.elvefen.gmplayer) plays live: a server on 127.0.0.1 that speaks RTSP/1.0 over TCP with RTP interleaved
 * in the same connection ('$' frames). It asks for Digest auth on DESCRIBE, describes H.264 with SPS/PPS in its
 * SDP and optional G.711 (PCMU, PCMA) or AAC (MPEG4-GENERIC) audio, answers OPTIONS, SETUP, PLAY, PAUSE and
 * TEARDOWN, and streams a small real H.264 clip (176x144, 15 fps, a key frame of eight colour bars each second,
 * encoded by the served pure-Java encoder jcodec 0.2.5, skipped P frames between) with key frames cut into FU-A
 * packets. A run can make it drop the link, stall (send nothing) or lose video packets.
 */
package com.elvefen.standin;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RtspCamera implements Closeable {

    public static final int AUDIO_NONE = 0, AUDIO_PCMU = 1, AUDIO_PCMA = 2, AUDIO_AAC = 3;
    public static final int WIDTH = 176, HEIGHT = 144, FPS = 15, TONE_HZ = 500;
    static final String REALM = "StandInCamera", NONCE = "5f1e0c9a";
    static final int MTU = 1400;

    private final ServerSocket server;
    private final String user, password;
    private final int audio;
    /** Request lines received, "METHOD uri", in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public volatile int videoPacketsSent, audioPacketsSent, framesSent;
    private volatile boolean playing, stalled;
    private volatile int packetsToLose, generation;
    private volatile Socket client;
    private int videoSeq, audioSeq, frame;
    private long audioSample = 80000;

    public RtspCamera(String user, String password, int audio) throws IOException {
        this.user = user;
        this.password = password;
        this.audio = audio;
        server = new ServerSocket(0, 4, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "RtspCamera");
        accept.setDaemon(true);
        accept.start();
    }

    public String uri() {
        return "rtsp://127.0.0.1:" + server.getLocalPort() + "/live";
    }

    /** Closes the client's connection, as a camera that lost its network does. */
    public void dropLink() throws IOException {
        playing = false;
        if (client != null) client.close();
    }

    /** Goes on holding the connection but sends nothing more, not even answers. */
    public void stall() {
        stalled = true;
    }

    /** The next n video packets are counted in the sequence numbers but never sent. */
    public void loseVideoPackets(int n) {
        packetsToLose = n;
    }

    @Override
    public void close() throws IOException {
        playing = false;
        server.close();
        if (client != null) client.close();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                client = s;
                serve(s);
            } catch (IOException e) {
                // the client went away; wait for the next one
            }
            playing = false;
        }
    }

    private void serve(Socket s) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
        OutputStream out = s.getOutputStream();
        String line;
        while ((line = in.readLine()) != null) {
            if (line.isEmpty()) continue;
            String[] request = line.split(" ");
            Map<String, String> h = new HashMap<>();
            while ((line = in.readLine()) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                h.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            requests.add(request[0] + " " + request[1]);
            if (stalled) continue;
            String head = "RTSP/1.0 200 OK\r\nCSeq: " + h.get("cseq") + "\r\n", body = "";
            switch (request[0]) {
                case "OPTIONS":
                    head += "Public: OPTIONS, DESCRIBE, SETUP, PLAY, PAUSE, TEARDOWN\r\n";
                    break;
                case "DESCRIBE":
                    if (!authorized(h.get("authorization"))) {
                        head = "RTSP/1.0 401 Unauthorized\r\nCSeq: " + h.get("cseq") + "\r\nWWW-Authenticate: Digest realm=\""
                                + REALM + "\", nonce=\"" + NONCE + "\"\r\n";
                        break;
                    }
                    body = sdp();
                    head += "Content-Base: " + uri() + "/\r\nContent-Type: application/sdp\r\nContent-Length: " + body.length() + "\r\n";
                    break;
                case "SETUP":
                    head += "Session: 4242;timeout=60\r\nTransport: " + h.get("transport") + "\r\n";
                    break;
                case "PLAY":
                    head += "Session: 4242\r\n";
                    break;
                case "PAUSE":
                    playing = false;
                    head += "Session: 4242\r\n";
                    break;
                case "TEARDOWN":
                    playing = false;
                    break;
                default:
                    head = "RTSP/1.0 405 Method Not Allowed\r\nCSeq: " + h.get("cseq") + "\r\n";
            }
            synchronized (out) {
                out.write((head + "\r\n" + body).getBytes("ISO-8859-1"));
                out.flush();
            }
            if (request[0].equals("PLAY") && !playing) {
                frame = (frame + FPS - 1) / FPS * FPS; // a (resumed) stream starts with a key frame
                playing = true;
                int g = ++generation; // a media thread of an earlier PLAY stops at once
                Thread media = new Thread(() -> stream(out, g), "RtspCamera media");
                media.setDaemon(true);
                media.start();
            }
        }
    }

    private boolean authorized(String authorization) {
        if (authorization == null) return false;
        Map<String, String> f = new HashMap<>();
        Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(authorization);
        while (m.find()) f.put(m.group(1), m.group(2));
        String expected = md5(md5(user + ":" + REALM + ":" + password) + ":" + NONCE + ":" + md5("DESCRIBE:" + f.get("uri")));
        return authorization.startsWith("Digest ") && user.equals(f.get("username")) && expected.equals(f.get("response"));
    }

    private String sdp() {
        Base64.Encoder b64 = Base64.getEncoder();
        String sdp = "v=0\r\no=- 1 1 IN IP4 127.0.0.1\r\ns=Stand-in camera\r\nt=0 0\r\n"
                + "m=video 0 RTP/AVP 96\r\na=rtpmap:96 H264/90000\r\na=framerate:" + FPS + "\r\n"
                + "a=fmtp:96 packetization-mode=1;profile-level-id=42C01E;sprop-parameter-sets="
                + b64.encodeToString(sps()) + "," + b64.encodeToString(pps()) + "\r\na=control:trackID=0\r\n";
        if (audio == AUDIO_PCMU || audio == AUDIO_PCMA) {
            int pt = audio == AUDIO_PCMU ? 0 : 8;
            sdp += "m=audio 0 RTP/AVP " + pt + "\r\na=rtpmap:" + pt + (audio == AUDIO_PCMU ? " PCMU" : " PCMA") + "/8000\r\n";
        } else if (audio == AUDIO_AAC) {
            sdp += "m=audio 0 RTP/AVP 97\r\na=rtpmap:97 MPEG4-GENERIC/8000/1\r\n"
                    + "a=fmtp:97 streamtype=5;profile-level-id=15;mode=AAC-hbr;config=1588;sizelength=13;indexlength=3;indexdeltalength=3\r\n";
        }
        return audio == AUDIO_NONE ? sdp : sdp + "a=control:trackID=1\r\n";
    }

    /** 15 video frames a second; 20 ms G.711 packets or 128 ms AAC frames in step with them. */
    private void stream(OutputStream out, int g) {
        try {
            long start = System.nanoTime(), sent = 0;
            int first = frame;
            while (playing && !stalled && g == generation) {
                long ts = 900000 + frame * (90000L / FPS); // clocks start at 10 s, as a camera's do not at 0
                if (frame % FPS == 0) {
                    sendVideo(out, sps(), ts, false);
                    sendVideo(out, pps(), ts, false);
                    byte[] idr = idr(frame / FPS);
                    for (int off = 1; off < idr.length; off += MTU) {
                        int n = Math.min(MTU, idr.length - off);
                        byte[] fu = new byte[n + 2];
                        fu[0] = (byte) ((idr[0] & 0x60) | 28);
                        fu[1] = (byte) ((off == 1 ? 0x80 : 0) | (off + n == idr.length ? 0x40 : 0) | (idr[0] & 0x1F));
                        System.arraycopy(idr, off, fu, 2, n);
                        sendVideo(out, fu, ts, off + n == idr.length);
                    }
                } else {
                    sendVideo(out, pSlice(frame % FPS), ts, true);
                }
                framesSent = ++frame;
                long due = (long) (frame - first) * 1000 / FPS;
                while (audio != AUDIO_NONE && sent * 1000 / 8000 < due) {
                    sent += sendAudio(out);
                }
                long sleep = start / 1000000 + due - System.nanoTime() / 1000000;
                if (sleep > 0) Thread.sleep(sleep);
            }
        } catch (IOException | InterruptedException e) {
            if (g == generation) playing = false;
        }
    }

    private void sendVideo(OutputStream out, byte[] payload, long ts, boolean marker) throws IOException {
        int seq = videoSeq++ & 0xFFFF;
        if (packetsToLose > 0) {
            packetsToLose--;
            return;
        }
        send(out, 0, 96, seq, ts, marker, payload, 0);
        videoPacketsSent++;
    }

    /** Returns the samples (at 8000 Hz) the packet holds. */
    private int sendAudio(OutputStream out) throws IOException {
        byte[] payload;
        int samples;
        if (audio == AUDIO_AAC) {
            byte[] au = silentAac();
            samples = 1024;
            payload = new byte[4 + au.length];
            payload[1] = 16; // AU-headers-length in bits
            payload[2] = (byte) (au.length >> 5);
            payload[3] = (byte) (au.length << 3);
            System.arraycopy(au, 0, payload, 4, au.length);
        } else {
            samples = 160;
            payload = new byte[samples];
            for (int i = 0; i < samples; i++) {
                int pcm = tone(audioSample + i);
                payload[i] = (byte) (audio == AUDIO_PCMU ? ulaw(pcm) : alaw(pcm));
            }
        }
        send(out, 2, audio == AUDIO_PCMU ? 0 : audio == AUDIO_PCMA ? 8 : 97, audioSeq++ & 0xFFFF, audioSample, true, payload, 1);
        audioSample += samples;
        audioPacketsSent++;
        return samples;
    }

    private void send(OutputStream out, int channel, int pt, int seq, long ts, boolean marker, byte[] payload, int ssrc)
            throws IOException {
        int length = 12 + payload.length;
        byte[] p = new byte[4 + length];
        p[0] = '$';
        p[1] = (byte) channel;
        p[2] = (byte) (length >> 8);
        p[3] = (byte) length;
        p[4] = (byte) 0x80;
        p[5] = (byte) ((marker ? 0x80 : 0) | pt);
        p[6] = (byte) (seq >> 8);
        p[7] = (byte) seq;
        for (int i = 0; i < 4; i++) p[8 + i] = (byte) (ts >> (24 - 8 * i));
        p[15] = (byte) ssrc;
        System.arraycopy(payload, 0, p, 16, payload.length);
        synchronized (out) {
            out.write(p);
            out.flush();
        }
    }

    // ---- the clip: H.264 baseline; SPS, PPS and P frames written bit by bit to fit jcodec's key frames ----

    /** The sine the G.711 tracks carry, at 8000 Hz. */
    public static int tone(long sample) {
        return (int) (8000 * Math.sin(2 * Math.PI * TONE_HZ * sample / 8000));
    }

    public static byte[] sps() {
        Bits b = new Bits(0x67);
        b.u(8, 66).u(8, 0xC0).u(8, 30); // baseline, constrained, level 3.0
        b.ue(0).ue(1).ue(0).ue(0).ue(1).u(1, 0); // sps id, 5-bit frame_num, poc type 0 with 4-bit lsb, 1 ref frame, no gaps
        b.ue(WIDTH / 16 - 1).ue(HEIGHT / 16 - 1).u(1, 1).u(1, 1).u(1, 0).u(1, 0); // size, frame mbs only, no crop, no vui
        return b.nal();
    }

    public static byte[] pps() {
        Bits b = new Bits(0x68);
        b.ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0); // CAVLC, one slice group
        b.ue(0).ue(0).ue(0).u(1, 0).u(1, 0).u(1, 0); // qp 26, no deblocking control
        return b.nal();
    }

    /** A key frame of eight vertical colour bars (Y, Cb, Cr), moved one bar each second, encoded by jcodec. */
    public static byte[] idr(int second) {
        int[][] bars = {{180, 128, 128}, {162, 44, 142}, {131, 156, 44}, {112, 72, 58}, {84, 184, 198}, {65, 100, 212},
                {35, 212, 114}, {16, 128, 128}};
        Picture yuv = Picture.create(WIDTH, HEIGHT, ColorSpace.YUV420J);
        for (int c = 0; c < 3; c++) {
            int w = c == 0 ? WIDTH : WIDTH / 2;
            for (int i = 0; i < yuv.getPlaneData(c).length; i++) {
                yuv.getPlaneData(c)[i] = (byte) (bars[(i % w * (WIDTH / w) * 8 / WIDTH + second) % 8][c] - 128);
            }
        }
        H264Encoder encoder = H264Encoder.createH264Encoder();
        ByteBuffer slice = H264Utils.splitFrame(encoder.encodeIDRFrame(yuv, ByteBuffer.allocate(encoder.estimateBufferSize(yuv)))).get(2);
        byte[] nal = new byte[slice.remaining()];
        slice.get(nal);
        return nal;
    }

    /** A P frame in which every macroblock is skipped. */
    public static byte[] pSlice(int frameNum) {
        Bits b = new Bits(0x41);
        b.ue(0).ue(5).ue(0).u(5, frameNum & 31).u(4, 2 * frameNum & 15).u(1, 0).u(1, 0).u(1, 0).ue(0);
        return b.ue(WIDTH / 16 * (HEIGHT / 16)).nal();
    }

    /** One AAC-LC frame of silence (mono): a single channel element with no spectral data. */
    public static byte[] silentAac() {
        Bits b = new Bits(-1);
        b.u(3, 0).u(4, 0).u(8, 100).u(1, 0).u(2, 0).u(1, 0).u(6, 0).u(1, 0); // SCE, gain, long window, max_sfb 0
        b.u(1, 0).u(1, 0).u(1, 0).u(3, 7).align(); // no pulse, tns, gain control; END
        return b.out.toByteArray();
    }

    public static int ulaw(int pcm) {
        int sign = pcm < 0 ? 0x80 : 0;
        pcm = Math.min(Math.abs(pcm), 32635) + 0x84;
        int exp = 7;
        for (int mask = 0x4000; (pcm & mask) == 0 && exp > 0; mask >>= 1) exp--;
        return ~(sign | exp << 4 | (pcm >> (exp + 3)) & 0x0F) & 0xFF;
    }

    public static int alaw(int pcm) {
        int ix = pcm < 0 ? (~pcm) >> 4 : pcm >> 4;
        if (ix > 15) {
            int exp = 1;
            while (ix > 16 + 15) {
                ix >>= 1;
                exp++;
            }
            ix += (exp << 4) - 16;
        }
        return (pcm >= 0 ? ix | 0x80 : ix) ^ 0x55;
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("ISO-8859-1"))) hex.append(String.format("%02x", x));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Big-endian bit writer; nal() adds the stop bit and emulation prevention. */
    static final class Bits {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int cur, n;

        Bits(int header) {
            if (header >= 0) out.write(header);
        }

        Bits u(int bits, int v) {
            for (int i = bits - 1; i >= 0; i--) {
                cur = cur << 1 | (v >> i) & 1;
                if (++n == 8) {
                    out.write(cur);
                    cur = n = 0;
                }
            }
            return this;
        }

        Bits ue(int v) {
            int len = 32 - Integer.numberOfLeadingZeros(v + 1);
            return u(len - 1, 0).u(len, v + 1);
        }

        Bits align() {
            while (n != 0) u(1, 0);
            return this;
        }

        byte[] nal() {
            byte[] raw = u(1, 1).align().out.toByteArray();
            ByteArrayOutputStream nal = new ByteArrayOutputStream();
            int zeros = 0;
            for (byte x : raw) {
                if (zeros == 2 && (x & 0xFF) <= 3) {
                    nal.write(3);
                    zeros = 0;
                }
                nal.write(x);
                zeros = x == 0 ? zeros + 1 : 0;
            }
            return nal.toByteArray();
        }
    }
}

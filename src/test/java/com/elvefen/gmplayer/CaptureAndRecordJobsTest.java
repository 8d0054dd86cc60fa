/*
 * Robolectric tests of the player's file outputs against RtspCamera. The outputs are a view
 * screenshot, a thumbnail and a decoded-frame capture saved as JPEG, plus recordings saved as MP4
 * and AVI. Each player test runs through PlayerRun, waits for the reported paths, then opens the
 * files itself. check matches a path by pattern and samples JPEG colours, while walk and find read
 * MP4 boxes by size and four-character type. One test drives VideoContainer directly under
 * Robolectric's clock to check MP4 timing tables past 1024 samples.
 */
package com.elvefen.gmplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.TextureView;

import com.elvefen.gmplayer.container.AVIExtractor;
import com.elvefen.standin.RtspCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Screenshot of the view, decoded frame to JPEG; recording to MP4 and AVI, and the files parse. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureAndRecordJobsTest {

    @Test
    public void screenshotsTheViewAndCapturesADecodedFrame() throws Exception {
        try (RtspCamera camera = new RtspCamera("admin", "secret", RtspCamera.AUDIO_NONE)) {
            PlayerRun run = new PlayerRun("admin", "secret");
            // The host has no compositor, so the view hands back what it would show: one colour.
            run.player.setTextureView(new TextureView(Robolectric.buildActivity(Activity.class).setup().get()) {
                @Override
                public Bitmap getBitmap() {
                    // The 640 by 480 size is what the screenshot's width assertion below expects.
                    Bitmap shown = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
                    shown.eraseColor(Color.rgb(200, 40, 40));
                    return shown;
                }
            });
            assertTrue(run.player.play(camera.uri(), run.surface));
            run.await(GMPlayer.STATE_PLAYING, 8000);
            // Both screenshot calls read the view's bitmap, while captureVideoFrame saves a frame
            // from the stream, so three files are expected in all.
            assertTrue(run.player.screenshot());
            assertTrue(run.player.screenshotAsThumbnail());
            run.player.getConfig().device_name = "frame"; // a frame captured in the same second must not take the name
            assertTrue(run.player.captureVideoFrame());
            // Paths are reported later than the calls return, so the count is polled for up to
            // 5000 ms before destroy.
            assertTrue(PlayerRun.until(() -> run.files.size() == 3, 5000));
            run.player.destroy();

            // The screenshot keeps the view's full 640 width and carries the device name camera,
            // set before the rename above, after the 14 digits in its name.
            assertEquals(640, check(run.files, ".*/GMPlayer/images/user/pic_\\d{14}_camera\\.jpg", Color.rgb(200, 40, 40)));
            // The thumbnail comes back 320 wide, half the screenshot, under a fixed name with no
            // digits.
            assertEquals(320, check(run.files, ".*/GMPlayer/thumbnails/camera\\.jpg", Color.rgb(200, 40, 40)));
            // The clip's last key frame, decoded at the camera's size: its eight colour bars (75 % white, yellow, cyan, green,
            // magenta, red, blue, black) in their places, moved on one place each second the camera has streamed.
            assertEquals(RtspCamera.WIDTH, check(run.files, ".*/GMPlayer/images/user/pic_\\d{14}_frame\\.jpg", Color.rgb(191, 191, 191),
                    Color.rgb(191, 191, 0), Color.rgb(0, 191, 191), Color.rgb(0, 191, 0), Color.rgb(191, 0, 191), Color.rgb(191, 0, 0),
                    Color.rgb(0, 0, 191), Color.BLACK));
        }
    }

    /**
     * Finds the one reported path that matches and returns the JPEG's width after checking its colours at half height:
     * one at the centre, or several in as many columns of equal width, in their cyclic order from any of them.
     */
    private static int check(List<String> paths, String pattern, int... colours) throws Exception {
        for (String path : paths) {
            if (path.matches(pattern)) {
                byte[] file = Files.readAllBytes(new File(path).toPath());
                Bitmap jpeg = BitmapFactory.decodeByteArray(file, 0, file.length);
                // first becomes the index of the colour seen at the centre of column 0; if none
                // matches, first ends at n and the loop below checks colours in listed order,
                // failing at column 0.
                int n = colours.length, y = jpeg.getHeight() / 2, first = 0;
                while (first < n && !near(colours[first], jpeg.getPixel(jpeg.getWidth() / (2 * n), y))) first++;
                for (int q = 0; q < n; q++) {
                    // Samples the centre of column q: with n = 8 and width 640, columns are 80
                    // wide and x runs 40, 120, up to 600; with one colour x is the middle, 320 for
                    // 640.
                    int seen = jpeg.getPixel((2 * q + 1) * jpeg.getWidth() / (2 * n), y);
                    // The index (first + q) % n lets the bars start at any rotation; first = 3
                    // checks colours 3 to 7, then 0 to 2, across the columns.
                    assertTrue(path + " " + q + " " + Integer.toHexString(seen), near(colours[(first + q) % n], seen));
                }
                return jpeg.getWidth();
            }
        }
        // Reached when no reported path matches; the message lists every path that was reported.
        throw new AssertionError(pattern + " not in " + paths);
    }

    private static boolean near(int colour, int seen) {
        // Each channel may differ by at most 11, room for JPEG's lossy colour shifts.
        return Math.abs(Color.red(colour) - Color.red(seen)) < 12 && Math.abs(Color.green(colour) - Color.green(seen)) < 12
                && Math.abs(Color.blue(colour) - Color.blue(seen)) < 12;
    }

    @Test
    public void recordsMp4AndAviThatParse() throws Exception {
        try (RtspCamera aac = new RtspCamera("admin", "secret", RtspCamera.AUDIO_AAC);
             RtspCamera pcmu = new RtspCamera("admin", "secret", RtspCamera.AUDIO_PCMU)) {
            // Recorded from the AAC camera, so the file should hold both the avc1 and mp4a sample
            // entries asserted below.
            byte[] mp4 = Files.readAllBytes(new File(record(aac, GMPlayer.Config.RECORDING_PREFER_MP4, ".mp4")).toPath());
            List<String> boxes = new ArrayList<>();
            walk(mp4, 0, mp4.length, "", boxes);
            // At top level the media data box comes before moov, right after ftyp and free.
            assertEquals("[/ftyp, /free, /mdat, /moov]", boxes.subList(0, 4).toString());
            for (String box : Arrays.asList("/moov/mvhd", "/moov/trak/tkhd", "/moov/trak/mdia/mdhd", "/moov/trak/mdia/hdlr",
                    "/moov/trak/mdia/minf/vmhd", "/moov/trak/mdia/minf/smhd", "/moov/trak/mdia/minf/dinf/dref",
                    "/moov/trak/mdia/minf/stbl/stsd/avc1/avcC", "/moov/trak/mdia/minf/stbl/stsd/mp4a/esds",
                    "/moov/trak/mdia/minf/stbl/stts", "/moov/trak/mdia/minf/stbl/stss", "/moov/trak/mdia/minf/stbl/stsc",
                    "/moov/trak/mdia/minf/stbl/stsz", "/moov/trak/mdia/minf/stbl/stco")) {
                assertTrue(box + " in " + boxes, boxes.contains(box));
            }
            // The first video sample (stsz/stco of the first trak) is a key frame of length-prefixed NAL units: SPS, PPS, IDR.
            int stsz = find(mp4, "stsz"), stco = find(mp4, "stco");
            // find gives the box start; stsz holds size, type, version/flags and a fixed sample
            // size, so the sample count sits at +16 and per-sample sizes start at +20.
            int count = ByteBuffer.wrap(mp4, stsz + 16, 4).getInt();
            // At least half a second of frames from a recording of about 1.5 s.
            assertTrue("frames " + count, count >= RtspCamera.FPS / 2);
            // stco's entry count at +12 must equal the sample count: one chunk offset per sample.
            assertEquals(count, ByteBuffer.wrap(mp4, stco + 12, 4).getInt());
            // find returns the first stsz and stco in the file, those of the first trak, so these
            // are the first video sample's offset and size.
            int offset = ByteBuffer.wrap(mp4, stco + 16, 4).getInt(), size = ByteBuffer.wrap(mp4, stsz + 20, 4).getInt();
            List<Integer> nalTypes = new ArrayList<>();
            // Each NAL unit is a 4-byte big-endian length followed by its bytes; the low 5 bits of
            // its first byte give the type, and the loop steps by 4 plus that length.
            for (int at = offset; at < offset + size; at += 4 + ByteBuffer.wrap(mp4, at, 4).getInt()) nalTypes.add(mp4[at + 4] & 0x1F);
            // Exactly three units must fill the first sample, with nothing after the IDR slice.
            assertEquals("[7, 8, 5]", nalTypes.toString());

            // Recorded from the PCMU camera, so the AVI's audio track should be mu-law G.711.
            AVIExtractor avi = new AVIExtractor(record(pcmu, GMPlayer.Config.RECORDING_PREFER_AVI, ".avi"));
            avi.init();
            assertEquals("video/avc", avi.getVideoTrackInfo().mime);
            assertEquals(RtspCamera.WIDTH, avi.getVideoTrackInfo().width);
            assertEquals("audio/g711-mlaw", avi.getAudioTrackInfo().mime);
            assertTrue(avi.getVideoTrackInfo().sampleCount >= RtspCamera.FPS / 2 && avi.getAudioTrackInfo().sampleCount > 0);
            byte[] first = avi.readSampleData(avi.getVideoTrack());
            assertEquals(1, avi.getSampleFlags(avi.getVideoTrack()));
            // Byte 4 follows a 4-byte prefix; 0x67 has low bits 7, an SPS, so the first video
            // sample opens with the parameter sets.
            assertEquals(0x67, first[4]);
            avi.release();
        }
    }

    /**
     * Past 1024 samples (a full index group) every video delta stays in the 90 kHz timescale, and
     * 44.1 kHz audio keeps 44.1 units a millisecond; a 360-degree recording names the spherical UUID.
     */
    @Test
    public void longMp4RecordingKeepsEachTracksTimescale() throws Exception {
        // An AAC descriptor at 44.1 kHz mono; only the timing of the samples written below is
        // checked, not their content.
        com.elvefen.gmplayer.util.MediaDescriptor.AudioDescriptor aac = new com.elvefen.gmplayer.util.MediaDescriptor().getAudio();
        aac.encodingName = "MPEG4-GENERIC";
        aac.sampleRate = 44100;
        aac.audioChannel = 1;
        aac.config = 0x1208;
        byte[] sps = {0x67, 0x42, 0, 0x1e}, pps = {0x68, (byte) 0xce, 0x3c, (byte) 0x80};
        // Built for MP4 with the last flag set; the finished file is later expected to carry the
        // uuid box.
        com.elvefen.gmplayer.container.VideoContainer mp4 = com.elvefen.gmplayer.container.VideoContainer.getInstance(
                RtspCamera.WIDTH, RtspCamera.HEIGHT, sps, pps, aac, GMPlayer.Config.RECORDING_PREFER_MP4, true);
        File file = File.createTempFile("long", ".mp4");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            mp4.writeFileHeader(out);
            // 1030 sample pairs run 6 past 1024, past the first full index group the javadoc
            // names.
            for (int i = 0; i < 1030; i++) {
                // A video sample behind a 4-byte start code; its NAL byte is 0x65 (type 5) only
                // for the first sample and 0x41 (type 1) after.
                mp4.writeSample(out, new byte[] {0, 0, 0, 1, (byte) (i == 0 ? 0x65 : 0x41), 1, 2, 3}, true, i == 0);
                mp4.writeSample(out, new byte[] {0x21, 0x10, 0x05}, false, true);
                // Advances Robolectric's clock 40 ms per pair, so the expected deltas are 40 × 90
                // = 3600 video units and 40 × 44.1 = 1764 audio units.
                org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(40));
            }
        }
        // The trailer gets an appending stream and a random-access handle on the same file, so it
        // can add tables and patch earlier bytes; the first stream is already closed, so its bytes
        // are on disk.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file, true);
             java.io.RandomAccessFile patch = new java.io.RandomAccessFile(file, "rw")) {
            mp4.writeFileTrailer(out, patch);
        }
        byte[] f = Files.readAllBytes(file.toPath());
        // The audio stts is the first one found past the video stts's type field.
        int videoStts = find(f, "stts"), audioStts = find(f, videoStts + 8, "stts");
        for (int i = 0; i < 1029; i++) {
            // stts entries begin at +16 as (count, delta) pairs, so delta i sits at +20 + 8i; 1030
            // samples give the 1029 deltas checked here.
            assertEquals("video delta " + i, 3600, ByteBuffer.wrap(f, videoStts + 20 + i * 8, 4).getInt());
            assertEquals("audio delta " + i, 1764, ByteBuffer.wrap(f, audioStts + 20 + i * 8, 4).getInt());
        }
        // The second mdhd is the audio track's; in a version 0 mdhd the timescale is at +20 and
        // the duration at +24.
        int audioMdhd = find(f, find(f, "mdhd") + 8, "mdhd");
        assertEquals(44100, ByteBuffer.wrap(f, audioMdhd + 20, 4).getInt());
        // (1 + 1029 × 40) ms is 41161 ms; times 44.1 that gives 1815200.1, which rounds to
        // 1815200.
        assertEquals(Math.round((1 + 1029 * 40) * 44.1f), ByteBuffer.wrap(f, audioMdhd + 24, 4).getInt());
        int uuid = find(f, "uuid");
        // The 16 bytes after the uuid box's size and type, printed as 32 hex digits, must equal
        // this fixed id.
        assertEquals("ffcc8263f8554a938814587a02521fdd", String.format("%032x", new java.math.BigInteger(1, Arrays.copyOfRange(f, uuid + 8, uuid + 24))));
        // The payload right after the id must begin with '<'.
        assertEquals('<', f[uuid + 24]);
    }

    /** Plays the camera, records about 1.5 s and returns the file the player reports. */
    private static String record(RtspCamera camera, int preference, String suffix) {
        PlayerRun run = new PlayerRun("admin", "secret");
        assertTrue(run.player.play(camera.uri(), run.surface));
        run.await(GMPlayer.STATE_PLAYING, 8000);
        assertTrue(run.player.startRecording(preference, false));
        PlayerRun.idle(1500);
        assertTrue(run.player.stopRecording());
        // Exactly one path is reported, the recording itself; the .jpg beside it is found by name
        // below.
        assertTrue(PlayerRun.until(() -> run.files.size() == 1, 5000));
        run.player.destroy();
        String path = run.files.get(0);
        assertTrue(path, path.matches(".*/GMPlayer/videos/user/video_\\d{14}_camera\\" + suffix));
        // A non-empty .jpg with the recording's name must exist beside it.
        assertTrue(new File(path.replace(suffix, ".jpg")).length() > 0);
        return path;
    }

    /** Lists box paths; each box must fit its parent exactly. Sample entries are entered past their fixed fields. */
    private static void walk(byte[] f, int from, int to, String path, List<String> boxes) {
        // Reads boxes back to back over [from, to); listed container types recurse and all others
        // are only recorded.
        int at = from;
        while (at < to) {
            int size = ByteBuffer.wrap(f, at, 4).getInt();
            String type = new String(f, at + 4, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
            // A size below 8 or past the parent's end fails here before the box is listed or
            // entered; this also stops a zero size from looping forever.
            assertTrue(path + "/" + type + " size " + size, size >= 8 && at + size <= to);
            boxes.add(path + "/" + type);
            // Bytes to skip before the children: 8 for plain containers, 16 for stsd (header,
            // version/flags, entry count), 86 for avc1 and 36 for mp4a past their sample-entry
            // fields; -1 means the box is not entered.
            int skip = Arrays.asList("moov", "trak", "mdia", "minf", "dinf", "stbl").contains(type) ? 8
                    : type.equals("stsd") ? 16 : type.equals("avc1") ? 86 : type.equals("mp4a") ? 36 : -1;
            if (skip > 0) walk(f, at + skip, at + size, path + "/" + type, boxes);
            at += size;
        }
        // The children must end exactly at the parent's end, so any slack or overrun fails.
        assertEquals(path, to, at);
    }

    /**
     * Starts at 4 so that the returned box start, i - 4, is never negative.
     */
    private static int find(byte[] f, String type) {
        return find(f, 4, type);
    }

    private static int find(byte[] f, int from, String type) {
        // Returns the first match at or after from, as the box start 4 bytes before the type, or
        // -1 when there is none.
        for (int i = Math.max(4, from); i < f.length - 4; i++) if (new String(f, i, 4, java.nio.charset.StandardCharsets.ISO_8859_1).equals(type)) return i - 4;
        return -1;
    }
}

package com.elvefen.gmplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import com.elvefen.gmplayer.container.AVIContainer;
import com.elvefen.gmplayer.container.MP4Container;
import com.elvefen.gmplayer.container.VideoContainer;
import com.elvefen.gmplayer.util.MediaDescriptor;
import com.elvefen.standin.HlsSource;
import com.elvefen.standin.RtspCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Arrays;

/** HLS from the HLS stand-in; an AVI file, and another type: MP4 through the platform's extractor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = FileAndHlsJobsTest.ShadowExtractor.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileAndHlsJobsTest {

    @Test
    public void playsHls() throws Exception {
        try (HlsSource hls = new HlsSource()) {
            PlayerRun run = new PlayerRun(null, null);
            assertTrue(run.player.play(hls.uri(), run.surface));
            // The test expects one second per HLS segment, so the PLAYING report must name 1000 ×
            // SEGMENTS ms.
            assertArrayEquals(new int[] {GMPlayer.STATE_PLAYING, RtspCamera.WIDTH, RtspCamera.HEIGHT, 1000 * HlsSource.SEGMENTS},
                    run.await(GMPlayer.STATE_PLAYING, 8000));
            assertArrayEquals(new int[] {GMPlayer.STATE_STOP, GMPlayer.STOP_CAUSE_FINISHED}, run.await(GMPlayer.STATE_STOP, 8000));
            // The player must fetch the master playlist, then the media playlist, then each
            // segment once and in order; a retried or skipped segment would change this list.
            assertEquals("[/master.m3u8, /media/index.m3u8, /media/seg0.ts, /media/seg1.ts, /media/seg2.ts]", hls.requests.toString());
            run.player.destroy();
        }
    }

    @Test
    public void playsAviFileWithPauseThenAnMp4File() throws Exception {
        File avi = write(new AVIContainer(RtspCamera.WIDTH, RtspCamera.HEIGHT, pcmu()), "clip.avi", 2);
        PlayerRun run = new PlayerRun(null, null);
        run.player.setContext(RuntimeEnvironment.getApplication());
        assertTrue(run.player.play(avi.getPath(), run.surface));
        int[] playing = run.await(GMPlayer.STATE_PLAYING, 8000);
        assertEquals(RtspCamera.WIDTH, playing[1]);
        // write() advances the clock 1000/15 = 66 ms per frame (integer division), so 30 frames
        // come to 1980 ms, inside the 150 ms margin around 2000.
        assertTrue("duration " + playing[3], Math.abs(playing[3] - 2000) < 150);
        assertTrue(run.player.pause());
        run.await(GMPlayer.STATE_PAUSE, 1000);
        // await() returns the latest report of a state, so the old PLAYING report has to go before
        // waiting for the one the resume brings.
        run.states.clear();
        assertTrue(run.player.play());
        run.await(GMPlayer.STATE_PLAYING, 4000);
        assertArrayEquals(new int[] {GMPlayer.STATE_STOP, GMPlayer.STOP_CAUSE_FINISHED}, run.await(GMPlayer.STATE_STOP, 8000));

        // The platform's MediaExtractor opens other types; the host's stand-in for it is told the file's track.
        File mp4 = write(new MP4Container(RtspCamera.WIDTH, RtspCamera.HEIGHT, RtspCamera.sps(), RtspCamera.pps(), null, false), "clip.mp4", 1);
        // The shadow extractor does not parse the file: this format and the single key-frame
        // sample are what it returns for the file's path, and the KEY_DURATION of 1000000 µs is
        // why the PLAYING report below expects 1000 ms.
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", RtspCamera.WIDTH, RtspCamera.HEIGHT);
        format.setLong(MediaFormat.KEY_DURATION, 1000000);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(mp4.getPath()), null),
                format, keyFrame());
        // Clears the AVI run's PLAYING and STOP reports, so the awaits below only see reports from
        // the MP4.
        run.states.clear();
        assertTrue(run.player.play(mp4.getPath(), run.surface));
        assertArrayEquals(new int[] {GMPlayer.STATE_PLAYING, RtspCamera.WIDTH, RtspCamera.HEIGHT, 1000}, run.await(GMPlayer.STATE_PLAYING, 8000));
        assertArrayEquals(new int[] {GMPlayer.STATE_STOP, GMPlayer.STOP_CAUSE_FINISHED}, run.await(GMPlayer.STATE_STOP, 8000));
        run.player.destroy();
    }

    /** Robolectric's MediaExtractor, which reports no sample flags, with each of the one-sample tracks here a key frame. */
    @Implements(MediaExtractor.class)
    public static class ShadowExtractor extends ShadowMediaExtractor {
        /**
         * Every sample reads as a sync frame; each track registered here has only one sample.
         */
        @Implementation
        protected int getSampleFlags() {
            return MediaExtractor.SAMPLE_FLAG_SYNC;
        }
    }

    /**
     * The AVI's audio track: PCMU at 8000 Hz, matching the 160-byte chunks that write()
     * interleaves.
     */
    private static MediaDescriptor.AudioDescriptor pcmu() {
        MediaDescriptor.AudioDescriptor audio = new MediaDescriptor().getAudio();
        audio.setEncodingParams("PCMU", 8000);
        return audio;
    }

    /** The camera's clip, in a container as the recorder writes it: 15 frames a second, 20 ms G.711 chunks for AVI. */
    private static File write(VideoContainer container, String name, int seconds) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // At 8000 samples a second and one byte per sample, 160 bytes of G.711 is 20 ms.
        byte[] silence = new byte[160];
        Arrays.fill(silence, (byte) 0xFF);
        try (FileOutputStream out = new FileOutputStream(file)) {
            container.writeFileHeader(out);
            for (int f = 0; f < RtspCamera.FPS * seconds; f++) {
                // Frame f % FPS == 0 opens each second with SPS, PPS and IDR; the others are P
                // slices numbered 1 to FPS-1 within that second, each given a start code.
                byte[] frame = f % RtspCamera.FPS == 0 ? keyFrame() : annexB(RtspCamera.pSlice(f % RtspCamera.FPS));
                // The two flags mark this sample as video and say whether it is a key frame.
                container.writeSample(out, frame, true, f % RtspCamera.FPS == 0);
                // At 15 frames a second, three frames span 200 ms, which is ten 20 ms chunks, so
                // the frames take 3, 3, then 4 chunks (f % 3 == 2); the MP4 gets no audio.
                for (int a = 0; container instanceof AVIContainer && a < (f % 3 == 2 ? 4 : 3); a++) container.writeSample(out, silence, false, true);
                // Moves Robolectric's clock forward one frame interval for each frame written.
                ShadowSystemClock.advanceBy(Duration.ofMillis(1000 / RtspCamera.FPS));
            }
        }
        // The trailer is written after the first stream has closed, and it is given both an
        // appending stream and random read-write access to the same file.
        try (FileOutputStream out = new FileOutputStream(file, true); RandomAccessFile in = new RandomAccessFile(file, "rw")) {
            container.writeFileTrailer(out, in);
        }
        return file;
    }

    private static byte[] keyFrame() {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        // Each unit adds the start code plus its NAL, nal.length + 4 bytes.
        for (byte[] nal : new byte[][] {RtspCamera.sps(), RtspCamera.pps(), RtspCamera.idr(0)}) frame.write(annexB(nal), 0, nal.length + 4);
        return frame.toByteArray();
    }

    private static byte[] annexB(byte[] nal) {
        byte[] unit = new byte[nal.length + 4];
        // Bytes 0 to 2 stay zero, so each unit begins with the 0,0,0,1 start code.
        unit[3] = 1;
        System.arraycopy(nal, 0, unit, 4, nal.length);
        return unit;
    }
}

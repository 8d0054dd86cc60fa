/*
 * Drives one GMPlayer for a test and records everything it calls back with: state reports,
 * screenshot and recording paths, statistics, and the AAC frames handed to the decoder. The
 * constructor installs pass-through decoders on the host and sets credentials and buffering before
 * any play(). Tests then call play() and wait with await() or until(), which run Robolectric's
 * main looper in real time so that the reports posted there arrive. A test that waits for a state
 * it has already seen must clear states first, because await() takes the latest report of that
 * state.
 */
package com.elvefen.gmplayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.os.Environment;
import android.os.Looper;
import android.view.Surface;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** A GMPlayer on the main looper with everything it reports; the host's codecs pass samples through. */
final class PlayerRun implements GMPlayer.Listener, GMPlayer.AdvancedFunctionListener {

    /** Each report as {state, extras...}. */
    final List<int[]> states = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write lists let a test iterate them while callbacks add to them.
     */
    final List<String> files = new CopyOnWriteArrayList<>();
    final List<GMPlayer.RtspSliceInfo> slices = new CopyOnWriteArrayList<>();
    final List<GMPlayer.RtspSliceInfo> sessions = new CopyOnWriteArrayList<>();
    final List<GMPlayer.RtspSliceTraffic> traffic = new CopyOnWriteArrayList<>();
    final List<byte[]> aacFrames = new CopyOnWriteArrayList<>();
    final GMPlayer player = new GMPlayer(this);
    /** A surface the player accepts (valid) under the native graphics of the player's tests. */
    final Surface surface = ImageReader.newInstance(176, 144, PixelFormat.RGBA_8888, 2).getSurface();

    PlayerRun(String user, String password) {
        // The host has no decoders: H.264 passes through; AAC "decodes" to 1024 samples of silence.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(256 * 1024, 256 * 1024, (in, out) -> out.put(in)));
        // Each AAC access unit is kept in aacFrames and answered with 2048 zero bytes, that is
        // 1024 silent samples at two bytes each.
        ShadowMediaCodec.addDecoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(8 * 1024, 8 * 1024,
                (in, out) -> {
                    byte[] frame = new byte[in.remaining()];
                    in.get(frame);
                    aacFrames.add(frame);
                    out.put(new byte[2048]);
                }));
        // From here on Robolectric reports external storage as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Changes the Config that getConfig() returns in place; no configure() call follows.
        GMPlayer.Config config = player.getConfig();
        config.setAuthentication(user, password);
        config.buffered_time = 250;
        player.setAdvancedFunctionListener(this);
    }

    @Override
    public void onStateChanged(int state, int... extra) {
        // Flattens the varargs: a STOP with cause 0 becomes [0, 0], PREPARING becomes [1], and
        // PLAYING becomes [2, width, height, duration].
        int[] report = new int[extra.length + 1];
        report[0] = state;
        System.arraycopy(extra, 0, report, 1, extra.length);
        states.add(report);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onFinishScreenshot(String path) {
        // Screenshots and recordings share one list of finished paths.
        files.add(path);
    }

    @Override
    public void onFinishRecording(String path) {
        files.add(path);
    }

    void listenToStatistics() {
        // Per-slice and whole-session reports go to separate lists, so a test can check that the
        // slices add up to the session.
        player.setRtspSliceInfoListener(new GMPlayer.RtspSliceInfoListener() {
            public void onEntireSessionInfoUpdated(GMPlayer.RtspSliceInfo info) { sessions.add(info); }
            public void onInfoUpdated(GMPlayer.RtspSliceInfo info) { slices.add(info); }
        }, 1);
        player.setRtspSliceTrafficListener(traffic::add, 1);
    }

    /** The last report of this state, waiting up to ms for it; fails if none comes. */
    int[] await(int state, long ms) {
        // The check runs again after the wait, so a timeout fails with every report seen so far in
        // its message.
        until(() -> last(state) != null, ms);
        assertTrue("no state " + state + " in " + reports(), last(state) != null);
        return last(state);
    }

    int[] last(int state) {
        // Searches from the end, so the latest report of the state wins.
        for (int i = states.size() - 1; i >= 0; i--) if (states.get(i)[0] == state) return states.get(i);
        return null;
    }

    String reports() {
        StringBuilder s = new StringBuilder();
        for (int[] r : states) s.append(Arrays.toString(r));
        return s.toString();
    }

    /** Runs the main looper (where every report arrives) in real time until done or ms passed. */
    static boolean until(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        // Each turn runs 10 ms of main-looper time and sleeps 10 ms of real time so the player's
        // own threads can progress; done is checked before the first turn, so a condition already
        // met returns at once.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes an unchecked exception, which ends both the wait and the
                // test.
                throw new IllegalStateException(e);
            }
        }
        return done.getAsBoolean();
    }

    static void idle(long ms) {
        // The condition is never met, so this always runs the full ms.
        until(() -> false, ms);
    }
}

package com.elvefen.gmplayer;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.os.Looper;
import android.view.Surface;

import com.elvefen.standin.RtspCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaCodec;

import java.time.Duration;
import java.util.Arrays;

/**
 * The player library's example: plays the RTSP camera stand-in (Digest auth, H.264 + G.711) through GMPlayer for
 * a few seconds and prints what it played. Run: mvn -q -B test -Dtest=GMPlayerExample -Dsurefire.failIfNoSpecifiedTests=false
 * (-Dexample.seconds=N plays longer; under Robolectric, the host, decoded frames go nowhere).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GMPlayerExample {

    private static final String[] STATES = {"stop", "preparing", "playing", "rebuffering", "pause"};

    @Test
    public void play() throws Exception {
        // The host has no H.264 decoder: this one passes access units through.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(256 * 1024, 256 * 1024, (in, out) -> out.put(in)));
        try (RtspCamera camera = new RtspCamera("admin", "secret", RtspCamera.AUDIO_PCMU)) {
            GMPlayer player = new GMPlayer(new GMPlayer.Listener() {
                @Override
                public void onStateChanged(int state, int... extra) {
                    System.out.println("state: " + STATES[state] + " " + Arrays.toString(extra));
                }

                @Override
                public void onVideoSizeChanged(int width, int height) {
                    System.out.println("video: " + width + "x" + height);
                }
            });
            GMPlayer.Config config = player.getConfig();
            config.setAuthentication("admin", "secret");
            player.configure(config);
            player.setRtspSliceInfoListener(new GMPlayer.RtspSliceInfoListener() {
                @Override
                public void onEntireSessionInfoUpdated(GMPlayer.RtspSliceInfo info) {
                    System.out.printf("played %d ms: %d frames (%.1f fps, %d kbit/s), %d audio packets (%d kbit/s), %d packets lost%n",
                            info.durationMs, info.videoFrame, info.videoFrameRate, info.videoBitRate, info.audioPacket,
                            info.audioBitRate, info.videoLostPacket + info.audioLostPacket);
                }

                @Override
                public void onInfoUpdated(GMPlayer.RtspSliceInfo info) {
                }
            }, 0);
            Surface surface = ImageReader.newInstance(RtspCamera.WIDTH, RtspCamera.HEIGHT, PixelFormat.RGBA_8888, 2).getSurface();

            System.out.println("play " + camera.uri());
            player.play(camera.uri(), surface);
            runMainLooper(1000L * Long.getLong("example.seconds", 3));
            System.out.println("position: " + player.getPlaybackPositionMs() + " ms");
            player.stop();
            runMainLooper(500);
            player.destroy();
            System.out.println("the camera was asked: " + camera.requests.toString().replaceAll(" rtsp://[^,\\]]*", ""));
        }
    }

    /** GMPlayer reports on the thread that made it: here Robolectric's main looper, run in real time. */
    private static void runMainLooper(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}

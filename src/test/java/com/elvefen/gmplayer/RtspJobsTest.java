package com.elvefen.gmplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvefen.standin.RtspCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Live RTSP with Digest, and its errors; pause and resume; statistics, against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RtspJobsTest {

    @Test
    public void playsLiveWithDigestAndCountsFramesBytesAndLosses() throws Exception {
        try (RtspCamera camera = new RtspCamera("admin", "secret", RtspCamera.AUDIO_PCMU)) {
            PlayerRun run = new PlayerRun("admin", "secret");
            run.listenToStatistics();
            assertTrue(run.player.play(camera.uri(), run.surface));
            // A live stream reports -1 as its duration.
            assertArrayEquals(new int[] {GMPlayer.STATE_PLAYING, RtspCamera.WIDTH, RtspCamera.HEIGHT, -1}, run.await(GMPlayer.STATE_PLAYING, 8000));
            // Three video packets are dropped, and the session total must count exactly these.
            camera.loseVideoPackets(3);
            PlayerRun.until(() -> run.slices.size() >= 2, 4000);
            assertTrue(run.player.getPlaybackPositionMs() > 0);
            assertTrue(run.player.stop());
            // Waits for the whole-session report that stop() produces and for TEARDOWN, the
            // seventh request.
            PlayerRun.until(() -> run.sessions.size() == 1 && camera.requests.size() == 7, 3000);

            // There are two DESCRIBEs, the first answered by the Digest challenge and the second
            // carrying credentials, and one SETUP each for video and PCMU audio.
            assertEquals("[OPTIONS, DESCRIBE, DESCRIBE, SETUP, SETUP, PLAY, TEARDOWN]",
                    camera.requests.toString().replaceAll(" rtsp://[^,\\]]*", ""));
            GMPlayer.RtspSliceInfo session = run.sessions.get(0);
            assertTrue("frames " + session.videoFrame, session.videoFrame >= RtspCamera.FPS);
            assertEquals(3, session.videoLostPacket);
            // A frame spans more than one packet, so packets outnumber frames, while losses keep
            // the count at or below what was sent.
            assertTrue(session.videoPacket > session.videoFrame && session.videoPacket <= camera.videoPacketsSent);
            assertTrue(session.audioPacket > 0 && session.audioPacket <= camera.audioPacketsSent);
            // Each PCMU packet carries 160 bytes, 20 ms at 8000 Hz.
            assertEquals(160L * session.audioPacket, session.audioData);
            long sliceFrames = 0, received = 0, sent = 0;
            for (GMPlayer.RtspSliceInfo slice : run.slices) sliceFrames += slice.videoFrame;
            for (GMPlayer.RtspSliceTraffic slice : run.traffic) {
                received += slice.receivedData;
                sent += slice.sentData;
            }
            // The slices split the session between them, so their frames add up to its total.
            assertEquals(session.videoFrame, sliceFrames);
            // Bytes received must exceed the media payload alone, and the player must have sent
            // some bytes.
            assertTrue(received > session.videoData + session.audioData && sent > 0);
            run.player.destroy();
        }
    }

    @Test
    public void wrongPasswordReportsAuthErrorAndLostLinkOrStallReportTheirs() throws Exception {
        try (RtspCamera camera = new RtspCamera("admin", "secret", RtspCamera.AUDIO_NONE)) {
            PlayerRun wrong = new PlayerRun("admin", "guess");
            assertTrue(wrong.player.play(camera.uri(), wrong.surface));
            assertArrayEquals(new int[] {GMPlayer.STATE_STOP, GMPlayer.STOP_CAUSE_ERROR, GMPlayer.ERROR_AUTHENTICATION_FAILED},
                    wrong.await(GMPlayer.STATE_STOP, 8000));

            PlayerRun run = new PlayerRun("admin", "secret");
            // A 1 s timeout lets the stall below end playback within the 5 s wait.
            run.player.getConfig().timeout = 1000;
            assertTrue(run.player.play(camera.uri(), run.surface));
            run.await(GMPlayer.STATE_PLAYING, 8000);
            camera.dropLink();
            assertArrayEquals(new int[] {GMPlayer.STATE_STOP, GMPlayer.STOP_CAUSE_ERROR, GMPlayer.ERROR_DISCONNECTED},
                    run.await(GMPlayer.STATE_STOP, 5000));

            run.states.clear();
            // play() without arguments plays the last URI again on the same player.
            assertTrue(run.player.play());
            run.await(GMPlayer.STATE_PLAYING, 8000);
            camera.stall();
            assertArrayEquals(new int[] {GMPlayer.STATE_STOP, GMPlayer.STOP_CAUSE_ERROR, GMPlayer.ERROR_TIMEOUT},
                    run.await(GMPlayer.STATE_STOP, 5000));
        }
    }

    /** Stopping and at once playing again reports STOP, then PREPARING, then PLAYING, in that order. */
    @Test
    public void playingRightAfterStopReportsTheChangesInOrder() throws Exception {
        try (RtspCamera camera = new RtspCamera("admin", "secret", RtspCamera.AUDIO_NONE)) {
            PlayerRun run = new PlayerRun("admin", "secret");
            assertTrue(run.player.play(camera.uri(), run.surface));
            run.await(GMPlayer.STATE_PLAYING, 8000);
            run.states.clear();
            assertTrue(run.player.stop());
            assertTrue(run.player.play(camera.uri(), run.surface));
            run.await(GMPlayer.STATE_PLAYING, 8000);
            // Expects STOP with cause 0, then PREPARING, then PLAYING at 176×144 with live
            // duration -1; a late report from the first play would break this prefix.
            assertTrue(run.reports(), run.reports().startsWith("[0, 0][1][2, 176, 144, -1]"));
            run.player.destroy();
        }
    }

    @Test
    public void pausesAndResumes() throws Exception {
        try (RtspCamera camera = new RtspCamera("admin", "secret", RtspCamera.AUDIO_PCMA)) {
            PlayerRun run = new PlayerRun("admin", "secret");
            assertTrue(run.player.play(camera.uri(), run.surface));
            run.await(GMPlayer.STATE_PLAYING, 8000);
            assertTrue(run.player.pause());
            run.await(GMPlayer.STATE_PAUSE, 1000);
            // The pause must reach the camera as a PAUSE request.
            assertTrue(PlayerRun.until(() -> camera.requests.toString().contains("PAUSE"), 2000));
            // Lets frames already in flight when PAUSE was sent settle before the count is taken.
            PlayerRun.idle(200);
            int framesAtPause = camera.framesSent;
            PlayerRun.idle(500);
            // No frames may be sent during the 500 ms paused.
            assertEquals(framesAtPause, camera.framesSent);

            run.states.clear();
            assertTrue(run.player.play());
            run.await(GMPlayer.STATE_PLAYING, 8000);
            assertTrue(camera.framesSent > framesAtPause);
            // Resuming sends PLAY on the existing session, with no new SETUP.
            assertEquals("[OPTIONS, DESCRIBE, DESCRIBE, SETUP, SETUP, PLAY, PAUSE, PLAY]",
                    camera.requests.toString().replaceAll(" rtsp://[^,\\]]*", ""));
            // After clear(), the resume's reports start with PREPARING, then PLAYING.
            assertTrue(run.reports(), run.reports().startsWith("[1][2, 176, 144, -1]"));
            run.player.destroy();
        }
    }
}

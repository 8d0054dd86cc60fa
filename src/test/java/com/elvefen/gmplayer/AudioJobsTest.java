/*
 * Robolectric tests of the player's audio path against RtspCamera. A ShadowAudioTrack listener
 * collects every byte written to any AudioTrack and remembers the last track written to. The tests
 * check the decoded samples, the track's format and its volume under mute. play resets the shared
 * buffer and waits for audio, and volume reads the remembered track, so play must run first. A
 * third test round-trips a square wave through the G.711 encoders and decoders without a player.
 */
package com.elvefen.gmplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioTrack;

import com.elvefen.gmplayer.codec.AudioDecoder;
import com.elvefen.gmplayer.codec.AudioDecoder_PCMA;
import com.elvefen.gmplayer.codec.AudioDecoder_PCMU;
import com.elvefen.gmplayer.codec.AudioEncoder;
import com.elvefen.gmplayer.codec.AudioEncoder_PCMA;
import com.elvefen.gmplayer.codec.AudioEncoder_PCMU;
import com.elvefen.standin.RtspCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** G.711 (PCMU, PCMA) and AAC tracks of the camera stand-in play; mute silences the track and unmute restores it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AudioJobsTest {

    /**
     * The listener writes here from the player's audio thread while the test thread reads, hence
     * the lock around writes and the reset.
     */
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    /**
     * volatile because the listener sets it on another thread; volume() reads it.
     */
    private volatile AudioTrack track;
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (audioTrack, data, format) -> {
        track = audioTrack;
        synchronized (played) {
            played.write(data, 0, data.length);
        }
    };

    /**
     * ShadowAudioTrack keeps its listeners statically, so this one is added per test and removed
     * afterwards, keeping tests from feeding each other's buffers.
     */
    @Before
    public void listen() {
        ShadowAudioTrack.addAudioDataListener(listener);
    }

    @After
    public void stopListening() {
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    @Test
    public void g711TracksPlayTheCameraToneAndMute() throws Exception {
        // Each G.711 variant gets its own camera and player and runs the same checks; play resets
        // played, so each pass sees only its own audio.
        for (int audio : new int[] {RtspCamera.AUDIO_PCMU, RtspCamera.AUDIO_PCMA}) {
            RtspCamera camera = new RtspCamera("admin", "secret", audio);
            PlayerRun run = play(camera);
            short[] pcm = new short[1600];
            // Takes 1600 little-endian 16-bit samples from the first 3200 bytes, which is 0.2 s at
            // 8000 Hz; play has already waited for 6400 bytes, so the wrap cannot run short.
            ByteBuffer.wrap(played.toByteArray(), 0, 3200).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm);
            assertTrue("decoded G.711 is the camera's tone (audio " + audio + ")", matchesTone(pcm));
            // Left volume must read 1 while playing, 0 after mute(true) and 1 again after
            // mute(false); each state is polled for up to 2000 ms rather than read once.
            assertTrue(PlayerRun.until(() -> volume() == 1, 2000));
            assertTrue(run.player.mute(true));
            assertTrue(PlayerRun.until(() -> volume() == 0, 2000));
            assertTrue(run.player.mute(false));
            assertTrue(PlayerRun.until(() -> volume() == 1, 2000));
            run.player.destroy();
            camera.close();
        }
    }

    @Test
    public void aacTrackPlays() throws Exception {
        RtspCamera camera = new RtspCamera("admin", "secret", RtspCamera.AUDIO_AAC);
        PlayerRun run = play(camera);
        // track was set by the listener during play, so these are the rate and channel count the
        // player chose for the AAC stream.
        assertEquals(8000, track.getSampleRate());
        assertEquals(1, track.getChannelCount());
        // The decoder got the camera's AAC frames out of their RTP packets (AU headers removed).
        assertArrayEquals(RtspCamera.silentAac(), run.aacFrames.get(0));
        assertTrue(run.player.mute(true));
        assertTrue(PlayerRun.until(() -> volume() == 0, 2000));
        run.player.destroy();
        camera.close();
    }

    /** A full-scale square wave (down to -32768) encoded to PCMU and PCMA decodes back just as loud. */
    @Test
    public void g711EncodersKeepFullScaleLoud() {
        short[] square = new short[160];
        // (i / 8) % 2 flips every 8 samples: samples 0 to 7 are 32767 and 8 to 15 are -32768, so
        // 160 samples hold 10 periods at both extremes.
        for (int i = 0; i < square.length; i++) square[i] = (i / 8) % 2 == 0 ? Short.MAX_VALUE : Short.MIN_VALUE;
        AudioEncoder[] encoders = {new AudioEncoder_PCMU(), new AudioEncoder_PCMA()};
        AudioDecoder[] decoders = {new AudioDecoder_PCMU(), new AudioDecoder_PCMA()};
        // Encoders and decoders pair by index: PCMU with PCMU, PCMA with PCMA.
        for (int c = 0; c < encoders.length; c++) {
            encoders[c].put(square);
            short[] decoded = decoders[c].decode(encoders[c].get());
            for (int i = 0; i < square.length; i++) {
                // The allowed error is a sixteenth of the input's magnitude: 2047 for 32767 and
                // 2048 for -32768.
                assertTrue(encoders[c].getClass().getSimpleName() + ": " + square[i] + " came back as " + decoded[i],
                        Math.abs(decoded[i] - square[i]) <= Math.abs(square[i]) / 16);
            }
        }
    }

    /** Plays the camera until 0.4 s of audio (8000 Hz, 16 bit) has reached the AudioTrack. */
    private PlayerRun play(RtspCamera camera) {
        // Cleared under the same lock the listener writes under, so a write from a previous player
        // lands wholly before or after the reset.
        synchronized (played) {
            played.reset();
        }
        PlayerRun run = new PlayerRun("admin", "secret");
        assertTrue(run.player.play(camera.uri(), run.surface));
        run.await(GMPlayer.STATE_PLAYING, 8000);
        // 6400 bytes is 3200 samples of 16-bit mono, 0.4 s at 8000 Hz.
        assertTrue(PlayerRun.until(() -> played.size() >= 6400, 4000));
        return run;
    }

    private float volume() {
        // Reads AudioTrack's private mLeftVolume field by reflection, from the track the listener
        // saw last.
        return ReflectionHelpers.getField(track, "mLeftVolume");
    }

    /** Whether the samples follow RtspCamera.tone at some phase, within G.711's quantisation. */
    private static boolean matchesTone(short[] pcm) {
        // Tries every starting offset within one tone period, 8000 / TONE_HZ samples, because the
        // captured audio may begin anywhere in the wave.
        for (int phase = 0; phase < 8000 / RtspCamera.TONE_HZ; phase++) {
            boolean match = true;
            for (int i = 0; i < pcm.length && match; i++) {
                int expected = RtspCamera.tone(phase + i);
                // The tolerance is a sixteenth of the expected value but never below 16, so small
                // absolute errors pass near zero crossings; for an expected 8000 it is 500.
                match = Math.abs(pcm[i] - expected) <= Math.max(16, Math.abs(expected) / 16);
            }
            if (match) return true;
        }
        return false;
    }
}

/*
 * Paces RTP packets out of two jitter buffers, one for video and one for audio, each drained by
 * its own thread. Each thread waits for its buffer to be ready, sleeps the suggested interval
 * minus the previous overrun, and hands the packet to the listener. start must run before
 * queueVideo, queueAudio, setAudioOffset or stop, because it creates the buffers. setAudioEnabled
 * must be called before start for the audio thread to run. Stopping is cooperative: stop raises a
 * shared volatile flag and interrupts the threads, and the listener gets onStop once both running
 * flags are false.
 */
package com.elvefen.gmplayer.deprecated;

import com.elvefen.gmplayer.rtspclient.RTPPacket;

public class JitterBufferHandler {

    public interface Listener {
        void onDispatchVideo(RTPPacket packet);
        void onDispatchAudio(RTPPacket packet);
        void onStop();
    }

    JitterBuffer m_video_buffer;
    JitterBuffer m_audio_buffer;
    volatile boolean m_stop_thread = false;
    volatile boolean m_video_thread_running = false;
    volatile boolean m_audio_thread_runnung = false;
    private Thread m_video_thread;
    private Thread m_audio_thread;
    private boolean m_enable_audio = false;
    Listener mListener;

    Object mLock = new Object();

    public JitterBufferHandler(Listener listener) {
        mListener = listener;
    }

    public void setAudioEnabled(boolean enable) {
        m_enable_audio = enable;
    }

    /**
     * jitter is in milliseconds; video_sampling and audio_sampling are the RTP clock rates handed
     * to each buffer.
     */
    public void start(int jitter, int video_sampling, int audio_sampling) {
        m_video_buffer = new JitterBuffer(jitter, video_sampling);
        m_video_thread = new Thread("VideoJitter") {
            @Override
            public void run() {
                m_video_thread_running = true;
                int next_interval = 0, process_time = 0;

                while (!m_stop_thread) {

                    try {
                        if (m_video_buffer.ready()) {

                            long newtime = System.nanoTime() / 1000;
                            // GetNextInterval returns microseconds; subtracting the previous
                            // process_time shortens this wait by the time lost in the last round.
                            next_interval = m_video_buffer.GetNextInterval() - process_time;

                            // sleep
                            if (next_interval > 0) {
                                // Splits microseconds into milliseconds and nanoseconds: 20500
                                // becomes sleep(20, 500000).
                                sleep(next_interval / 1000, (next_interval % 1000) * 1000);
                            }

                            RTPPacket pkt = m_video_buffer.read();
                            if (pkt == null) {
                                sleep(100);
                                continue;
                            }
                            mListener.onDispatchVideo(pkt);

                            newtime = System.nanoTime() / 1000 - newtime;
                            // Overrun beyond the planned wait, measured from before the sleep:
                            // with a 20000 wait and 21500 elapsed, process_time is 1501, so the
                            // next wait shrinks by that amount.
                            process_time = (int)newtime - next_interval + 1;
                            if (process_time < 0)
                                process_time = 0;
                        } else {
                            sleep(100);
                        }
                    } catch (InterruptedException e) {
                        // stop interrupts a sleeping thread; the exception is swallowed and the
                        // loop re-checks m_stop_thread to exit.
                        e.printStackTrace();
                    }
                }
                // Clearing the flag and checking under mLock serializes the two exiting threads,
                // so only the later one sees both flags false and fires onStop.
                synchronized (mLock) {
                    m_video_thread_running = false;
                    checkThreadState();
                }
            }
        };
        m_video_thread.start();

        m_audio_buffer = new JitterBuffer(jitter, audio_sampling);
        m_audio_thread = new Thread("AudioJitter") {
            @Override
            public void run() {
                m_audio_thread_runnung = true;

                int next_interval = 0, process_time = 0;

                while (!m_stop_thread) {
                    try {
                        if (m_audio_buffer.ready()) {
                            long newtime = System.nanoTime() / 1000;
                            next_interval = m_audio_buffer.GetNextInterval() - process_time;

                            // sleep
                            if (next_interval > 0) {
                                sleep(next_interval / 1000, (next_interval % 1000) * 1000);
                            }


                            RTPPacket pkt = m_audio_buffer.read();
                            if (pkt == null) {
                                sleep(100);
                                continue;
                            }
                            mListener.onDispatchAudio(pkt);

                            newtime = System.nanoTime() / 1000 - newtime;
                            process_time = (int)newtime - next_interval + 1;
                            if (process_time < 0)
                                process_time = 0;
                        } else {
                            sleep(100);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
                synchronized (mLock) {
                    m_audio_thread_runnung = false;
                    checkThreadState();
                }
            }
        };

        // The audio thread is always created, so stop can interrupt it, but it runs only when
        // audio is enabled; otherwise its flag stays false and the video thread's exit alone
        // triggers onStop.
        if (m_enable_audio)
            m_audio_thread.start();
    }

    public void stop() {
        m_stop_thread = true;
        // Clearing the buffers drops any packets not yet dispatched.
        m_video_buffer.reset();
        m_audio_buffer.reset();
        m_video_thread.interrupt();
        m_audio_thread.interrupt();
    }

    public void queueVideo(RTPPacket packet) {
        m_video_buffer.write(packet);
    }

    public void queueAudio(RTPPacket packet) {
        // Audio packets are discarded when audio is disabled.
        if (m_enable_audio)
            m_audio_buffer.write(packet);
    }

    public void setAudioOffset(long offset_timestamp) {
        if (m_enable_audio)
            m_audio_buffer.SetOffset(offset_timestamp);
    }

    final void checkThreadState() {
        if (!m_video_thread_running && !m_audio_thread_runnung)
            mListener.onStop();
    }
}

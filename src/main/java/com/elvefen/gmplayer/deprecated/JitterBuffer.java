package com.elvefen.gmplayer.deprecated;

import com.elvefen.gmplayer.rtspclient.RTPPacket;

import java.util.concurrent.ConcurrentLinkedQueue;

/** Queue of RTP packets that holds packets back until a given jitter length
 * has been buffered and then paces their release.
 *
 * Usage:
 * <pre class="prettyprint">
 * JitterBuffer buffer;
 * buffer = new JitterBuffer(JITTER_MS, 90000);
 * // call it while a RTP packet comes
 * buffer.write(rtppacket);
 * // check the buffer is ready since it will be blocked until reaching specific
 * // length (the value of param JITTER_MS)
 * if (buffer.ready()) {
 *     // wait for the interval (in microseconds) before releasing the next packet
 *     int interval = buffer.GetNextInterval();
 *     // takes a packet and use it
 *     rtppacket = buffer.read();
 * }
 * </pre>
 */
public class JitterBuffer {
    private String TAG = "JitterBuffer";

    private ConcurrentLinkedQueue<RTPPacket> queue;

    /** the jitter length of the buffer in milliseconds
     */
    private int Jitter_size;
    private boolean ready;

    private long latest_ts; // timestamp of the latest written packet
    private long offset; // audio與video的差距timestamp
    private int pre_sq;
    private long pre_ts;
    private long jitter_length;
    private int sample_rate;

    /**
     * jitter_ms is the hold-back length in milliseconds and SR the RTP clock rate in ticks per
     * second. SR * jitter_ms is int arithmetic, so it must stay below 2^31: for example 90000 *
     * 200 / 1000 = 18000 ticks.
     */
    public JitterBuffer(int jitter_ms, int SR) {
        queue = new ConcurrentLinkedQueue();
        Jitter_size = jitter_ms;
        sample_rate = SR;
        ready = false;
        jitter_length = (SR * jitter_ms / 1000);
    }

    public void write(RTPPacket packet) {
        queue.offer(packet);
        latest_ts = packet.getTimestamp();
    }

    public void SetOffset(long off) {
        offset = off;
        // The offset is treated as microseconds and converted to ticks (100000 us at 8000 Hz adds
        // 800). Calls accumulate, and only GetNextInterval's pacing uses the result, not ready().
        jitter_length += offset * sample_rate / 1000000; // sync with video
    }

    public void reset() {
        queue.clear();
        // After this, ready() becomes true as soon as the newest timestamp is even one tick past
        // the head.
        Jitter_size = 0;
        ready = false;
    }

    public RTPPacket read() {
        if (queue.isEmpty())
            return null;
        
        RTPPacket packet = queue.poll();


        if(packet != null)
        {
            // These become the reference point GetNextInterval measures the next head against.
            pre_sq = packet.getSequenceNumber();
            pre_ts = packet.getTimestamp();
        }

        return packet;
    }

    public int size() {
        if (queue.isEmpty())
            return 0;
        else
            return queue.size();
    }

    public RTPPacket peek() {
        return queue.peek();
    }

    /**
     * It depends on the last timestamp and the settings of the buffer. It begins
     * to be ready when the length of the buffer is larger than the jitter size 
     * you have set.
     * @return true if the length of the buffer is larger the size of buffer size
     */
    public boolean ready() {
        RTPPacket packet;
        // Readiness latches: once the buffered span has passed the threshold it stays true until
        // the queue drains, so ordinary dips below the jitter length do not pause playback.
        if (!ready) {
            packet = peek();
            if (packet == null)
                return false;
            else {
                long this_ts = packet.getTimestamp();
                
                // The span is measured in timestamp ticks from the head to the newest packet,
                // against Jitter_size only, so SetOffset does not change when playback starts.
                if (latest_ts - this_ts > sample_rate * Jitter_size / 1000)
                    ready = true;
                else
                    ready = false;
            }
        } else {
            if (queue.isEmpty())
                ready = false;
        }
        return ready;
    }

    /**
     * Get the interval to wait before reading the next packet, shortened or
     * stretched depending on how far the buffered length is from the jitter length.
     * @return the interval in microseconds
     */
    public int GetNextInterval() {
        RTPPacket packet = peek();
        if (packet == null)
            return 0;
        
        long current = packet.getTimestamp();
        int packet_sn = packet.getSequenceNumber();
        long this_packet_delay = latest_ts - current;

        long this_packet_interval = 0;
        
        // Returns 0 before the first read (pre_ts is 0) and for packets sharing the previous
        // timestamp, such as fragments of one frame, so those go out back to back.
        if ((pre_ts != 0 && pre_ts != current)) {
            long time_diff = current - pre_ts;
            int packet_diff = packet_sn - pre_sq;
            
            if (packet_diff != 0) {
                // Average ticks per packet since the last read, e.g. (4600 - 1000) / 2 = 1800
                // ticks, which is 20000 us at 90000 Hz.
                this_packet_interval = Math.abs(time_diff / packet_diff);
            }

            // More buffered than jitter_length shortens the wait (down to half at twice the
            // length) to drain the excess. Less than 0.9 of it stretches the wait (up to 1.4
            // times) to let it refill. Between 0.9 and 1.05 the wait stays unchanged.
            if (this_packet_delay > 2 * jitter_length) {
                this_packet_interval = this_packet_interval * 5 / 10;
            } else if (this_packet_delay > 1.8 * jitter_length) {
                this_packet_interval = this_packet_interval * 55 / 100;
            } else if (this_packet_delay > 1.6 * jitter_length) {
                this_packet_interval = this_packet_interval * 60 / 100;
            } else if (this_packet_delay > 1.5 * jitter_length) {
                this_packet_interval = this_packet_interval * 65 / 100;
            } else if (this_packet_delay > 1.4 * jitter_length) {
                this_packet_interval = this_packet_interval * 70 / 100;
            } else if (this_packet_delay > 1.35 * jitter_length) {
                this_packet_interval = this_packet_interval * 75 / 100;
            } else if (this_packet_delay > 1.3 * jitter_length) {
                this_packet_interval = this_packet_interval * 80 / 100;
            } else if (this_packet_delay > 1.25 * jitter_length) {
                this_packet_interval = this_packet_interval * 85 / 100;
            } else if (this_packet_delay > 1.15 * jitter_length) {
                this_packet_interval = this_packet_interval * 90 / 100;
            } else if (this_packet_delay >  1.05 * jitter_length) {
                this_packet_interval = this_packet_interval * 95 / 100;
            } else if (this_packet_delay <= jitter_length * 6 / 10) {
                this_packet_interval = this_packet_interval * 14 / 10;
            } else if (this_packet_delay <= jitter_length * 7 / 10) {
                this_packet_interval = this_packet_interval * 13 / 10;
            } else if (this_packet_delay <= jitter_length * 8 / 10) {
                this_packet_interval = this_packet_interval * 12 / 10;
            } else if (this_packet_delay <= jitter_length * 9 / 10) {
                this_packet_interval = this_packet_interval * 11 / 10;
            }

            
            // convert from timestamp units to microseconds
            this_packet_interval = this_packet_interval * 1000000 / sample_rate;
            // Any gap over one second, such as after a timestamp jump, is replaced by a fixed 20
            // ms.
            if (this_packet_interval > 1000000)
                this_packet_interval = 20000;
        }

        return (int)this_packet_interval;
    }
}

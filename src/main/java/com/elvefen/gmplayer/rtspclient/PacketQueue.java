/*
 * FIFO of raw packet byte arrays with synchronized put and get. When more than 100 packets are
 * waiting, put discards the entire backlog before adding.
 */
package com.elvefen.gmplayer.rtspclient;

import com.elvefen.gmplayer.Log;

import java.util.concurrent.ConcurrentLinkedQueue;

public class PacketQueue {

	private static final String LOG_TAG = "PacketQueue";

	private static final int MAX_PACKETS = 100;

	private ConcurrentLinkedQueue<byte[]> mQueue;

	public PacketQueue() {
		mQueue = new ConcurrentLinkedQueue<byte[]>();
	}

	public synchronized void put(byte[] packet) {

		// The check runs before offer, so up to 101 packets can wait. A put with 101 queued clears
		// them and leaves one.
		if (mQueue.size() > MAX_PACKETS) {
			Log.w(LOG_TAG, "packet queue size = " + mQueue.size() + ", drop all");
			mQueue.clear();
		}
		mQueue.offer(packet);
	}

	public synchronized byte[] get() {
		return mQueue.poll();
	}
}

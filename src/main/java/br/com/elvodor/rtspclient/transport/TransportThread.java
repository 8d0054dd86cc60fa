/*
 * Runs the receive loop for PlainTCP. It opens the connection, reads into an 8 KB buffer and puts
 * a copy of each chunk into the packet queue. Connectivity, data and timeout events are posted to
 * a Handler, so listener callbacks run on the looper thread and not on this one. The loop ends
 * when the transport's connected flag is cleared by disconnect, end of stream or a read error, and
 * the socket is then closed.
 */
package br.com.elvodor.rtspclient.transport;

import android.os.Handler;
import android.os.Message;

import br.com.elvodor.rtspclient.concepts.TransportListener;

import com.elvefen.gmplayer.Log;
import com.elvefen.gmplayer.rtspclient.PacketQueue;

import java.io.IOException;
import java.net.SocketTimeoutException;

class TransportThread extends Thread {

	private static final String TAG = "PacketHandler";

	private static final int RECEIVE_LENGTH = 8 * 1024;

	private final PlainTCP mTransport;

	private final PacketQueue mPacketQueue;

	/**
	 * Volatile because setListener can run on another thread while the Handler reads this field.
	 */
	volatile SafeTransportListener mListener;

	private static final int MSG_CONNECTIVITY_CHANGED = 0;
	private static final int MSG_DATA_RECEIVED = 1;
	private static final int MSG_RECEIVE_TIMEOUT = 2;

	private final Handler mHandler;

	public TransportThread(PlainTCP transport, TransportListener listener,
			PacketQueue packetQueue) {

		setName(TAG);

		this.mTransport = transport;
		this.mListener = new SafeTransportListener(listener);
		this.mPacketQueue = packetQueue;
		// Delivers events on the looper of the thread that created this transport
		this.mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_CONNECTIVITY_CHANGED:
					// arg1 carries the flag as 1 for connected and 0 for disconnected.
					mListener.connectivityChanged(msg.arg1 == 1);
					break;
				case MSG_DATA_RECEIVED:
					mListener.dataReceived(msg.arg1);
					break;
				case MSG_RECEIVE_TIMEOUT:
					mListener.receiveTimeout();
					break;
				default:
					break;
				}
			}
		};
	}

	public SafeTransportListener getListener() {
		return mListener;
	}

	public void setListener(TransportListener listener) {
		// The Handler reads the field when each message is delivered, so events already queued go
		// to the new listener.
		mListener = new SafeTransportListener(listener);
	}

	@Override
	public void run() {
		// When start fails, the loop is skipped and stop still closes any socket that was created.
		boolean connected = mTransport.start();
		mTransport.setConnected(connected);
		notifyConnectivityChanged(connected);
		byte[] buffer = new byte[RECEIVE_LENGTH];
		while (mTransport.isConnected()) {
			try {
				int bytes = mTransport.receive(buffer);
				if (bytes == -1) {
					Log.w(TAG, "remote disconnected");
					connected = false;
					mTransport.setConnected(connected);
					notifyConnectivityChanged(connected);
				} else {
					notifyDataReceived(buffer, bytes);
				}
			} catch (SocketTimeoutException e) {
				// A timeout does not end the loop; it lets the thread check the connected flag
				// again.
				notifyReceiveTimeout();
			} catch (IOException e) {
				Log.w(TAG, "socket receive error");
				Log.w(TAG, e);
				connected = false;
				mTransport.setConnected(connected);
				notifyConnectivityChanged(connected);
			}

		}
		mTransport.stop();
	}

	private void notifyConnectivityChanged(boolean connected) {
		mHandler.obtainMessage(MSG_CONNECTIVITY_CHANGED,
				connected ? 1 : 0, -1).sendToTarget();
	}

	private void notifyDataReceived(byte[] buffer, int bytes) {
		// The copy is required because the next read reuses buffer and would overwrite data
		// already queued.
		byte[] rtpPack = new byte[bytes];
		System.arraycopy(buffer, 0, rtpPack, 0, bytes);
		mPacketQueue.put(rtpPack);
		mHandler.obtainMessage(MSG_DATA_RECEIVED, bytes, -1)
				.sendToTarget();
	}

	private void notifyReceiveTimeout() {
		mHandler.sendEmptyMessage(MSG_RECEIVE_TIMEOUT);
	}

}

/*
 * Provides a TCP or TLS socket transport for an RTSP client. connect stores the URI and SSL flag
 * and starts a TransportThread; that worker calls start to open the socket, calls receive in a
 * loop while the volatile connected flag stays true, then calls stop. disconnect only clears the
 * flag, and the worker sees it at its next loop check, within about one read timeout. sendMessage
 * writes straight to the socket on the caller's thread, sharing the socket with the worker's
 * reads.
 */
package br.com.elvodor.rtspclient.transport;

import br.com.elvodor.rtspclient.MissingHeaderException;
import br.com.elvodor.rtspclient.concepts.Message;
import br.com.elvodor.rtspclient.concepts.Transport;
import br.com.elvodor.rtspclient.concepts.TransportListener;

import com.elvefen.gmplayer.Log;
import com.elvefen.gmplayer.rtspclient.PacketQueue;
import com.elvefen.gmplayer.util.SSLCertificateManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.UnknownHostException;

public class PlainTCP implements Transport {

	private static final String TAG = "Transport";
	/**
	 * Milliseconds a blocking read may wait before a SocketTimeoutException; the worker turns this
	 * into a receive-timeout event and then checks the connected flag again.
	 */
	private static final int READ_TIMEOUT = 1000;
	/**
	 * Milliseconds allowed for socket.connect before it fails with an IOException, which start
	 * reports as failure.
	 */
	private static final int CONNECT_TIMEOUT = 5000;

	private final PacketQueue packetQueue;

	private volatile Socket socket;
	private volatile boolean connected = false;

	private TransportThread thread;
	private boolean overSSL;
	private URI uri;
	private TransportListener transportListener;

	public PlainTCP(PacketQueue packetQueue) {
		this.packetQueue = packetQueue;
	}

	public void connect(URI uri, boolean overSSL) {
		if (isConnected()) {
			return;
		}
		this.uri = uri;
		this.overSSL = overSSL;
		// The thread gets the listener held at this moment; setTransportListener later replaces it
		// on the running thread.
		thread = new TransportThread(this, transportListener, packetQueue);
		thread.start();
	}

	public void disconnect() {
		if (!isConnected()) {
			return;
		}
		// The socket is not closed here; the worker closes it through stop after its loop exits,
		// so this returns before the socket is closed.
		setConnected(false);
	}

	public void sendMessage(Message message) throws MissingHeaderException,
			IOException {
		if (!isConnected()) {
			return;
		}

		if (socket != null) {
			// MissingHeaderException from getBytes or an IOException from the write goes to the
			// caller; dataSent is invoked directly on this thread, not through the worker's
			// Handler.
			socket.getOutputStream().write(message.getBytes());
			if (thread != null) {
				thread.getListener().dataSent(message.getBytes().length);
			}
		}
	}

	public void setTransportListener(TransportListener transportListener) {
		this.transportListener = transportListener;
		if (thread != null) {
			thread.setListener(transportListener);
		}
	}

	public void setUserData(Object userData) {
	}

	/**
	 * Returns -1 when there is no socket or it is closed or unconnected, the same value as end of
	 * stream, so the worker treats all of these as a remote disconnect.
	 */
	int receive(byte[] buffer) throws IOException {
		int bytesReceived = -1;
		if (socket != null) {
			if (socket.isClosed()) {
				Log.v(TAG, "socket is closed, ignore receive");
				return bytesReceived;
			}
			if (!socket.isConnected()) {
				Log.v(TAG, "socket is not connected, ignore receive");
				return bytesReceived;
			}
			bytesReceived = socket.getInputStream().read(buffer);
		}
		return bytesReceived;
	}

	void setConnected(boolean connected) {
		this.connected = connected;
	}

	boolean isConnected() {
		return connected;
	}

	/**
	 * Runs on the worker thread and reports failure as false instead of throwing, which makes the
	 * worker publish a disconnect and skip its receive loop.
	 */
	boolean start() {
		boolean success = true;
		try {
			if (overSSL) {
				socket = SSLCertificateManager.createSocket();
				if (socket == null) {
					throw new IOException("fail to create SSL socket");
				}
			} else {
				socket = new Socket();
			}
			String host = uri.getHost();
			int port = uri.getPort();
			if (host == null) {
				throw new IOException("invalid host");
			}
			if (port == -1) {
				port = 554;
			}
			// Set before connecting so every later read on this socket has the timeout.
			socket.setSoTimeout(READ_TIMEOUT);
			socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
		} catch (UnknownHostException e) {
			success = false;
			Log.e(TAG, "create socket error");
			Log.w(TAG, e);
		} catch (IOException e) {
			success = false;
			Log.e(TAG, "create socket error");
			Log.w(TAG, e);
		} catch (AssertionError e) {
			success = false;
			Log.e(TAG, "create socket error");
			Log.w(TAG, e);
		}
		return success;
	}

	/**
	 * Closes only an open socket and logs close errors instead of throwing.
	 */
	void stop() {

		if (socket != null && !socket.isClosed()) {
			Log.v(TAG, "close socket");
			try {
				socket.close();
			} catch (IOException e) {
				Log.w(TAG, "close socket error");
				Log.w(TAG, e);
			} catch (AssertionError e) {
				Log.w(TAG, "close socket error");
				Log.w(TAG, e);
			}
			Log.v(TAG, "close socket (done)");
		}
	}
}

package br.com.elvodor.rtspclient;

import br.com.elvodor.rtspclient.concepts.Client;
import br.com.elvodor.rtspclient.concepts.ClientListener;
import br.com.elvodor.rtspclient.concepts.Request;
import br.com.elvodor.rtspclient.concepts.Response;
import br.com.elvodor.rtspclient.concepts.Transport;
import br.com.elvodor.rtspclient.concepts.TransportListener;
import br.com.elvodor.rtspclient.transport.PlainTCP;

import com.elvefen.gmplayer.Log;
import com.elvefen.gmplayer.rtspclient.PacketBuffer;
import com.elvefen.gmplayer.rtspclient.PacketQueue;
import com.elvefen.gmplayer.rtspclient.RTPPacket;
import com.elvefen.gmplayer.rtspclient.RTSPMessageParser;
import com.elvefen.gmplayer.rtspclient.ReadablePacket;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * RTSP/1.0 client with RTP interleaved in the same TCP connection (RFC 2326, section 10.12). The
 * transport delivers its events on the looper of the thread that called connect(), and so do all
 * listener calls. Received bytes are cut into RTP packets and responses by a PacketBuffer; each
 * response is matched to its request by CSeq. Session, Content-Base and the last authorization
 * given are kept and sent with the later requests of the session.
 */
public class RTSPClient implements Client, TransportListener {

	private static final String TAG = "RTSPClient";

	private static final int PACKET_BUFFER_SIZE = 512 * 1024;

	private final ClientListener listener;
	private final PacketQueue packetQueue = new PacketQueue();
	private final Transport transport;
	private final Map<Integer, RTSPRequest> outstanding = new HashMap<Integer, RTSPRequest>();

	private PacketBuffer packetBuffer = new PacketBuffer(PACKET_BUFFER_SIZE);

	private int cseq = 0;
	private volatile boolean connected = false;
	private boolean tearingDown = false;

	private int receiveTimeoutMs = 0;
	private long lastReceiveTimeMs;

	private String authorization;
	private String session;
	private String contentBase;
	private String describedURI;

	public RTSPClient(ClientListener listener) {
		this.listener = listener;
		PlainTCP tcp = new PlainTCP(packetQueue);
		tcp.setTransportListener(this);
		transport = tcp;
	}

	/**
	 * Returns false when the URI has no host; otherwise the connection is made in the background
	 * and reported through connectivityChanged.
	 */
	@Override
	public boolean connect(String uri, boolean overSSL) {
		URI target;
		try {
			target = new URI(uri);
		} catch (URISyntaxException e) {
			Log.w(TAG, e);
			return false;
		}
		if (target.getHost() == null) {
			Log.e(TAG, "invalid uri : " + uri);
			return false;
		}

		outstanding.clear();
		packetBuffer = new PacketBuffer(PACKET_BUFFER_SIZE);
		tearingDown = false;
		authorization = null;
		session = null;
		contentBase = null;
		describedURI = null;

		transport.connect(target, overSSL);
		return true;
	}

	@Override
	public void disconnect() {
		transport.disconnect();
	}

	/**
	 * 0 or less turns the timeout off. The silence is counted from the last data received or from
	 * this call, whichever is later.
	 */
	@Override
	public void setReceiveTimeout(int timeoutMs) {
		receiveTimeoutMs = timeoutMs;
		lastReceiveTimeMs = System.currentTimeMillis();
	}

	@Override
	public void options(URI uri, String authorization) throws MissingHeaderException, IOException {
		send(new RTSPRequest(Request.Method.OPTIONS, uri.toString(), authorization));
	}

	@Override
	public void describe(URI uri, String authorization) throws MissingHeaderException, IOException {
		RTSPRequest request = new RTSPRequest(Request.Method.DESCRIBE, uri.toString(), authorization);
		request.addHeader("Accept", "application/sdp");
		describedURI = uri.toString();
		send(request);
	}

	/**
	 * track is the a=control value of the stream, absolute or relative to the Content-Base (or,
	 * without one, to uri). port would be the client port of an RTP/UDP setup; over this transport
	 * the media comes interleaved on channel1 (RTP) and channel2 (RTCP) instead.
	 */
	@Override
	public void setup(URI uri, int port, int mediaType, String track, int channel1, int channel2)
			throws MissingHeaderException, IOException, URISyntaxException {
		String target = resolve(contentBase != null ? contentBase : uri.toString(), track);
		new URI(target);

		Log.d(TAG, "setup " + (mediaType == 0 ? "video" : "audio") + " : " + target);

		RTSPRequest request = new RTSPRequest(Request.Method.SETUP, target, null);
		request.addHeader("Transport", "RTP/AVP/TCP;unicast;interleaved=" + channel1 + "-" + channel2);
		packetBuffer.addValidChannel(channel1);
		packetBuffer.addValidChannel(channel2);
		send(request);
	}

	@Override
	public void play() throws MissingHeaderException, IOException {
		send(new RTSPRequest(Request.Method.PLAY, getAggregateURI(), null));
	}

	@Override
	public void pause() throws MissingHeaderException, IOException {
		send(new RTSPRequest(Request.Method.PAUSE, getAggregateURI(), null));
	}

	/**
	 * The connection is closed when the TEARDOWN is answered, or at the next receive timeout.
	 */
	@Override
	public void teardown() throws MissingHeaderException, IOException {
		send(new RTSPRequest(Request.Method.TEARDOWN, getAggregateURI(), null));
		tearingDown = true;
	}

	// ==================== TransportListener ==================== //

	@Override
	public void connectivityChanged(boolean connected) {
		this.connected = connected;
		lastReceiveTimeMs = System.currentTimeMillis();
		listener.connectivityChanged(connected);
	}

	@Override
	public void dataReceived(int bytes) {
		lastReceiveTimeMs = System.currentTimeMillis();
		listener.receiveSize(this, bytes);

		byte[] data;
		while ((data = packetQueue.get()) != null) {
			packetBuffer.add(data, data.length);
			for (ReadablePacket packet : packetBuffer.extractPackets()) {
				if (packet instanceof RTPPacket) {
					listener.receiveRtpPacket(this, (RTPPacket) packet);
				} else {
					handleResponse(packet.getPayload());
				}
			}
		}
	}

	@Override
	public void dataSent(int bytes) {
		listener.sendSize(this, bytes);
	}

	@Override
	public void error(Throwable e) {
		listener.invalidMessage(this, e);
	}

	@Override
	public void receiveTimeout() {
		if (tearingDown) {
			transport.disconnect();
			return;
		}
		long now = System.currentTimeMillis();
		if (receiveTimeoutMs > 0 && now - lastReceiveTimeMs >= receiveTimeoutMs) {
			lastReceiveTimeMs = now;
			listener.receiveTimeout(this);
		}
	}

	// ==================== PRIVATE ==================== //

	private void send(RTSPRequest request) throws MissingHeaderException, IOException {
		if (!connected) {
			throw new IOException("not connected");
		}
		request.cseq = ++cseq;
		if (request.authorization != null) {
			authorization = request.authorization;
		} else {
			request.authorization = authorization;
		}
		request.session = session;

		// getBytes() checks the headers before anything is sent or recorded.
		request.getBytes();
		outstanding.put(request.cseq, request);
		transport.sendMessage(request);
	}

	private void handleResponse(byte[] bytes) {
		RTSPResponse response;
		try {
			response = new RTSPResponse(bytes);
		} catch (IllegalArgumentException e) {
			listener.invalidMessage(this, e);
			return;
		}

		RTSPRequest request = outstanding.remove(response.getCSeq());
		if (request == null) {
			Log.w(TAG, "response to unknown CSeq " + response.getCSeq() + " ignored");
			return;
		}

		String sessionHeader = response.getHeader("Session");
		if (sessionHeader != null) {
			// "Session: 12345678;timeout=60" keeps only the identifier.
			session = sessionHeader.split(";")[0].trim();
		}

		if (response.getStatusCode() == 200) {
			if (request.getMethod() == Request.Method.DESCRIBE) {
				String base = response.getHeader("Content-Base");
				if (base != null) {
					contentBase = base.trim();
				}
				if (response.content.trim().length() == 0) {
					listener.requestFailed(this, request, new IOException("no session description"));
					return;
				}
				listener.mediaDescriptor(this, response.content);
			} else if (request.getMethod() == Request.Method.SETUP) {
				// The server may answer with other channels than asked for.
				int[] channel = RTSPMessageParser.getMediaChannel(response);
				if (channel != null) {
					packetBuffer.addValidChannel(channel[0]);
					packetBuffer.addValidChannel(channel[1]);
				}
			}
		}

		listener.response(this, request, response);

		if (request.getMethod() == Request.Method.TEARDOWN) {
			transport.disconnect();
		}
	}

	private String getAggregateURI() {
		if (contentBase != null) {
			return contentBase;
		}
		return describedURI;
	}

	private static String resolve(String base, String track) {
		if (track == null || track.length() == 0 || track.equals("*")) {
			return base;
		}
		if (track.toLowerCase(Locale.US).startsWith("rtsp://")
				|| track.toLowerCase(Locale.US).startsWith("rtsps://")) {
			return track;
		}
		return base.endsWith("/") ? base + track : base + "/" + track;
	}

	private static class RTSPRequest implements Request {

		private final Method method;
		private final String uri;
		private final List<String> headers = new ArrayList<String>();
		int cseq;
		String authorization;
		String session;

		RTSPRequest(Method method, String uri, String authorization) {
			this.method = method;
			this.uri = uri;
			this.authorization = authorization;
		}

		void addHeader(String name, String value) {
			headers.add(name + ": " + value);
		}

		@Override
		public Method getMethod() {
			return method;
		}

		@Override
		public int getCSeq() {
			return cseq;
		}

		@Override
		public String getURI() {
			return uri;
		}

		/**
		 * PLAY, PAUSE and TEARDOWN need the Session a SETUP response gave.
		 */
		@Override
		public byte[] getBytes() throws MissingHeaderException {
			if (uri == null) {
				throw new MissingHeaderException("request URI");
			}
			if (session == null && (method == Method.PLAY || method == Method.PAUSE
					|| method == Method.TEARDOWN)) {
				throw new MissingHeaderException("Session");
			}
			StringBuilder message = new StringBuilder();
			message.append(method).append(' ').append(uri).append(" RTSP/1.0\r\n");
			message.append("CSeq: ").append(cseq).append("\r\n");
			for (String header : headers) {
				message.append(header).append("\r\n");
			}
			if (authorization != null) {
				message.append("Authorization: ").append(authorization).append("\r\n");
			}
			if (session != null) {
				message.append("Session: ").append(session).append("\r\n");
			}
			message.append("\r\n");
			return message.toString().getBytes();
		}

		@Override
		public String toString() {
			return method + " " + uri + " (CSeq " + cseq + ")";
		}
	}

	private static class RTSPResponse implements Response {

		private final byte[] bytes;
		private final String text;
		private final int statusCode;
		private final int cseq;
		private final Map<String, String> headers = new HashMap<String, String>();
		final String content;

		/**
		 * Throws IllegalArgumentException when the status line is not "RTSP/x.y code reason".
		 */
		RTSPResponse(byte[] bytes) {
			this.bytes = bytes;
			text = new String(bytes);

			int end = text.indexOf("\r\n\r\n");
			int dividerLength = 4;
			if (end < 0) {
				end = text.indexOf("\n\n");
				dividerLength = 2;
			}
			if (end < 0) {
				end = text.length();
				dividerLength = 0;
			}
			content = text.substring(Math.min(text.length(), end + dividerLength));

			String[] lines = text.substring(0, end).split("\r?\n");
			String[] status = lines[0].split(" ");
			if (status.length < 2 || !status[0].startsWith("RTSP/")) {
				throw new IllegalArgumentException("invalid status line : " + lines[0]);
			}
			try {
				statusCode = Integer.parseInt(status[1].trim());
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("invalid status code : " + lines[0]);
			}

			for (int i = 1; i < lines.length; i++) {
				int colon = lines[i].indexOf(':');
				if (colon > 0) {
					headers.put(lines[i].substring(0, colon).trim().toLowerCase(Locale.US),
							lines[i].substring(colon + 1).trim());
				}
			}

			int value = -1;
			try {
				String header = getHeader("CSeq");
				if (header != null) {
					value = Integer.parseInt(header);
				}
			} catch (NumberFormatException e) {
				value = -1;
			}
			cseq = value;
		}

		String getHeader(String name) {
			return headers.get(name.toLowerCase(Locale.US));
		}

		@Override
		public int getStatusCode() {
			return statusCode;
		}

		@Override
		public int getCSeq() {
			return cseq;
		}

		@Override
		public byte[] getBytes() {
			return bytes;
		}

		@Override
		public String toString() {
			return text;
		}
	}
}

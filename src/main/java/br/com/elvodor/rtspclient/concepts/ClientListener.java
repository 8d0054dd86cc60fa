package br.com.elvodor.rtspclient.concepts;

import com.elvefen.gmplayer.rtspclient.RTPPacket;

/**
 * Callbacks of a Client, delivered on the thread that connected it.
 */
public interface ClientListener {

	void connectivityChanged(boolean connected);

	/**
	 * The session description of a DESCRIBE, given before that DESCRIBE's response.
	 */
	void mediaDescriptor(Client client, String descriptor);

	void response(Client client, Request request, Response response);

	void invalidMessage(Client client, Throwable cause);

	void requestFailed(Client client, Request request, Throwable cause);

	/**
	 * Nothing was received for the receive timeout.
	 */
	void receiveTimeout(Client client);

	void receiveSize(Client client, int size);

	void sendSize(Client client, int size);

	void receiveRtpPacket(Client client, RTPPacket packet);
}

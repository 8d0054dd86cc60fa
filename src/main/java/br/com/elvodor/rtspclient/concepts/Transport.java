package br.com.elvodor.rtspclient.concepts;

import br.com.elvodor.rtspclient.MissingHeaderException;

import java.io.IOException;
import java.net.URI;

/**
 * A byte connection to the server. connect() may return before the connection exists; the
 * listener then hears connectivityChanged.
 */
public interface Transport {

	void connect(URI uri, boolean overSSL);

	void disconnect();

	void sendMessage(Message message) throws MissingHeaderException, IOException;

	void setTransportListener(TransportListener transportListener);

	void setUserData(Object userData);
}

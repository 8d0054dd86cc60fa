package br.com.elvodor.rtspclient.concepts;

import br.com.elvodor.rtspclient.MissingHeaderException;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * An RTSP client session over one connection. Results arrive through its ClientListener.
 */
public interface Client {

	boolean connect(String uri, boolean overSSL);

	void disconnect();

	void setReceiveTimeout(int timeoutMs);

	void options(URI uri, String authorization) throws MissingHeaderException, IOException;

	void describe(URI uri, String authorization) throws MissingHeaderException, IOException;

	void setup(URI uri, int port, int mediaType, String track, int channel1, int channel2)
			throws MissingHeaderException, IOException, URISyntaxException;

	void play() throws MissingHeaderException, IOException;

	void pause() throws MissingHeaderException, IOException;

	void teardown() throws MissingHeaderException, IOException;
}

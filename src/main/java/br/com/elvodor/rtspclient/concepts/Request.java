package br.com.elvodor.rtspclient.concepts;

/**
 * A request sent by a Client; its response is matched to it by CSeq.
 */
public interface Request extends Message {

	enum Method {
		OPTIONS, DESCRIBE, SETUP, PLAY, PAUSE, TEARDOWN
	}

	Method getMethod();

	int getCSeq();

	/**
	 * The request URI as written on the request line.
	 */
	String getURI();
}

package br.com.elvodor.rtspclient.concepts;

/**
 * Events of a Transport.
 */
public interface TransportListener {

	void connectivityChanged(boolean connected);

	void dataReceived(int bytes);

	void dataSent(int bytes);

	void error(Throwable e);

	/**
	 * A read waited its full socket timeout without data.
	 */
	void receiveTimeout();
}

package br.com.elvodor.rtspclient.concepts;

import br.com.elvodor.rtspclient.MissingHeaderException;

/**
 * An RTSP message as it goes on the wire.
 */
public interface Message {

	byte[] getBytes() throws MissingHeaderException;
}

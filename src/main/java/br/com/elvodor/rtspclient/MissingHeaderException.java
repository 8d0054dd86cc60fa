package br.com.elvodor.rtspclient;

/**
 * Thrown when a message cannot be written because a header it requires is not known, such as the
 * Session of a PLAY sent before any SETUP was answered.
 */
public class MissingHeaderException extends Exception {

	private static final long serialVersionUID = 1L;

	public MissingHeaderException(String header) {
		super("missing header: " + header);
	}
}

/*
 * Checked exception for a packet that cannot be parsed; its message always starts with "broken
 * packet: ".
 */
package com.elvefen.gmplayer.rtspclient;

public class BrokenPacketException extends Exception {

	private static final long serialVersionUID = 1L;

	public BrokenPacketException(String message) {
		super("broken packet: " + message);
	}
}

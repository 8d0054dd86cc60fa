package br.com.elvodor.rtspclient.concepts;

/**
 * A response received by a Client. toString() gives the whole message text, headers and content.
 */
public interface Response extends Message {

	int getStatusCode();

	int getCSeq();
}

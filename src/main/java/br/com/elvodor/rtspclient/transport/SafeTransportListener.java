/*
 * Wraps a listener that may be null, so callers can invoke every callback without a null check.
 * When dataReceived or dataSent throws, the exception is passed to error instead of propagating;
 * the other callbacks pass straight through.
 */
package br.com.elvodor.rtspclient.transport;

import br.com.elvodor.rtspclient.concepts.TransportListener;

class SafeTransportListener implements TransportListener {
	private final TransportListener behaviour;

	public SafeTransportListener(TransportListener behaviour) {
		this.behaviour = behaviour;
	}

	@Override
	public void connectivityChanged(boolean connected) {
		if (behaviour != null) {
			behaviour.connectivityChanged(connected);
		}
	}

	@Override
	public void dataReceived(int bytes) {
		if (behaviour != null) {
			try {
				behaviour.dataReceived(bytes);
			} catch (Throwable t) {
				// If error itself throws, that exception propagates to the caller.
				behaviour.error(t);
			}
		}
	}

	@Override
	public void dataSent(int bytes) {
		if (behaviour != null) {
			try {
				behaviour.dataSent(bytes);
			} catch (Throwable t) {
				behaviour.error(t);
			}
		}
	}

	@Override
	public void error(Throwable e) {
		if (behaviour != null) {
			behaviour.error(e);
		}
	}

	@Override
	public void receiveTimeout() {
		if (behaviour != null) {
			behaviour.receiveTimeout();
		}
	}

}

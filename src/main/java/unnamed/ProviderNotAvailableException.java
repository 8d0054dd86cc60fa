package unnamed;

/**
 * No security provider offers TLS, and none can be installed.
 */
public class ProviderNotAvailableException extends Exception {

    public ProviderNotAvailableException(String message) {
        super(message);
    }
}

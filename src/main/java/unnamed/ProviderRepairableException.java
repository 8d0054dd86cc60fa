package unnamed;

/**
 * A TLS provider exists but lacks TLS 1.2; a system update can fix it.
 */
public class ProviderRepairableException extends Exception {

    public ProviderRepairableException(String message) {
        super(message);
    }
}

package unnamed;

import android.content.Context;

import java.security.Provider;
import java.security.Security;

import javax.net.ssl.SSLContext;

/**
 * Makes sure a security provider for TLS 1.2 is in place before the first request. Nothing is
 * downloaded: the installed providers are checked, and a missing one is reported.
 */
public final class SecurityProviderInstaller {

    public static void install(Context context) throws ProviderNotAvailableException, ProviderRepairableException {
        Provider[] providers = Security.getProviders("SSLContext.TLS");
        if (providers == null || providers.length == 0) {
            throw new ProviderNotAvailableException("no TLS provider");
        }
        try {
            SSLContext.getInstance("TLSv1.2");
        } catch (Exception e) {
            throw new ProviderRepairableException("TLSv1.2 unavailable: " + e.getMessage());
        }
    }
}

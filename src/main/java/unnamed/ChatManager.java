package unnamed;

import com.gardatix.dho.doc.HealthyApplication;

/**
 * Holds the API base address every request starts with, taken from the current server environment
 * when the application is created (ServerEnvironment.toggleEnvironment updates it).
 */
public final class ChatManager {
    public String baseUrl;

    public ChatManager() {
        baseUrl = ServerEnvironment.getBaseUrl(HealthyApplication.getInstance());
    }
}

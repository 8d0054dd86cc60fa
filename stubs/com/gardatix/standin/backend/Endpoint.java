package com.gardatix.standin.backend;

/**
 * Stand-in for the service's server: one endpoint of the backend stand-in. It answers one decoded
 * request; a JsonObject is sent as JSON (API routes get status/error_code/server_time added), a
 * String as an HTML page, a byte[] as a file. Endpoints run one at a time, under the store's lock.
 */
public interface Endpoint {
    Object answer(Call call) throws Refusal;

    /** Refuses a request: the app gets {"status":0,"error_code":code,"message":message}. */
    final class Refusal extends Exception {
        public final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}

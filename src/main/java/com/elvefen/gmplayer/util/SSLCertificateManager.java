/*
 * Keeps one shared set of X.509 certificates and builds SSL sockets that check servers against
 * that set. The static block registers three built-in Base64 certificates when the class loads,
 * and callers may add more at runtime. The String overload of addTrustedCertificate decodes its
 * text and passes the bytes to the byte overload, which parses them and adds the result. Each
 * stage logs and swallows its own failure, so bad input just adds nothing. Each createSocket call
 * copies the set as it stands into a new key store, so certificates added later affect only
 * sockets created afterwards.
 */
package com.elvefen.gmplayer.util;

import android.util.Base64;

import com.elvefen.gmplayer.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SSLCertificateManager {

    /**
     * Each of these three constants is Base64 certificate text, decoded and registered by the
     * static block below.
     */
    private static final String BASE64_CERTIFICATE_ELVEFEN_MEDIA_SERVER = "MIIDAzCCAeugAwIBAgIJAO68GV/9HfKuMA0GCSqGSIb3DQEBCwUAMBcxFTATBgNVBAoMDE1lZGlhIFNlcnZlcjAgFw0xNjA0MTExMDMwNTRaGA8yMTE2MDMxODEwMzA1NFowFzEVMBMGA1UECgwMTWVkaWEgU2VydmVyMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAstnyBS8KuKyXRQciJ/2OZjWT89wR+TWwGu2P2K+5dMmkgzHBscsFChEVRIsx2hvDBw6tL8408M6R8AIjMah/nSDj7B+Pgg7PJhhPrDXe7sE9lb/rMX5TJ2PdTJWA2J1Ls8I0dxlpKq5WtrLnxl5tEhIz1vzTwyfwHRgf9wIaOwamgsepu1VxTzPsbVGvvBlQyXYDWDdoYgiPrEj+iv7Ht/XB3Kt1bdNh44WqSk5iHZD4aMk6hPsuczEyszMNWKKPwaX5954Tmkf4o2ME6MoYblJO3Xo0Ime8dv72uP9sEQ+UTnFEHXsuI52qn9V6CFFHyym3+kpr+rx462u8VWqzsQIDAQABo1AwTjAdBgNVHQ4EFgQU5lcCL+cKNZmywNbCOT6lDpeps8gwHwYDVR0jBBgwFoAU5lcCL+cKNZmywNbCOT6lDpeps8gwDAYDVR0TBAUwAwEB/zANBgkqhkiG9w0BAQsFAAOCAQEALrV90TbWNpHvsX8ujHU7GbMyFjCsOWP3D2b7s8/ToBcDoBaNpBNN5Nt8sqKm8dzDHvTk36DCS9AJ978EF5Yn6VtI9YFk9tGgJt2RdEdl4LajRtsGGX89HPDhP+c72kkQpERRKzpoRUJIAgWO6/M2iy+kKMTdu0N9QESr1Nfgo+ePo6Z3+eh5aOHn3mqlsMAQlvol15rGXdeqS+GzBv4EiihZlIi/FEf1duGvZr0KPaR+kiVwwecqQMMRDVOfnjLEWxqCVo0WMjZtm+IiBBrr1U2bTAgV36O3PD6pw0EQRq3MNZ7fkpEqigvmWMlq/VPfIGc7ox7gzN39EDh/oiozFA==";
    private static final String BASE64_CERTIFICATE_ELVEFEN_S5DEV = "MIIDQTCCAimgAwIBAgIIYsn3x6/xRkQwDQYJKoZIhvcNAQEFBQAwLjEOMAwGA1UEAwwFUzVERVYxDzANBgNVBAoMBkdlbXRlazELMAkGA1UEBhMCVFcwHhcNMTUwMTI4MDYxMDIyWhcNNDAwMTI5MDYxMDIyWjAuMQ4wDAYDVQQDDAVTNURFVjEPMA0GA1UECgwGR2VtdGVrMQswCQYDVQQGEwJUVzCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAILEl0XMujl9iaCT2TODF9S1NRiqNsF2QSKAfocMtrr3YniEsxUP/nS+gMg4jCQQptJ3UAhiMcOE5N+If+F790HrHofWhEFOYTDRwD8PK8ppGQF7LzkylTwSyIQ3RPphmusoBqmUq5TpJHVuyqhUl/7BE+QJlCCOF+guzpnL3mh2HppxDdxong/uzGhW7mY5NTBSD2toONYbBarWr6R9rCTUAmyrgkQZyRgxjhxEz8V1hCeZG6FCgq4t/8ERrlRx1VWNEFaNnt8NdUIG2z7as+6kzC7SdbdRqN/29qyIZScqks7vdKdw9xYHDHbkL2nuTlcRaigZwW1YylCvP1mTBZECAwEAAaNjMGEwHQYDVR0OBBYEFEXTeJh3+/Hl0L9xT9UIOaygZUldMA8GA1UdEwEB/wQFMAMBAf8wHwYDVR0jBBgwFoAURdN4mHf78eXQv3FP1Qg5rKBlSV0wDgYDVR0PAQH/BAQDAgGGMA0GCSqGSIb3DQEBBQUAA4IBAQAx6JRpyE9G1brFD93X5WnjkVDyMIbr66Y73bWXSYZ34hSxxblMgEl0evu8nBvg8jgC90irIhg/zn+K7Qfs2QcFdshb9CsytAJ10QjP0bqvfDsHShTyUZD2X0uKbgU2OgvVGNmkyxcIVZ4oa5vMfgufhFxbg80lH4x3Pdp9Y1T7kBfy17u3794TVvUqMhecsmvgL/HDmDeUtgPYTi3EN/WH1P2Hv8/TTxGKg+5/KqNsCfMoWD48bzIe2uvu6i6pOz1Mos9gPXnEsA/yswZb1ThWYl206LqCflBUlfY3zKy/+EXS7Mj08V8W8d7lKy9YYwqpwvVA7CK4HFbXZvbdGPGO";
    private static final String BASE64_CERTIFICATE_ELVEFEN_MONSTER_ROOT_CA = "MIIDUzCCAjugAwIBAgIIFKZlBb0TyeIwDQYJKoZIhvcNAQEFBQAwNzEWMBQGA1UEAwwNTW9uc3RlclJvb3RDQTEQMA4GA1UECgwHT21uaW5tbzELMAkGA1UEBhMCVFcwHhcNMTMwNTA4MDI0MDA3WhcNMjMwNTA2MDI0MDA3WjA3MRYwFAYDVQQDDA1Nb25zdGVyUm9vdENBMRAwDgYDVQQKDAdPbW5pbm1vMQswCQYDVQQGEwJUVzCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAMAogbv5jm/eRCFFKFRKl4KK+gfTdOPxKt3jZ2olNsScLaK26iRjH90M1Pcj4NumESvRQ6l1c5v7de7K4M6UioTGSd5OzYDZKc+oRC3CKT09SSAM0HqGxQJ4pd44qUZ5XtUwhlMLdPscPECoUy69L2LixdB1x9PEQJcE/rPsrX1lpYLTsMrkPiKVxwgOXLFPPiFc5/9wAVEUB/ra+zvO/HFmfy+h8+kg4xGk89OsFDeXaEMoFM0RKLCyG/VPApXUmHyf69OD3+ePD/waR/UiJgUDkK079hHzWHDFUAPF6prRe84xrshHe1h7c93DqmYSGqfTRqrkDncN+qZm7XJBaHMCAwEAAaNjMGEwHQYDVR0OBBYEFMAgqaPj9xS6O1MOmVQTZ/15ssbJMA8GA1UdEwEB/wQFMAMBAf8wHwYDVR0jBBgwFoAUwCCpo+P3FLo7Uw6ZVBNn/XmyxskwDgYDVR0PAQH/BAQDAgGGMA0GCSqGSIb3DQEBBQUAA4IBAQA//BK6w7gk918O9sxhRs9lgxnZVqUPUMGdt1T4NNJQ/2fY7ewpNZRn8LT8fObZszU8tlqyr6uzhAmUhrBkM9GEwGuxL15p7HOsrBNGreK36CAkUjpT9oSL8pShZAmT8SWD5MeuwaBti3dclyWfiRQlXDwg0HBzuZMkhe2XitlEycgTqWS126oTx0D/YutaumAdtuI31E9yQgdM2FWsSseLgfKydDcKLjffqe05XOfxuC6CkXqS/xZAcWkoXJUzAa8Fie1o6kdRxVNNK7i+yGJ5ggtHkDl3NREBimuOmgYSzlNTwHb+6KqvqD9HrwdbfXV2ItN7pSNvi7X/bj1Cxl3t";
    private static final String LOG_TAG = "SSLCertificateManager";

    /**
     * Wrapped as synchronized so that threads can register certificates at the same time.
     * Certificate equality compares encoded forms, so adding the same certificate twice keeps one
     * entry.
     */
    private static final Set<Certificate> sTrustedCertificateList = Collections
            .synchronizedSet(new HashSet<Certificate>());
    /**
     * Base64 text is ASCII, so encoding it as UTF-8 yields exactly the bytes the decoder expects.
     */
    private static final String CHARSET = "UTF-8";

    static {
        // Runs once at class load, before any createSocket call. A constant that fails to parse is
        // logged and left out rather than stopping the class from loading.
        addTrustedCertificate(BASE64_CERTIFICATE_ELVEFEN_MEDIA_SERVER);
        addTrustedCertificate(BASE64_CERTIFICATE_ELVEFEN_S5DEV);
        addTrustedCertificate(BASE64_CERTIFICATE_ELVEFEN_MONSTER_ROOT_CA);
    }

    /**
     * Null or unparsable bytes throw inside the try, are logged, and leave the set unchanged.
     */
    public static void addTrustedCertificate(byte[] rawCertificateData) {
        Certificate certificate = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory
                    .getInstance("X.509");
            InputStream certificateStream = new ByteArrayInputStream(
                    rawCertificateData);
            certificate = certificateFactory
                    .generateCertificate(certificateStream);
            certificateStream.close();
        } catch (Exception e) {
            Log.e(LOG_TAG, "fail to add certificate");
            Log.w(LOG_TAG, e);
        }

        // Still null when any step above threw, so only successfully parsed certificates enter the
        // set.
        if (certificate != null) {
            sTrustedCertificateList.add(certificate);
        }
    }

    /**
     * A null string fails at getBytes, and text the decoder rejects throws. Both are caught, so no
     * bytes reach the parsing overload.
     */
    public static void addTrustedCertificate(String base64DataString) {
        byte[] certificateData = null;
        try {
            certificateData = Base64.decode(
                    base64DataString.getBytes(CHARSET), Base64.DEFAULT);
        } catch (Exception e) {
            Log.e(LOG_TAG, "fail to decode certificate");
            Log.w(LOG_TAG, e);
        }

        if (certificateData != null) {
            addTrustedCertificate(certificateData);
        }
    }

    /**
     * Returns a socket that is not yet connected, or null if any step throws, so callers must
     * check for null before connecting.
     */
    public static Socket createSocket() {
        Socket socket = null;
        try {
            // Trust store holding only the registered certificates
            KeyStore trustedKeyStore = KeyStore.getInstance(KeyStore
                    .getDefaultType());
            // Loading with null arguments creates an empty store; entries cannot be set on a store
            // that has not been loaded.
            trustedKeyStore.load(null, null);
            for (Certificate certificate : sTrustedCertificateList) {
                // The alias is built from the hex hash code, for example hash code 255 gives
                // "pem-ff". Two certificates with equal hash codes would share an alias, and the
                // later entry would replace the earlier.
                trustedKeyStore.setCertificateEntry("pem-"
                        + Integer.toHexString(certificate.hashCode()),
                        certificate);
            }

            // The key store serves as this factory's trust store, so only chains that lead to the
            // registered certificates are accepted.
            SSLSocketFactory sslSocketFactory = new SSLSocketFactory(
                    trustedKeyStore);
            sslSocketFactory
                    .setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
            // Creates the socket without connecting it; the caller supplies the address and
            // connects.
            socket = sslSocketFactory.createSocket();
        } catch (Exception e) {
            Log.e(LOG_TAG, "fail to create SSL socket");
            Log.w(LOG_TAG, e);
        }

        return socket;
    }
}

package unnamed;

import android.app.Activity;
import android.content.Context;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.testing.AppTestHelper;
import com.gardatix.standin.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The network core's rules, through the app's own ApiService against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkCoreTest {
    static final String EMAIL = "doctor@example.com";
    /**
     * Used both as the path appended to the base address and as the name given to RequestSigner.
     */
    static final String LOGIN = "Lpo2zapekbHMsiSfe";

    Context app;
    BackendServer server;

    /**
     * done needs a non-null body or a non-zero code, so a failure reported with code 0 would leave
     * call waiting until it times out.
     */
    static final class Result implements ResultCallback {
        String success;
        int failure;

        @Override
        public void onSuccess(String response) {
            success = response;
        }

        @Override
        public void onFailure(int errorCode, String message, boolean hasMessage) {
            failure = errorCode;
        }

        boolean done() {
            return success != null || failure != 0;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppTestHelper.pointAppAtStandIns(app);
    }

    /** The password hash the login screen sends (CryptoKeys' PBKDF2, salted with the upper-cased email). */
    static String hash(String email, String password) {
        // The salt is the upper-cased email, then CryptoKeys.defaultKey, then the upper-cased
        // email again, run through a generator from createGenerator.
        String id = email.toUpperCase();
        return CryptoKeys.deriveBase64(password, (id + CryptoKeys.defaultKey + id).getBytes(), CryptoKeys.createGenerator());
    }

    Result call(Runnable request, Result result) {
        request.run();
        assertTrue("no answer from the backend stand-in", AppTestHelper.idleUntil(result::done, 30000));
        return result;
    }

    String login(String password) throws Exception {
        Result login = new Result();
        call(() -> ApiService.login(app, EMAIL, hash(EMAIL, password), false, login), login);
        // Gives null when the login failed, otherwise the token field of the JSON answer.
        return login.success == null ? null : new JSONObject(login.success).getString("token");
    }

    @Test
    public void signedRequestIsAcceptedTamperedOneAndWrongPasswordRefused() throws Exception {
        // A failed login yields null, and isEmpty then throws, so the test fails either way.
        assertFalse(login("Doctor1234").isEmpty());

        // signed for one email, sent for another: the server's check of the signature refuses it
        Map<String, String> params = new HashMap<>();
        RequestSigner.addSignedParams(params, LOGIN, EMAIL);
        params.put("email", "approved@example.com");
        params.put("password", hash("approved@example.com", "Approve1234"));
        Map<String, String> wrapped = new HashMap<>();
        wrapped.put(DocTypeJson.dataKey, new JSONObject(params).toString());
        Result tampered = new Result();
        call(() -> ApiService.sendVolleyRequestNoDialog(app, HealthyApplication.getInstance().chatManager.baseUrl + "/" + LOGIN,
                LOGIN, wrapped, new String[]{EMAIL}, "REQUEST_TAG_LOGIN", tampered), tampered);
        assertEquals(101, tampered.failure);

        Result wrong = new Result();
        call(() -> ApiService.login(app, EMAIL, hash(EMAIL, "Wrong1234"), false, wrong), wrong);
        // A wrong password gives error code 1 rather than 101.
        assertEquals(1, wrong.failure);
    }

    @Test
    public void expiredTokenLogsInAgainAndRetries() throws Exception {
        String token = login("Doctor1234");
        // The token, email and password hash are saved first so the app can log in again on its
        // own. The token is then expired on the server side.
        TokenStore.saveToken(app, token);
        TokenStore.saveExtraToken(app, EMAIL);
        TokenStore.saveAltToken(app, hash(EMAIL, "Doctor1234"));
        server.store.expireToken(token);

        Result profile = new Result();
        call(() -> ApiService.getProfileDoctor(app, token, profile, false), profile);
        // The profile still arrives, the stored token changes, and no expiry is left pending.
        assertEquals(EMAIL, ParserUtility.parseProfileDoctor(profile.success).email);
        assertNotEquals(token, TokenStore.getToken(app));
        assertFalse(PendingRequestRegistry.isTokenExpired());
    }

    @Test
    public void captchaTokenVerifiesOnce() {
        final ItemState[] state = new ItemState[1];
        // The task starts from its constructor and reports an ItemState to the view. getActivity
        // returns null.
        new ResetTask(app, new ResetView() {
            @Override
            public Activity getActivity() {
                return null;
            }

            @Override
            public void onItemStateChanged(ItemState s) {
                state[0] = s;
            }
        });
        assertTrue(AppTestHelper.idleUntil(() -> state[0] != null, 30000));
        assertTrue(state[0].isEnabled);

        Result first = new Result();
        call(() -> ApiService.verifyReCaptcha(app, state[0].label, "127.0.0.1", first), first);
        // The same captcha label verifies once, then is refused on a second check.
        assertTrue(first.success.contains("\"success\":true"));
        Result again = new Result();
        call(() -> ApiService.verifyReCaptcha(app, state[0].label, "127.0.0.1", again), again);
        assertTrue(again.success.contains("\"success\":false"));
    }
}

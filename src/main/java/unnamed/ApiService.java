/*
 * Builds signed HTTP requests for the app's chat server and its web pages, sends them through
 * Volley and reports each result through a ResultCallback. Most public methods follow one recipe.
 * They read the token and call RequestSigner over a chosen list of values, add the request fields,
 * then serialise the whole map to JSON and replace it with that single string under
 * DocTypeJson.dataKey. Finally they pass it to processVolleyRequest, using the endpoint key as
 * both URL suffix and signing key. processVolleyRequest then sends the request, logs in again
 * first, or parks the request in PendingRequestRegistry, and replaceToken with retryWithToken lets
 * a request be resent with a new token. Loading dialogs opened on any send path go into the shared
 * pendingDialogs list so dismissAllDialogs can close them together, and handleResponseCode turns
 * the server's error_code into listener calls.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.gardatix.dho.doc.HealthyApplication;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

/**
 * Has no instance state; every member is static, and the only mutable shared state is the public
 * flag enabled and the pendingDialogs list.
 */
public final class ApiService {

    public static boolean enabled;
    /**
     * Dialogs shown by sendRequestWithDialog, sendPlainRequest and processVolleyRequest; a dialog
     * is added only after show() returns without throwing, and the list is emptied only by
     * dismissAllDialogs.
     */
    static List<LoadingDialog3> pendingDialogs = new ArrayList<LoadingDialog3>();

    /**
     * Same as processVolleyRequest with dialog fixed to false; the method code, multipart flag and
     * files pass straight through, so a multipart upload can also be sent this way without a
     * loading dialog.
     */
    static void processVolleyRequestNoDialog(Context context, int method, String url, String key, Map<String, String> param, String[] names, String requestName, ResultCallback callback, boolean multipart, Map<String, File> files) {
        processVolleyRequest(context, method, url, key, param, names, requestName, callback, false, multipart, files);
    }

    /**
     * Sends a POST through sendVolleyRequest without a loading dialog; no signing or wrapping
     * happens on this path, so param must already hold the payload in the shape the endpoint
     * expects.
     */
    static void sendVolleyRequestNoDialog(Context context, String url, String key, Map<String, String> param, String[] names, String requestName, ResultCallback callback) {
        sendVolleyRequest(context, url, key, param, names, requestName, callback, false);
    }

    /**
     * Sends the three fields as a flat map through sendPlainRequest with Volley's method code 1
     * (POST) and a loading dialog, bypassing the signing, token refresh and queueing done by
     * processVolleyRequest. String.valueOf turns a null response into the text "null" instead of a
     * null field.
     */
    public static void verifyReCaptcha(Context context, String response, String remoteip, ResultCallback callback) {
        Map<String, String> paramsGet = new HashMap<String, String>();
        paramsGet.put("secret", "YOUR_RECAPTCHA_SECRET");
        paramsGet.put("response", String.valueOf(response));
        paramsGet.put("remoteip", remoteip);
        sendPlainRequest(context, 1, ServerEnvironment.getCaptchaVerifyUrl(context), paramsGet, "verifyReCaptchaUserToken", callback, true);
    }

    /**
     * Signs over the token alone, so doctorId travels as an unsigned field; names holds the same
     * single token so a later replaceToken can find it and re-sign. Shows a loading dialog while
     * waiting.
     */
    public static void getDoctorBalance(Activity context, String doctorId, ResultCallback callback) {
        String token = TokenStore.getToken(context);
        Map<String, String> mapParam = new HashMap<String, String>();
        // addSignedParams must run before the JSON wrap below, because the signature fields reach
        // the server only as part of the serialised map.
        RequestSigner.addSignedParams(mapParam, "7i3mOYvnVkmiyMM1YhvRqVH0f0DbFg", token);
        mapParam.put("id", doctorId);
        mapParam.put("token", token);
        // The map is serialised first and then cleared and reused, so the request body has exactly
        // one entry: DocTypeJson.dataKey mapped to the JSON text of every field above.
        // replaceToken relies on this shape when it reparses that entry for a resend.
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        // The endpoint key appears three times: as the URL path segment, as the signing key above
        // and as the key argument below. replaceToken re-signs with the key argument, so keep all
        // three in step when changing an endpoint.
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/7i3mOYvnVkmiyMM1YhvRqVH0f0DbFg";
        sendVolleyRequest(context, url, "7i3mOYvnVkmiyMM1YhvRqVH0f0DbFg", mapParam, new String[]{token}, "getDoctorBalance", callback, true);
    }

    /**
     * Same signing layout as getDoctorBalance, but the doctor id goes as doctor_id and no loading
     * dialog is shown.
     */
    public static void getDoctorChargeRule(Activity context, String doctorId, ResultCallback callback) {
        String token = TokenStore.getToken(context);
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "U6g3nTzYFDyavFGKPhB0154Ww817m0", token);
        mapParam.put("token", token);
        mapParam.put("doctor_id", doctorId);
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/U6g3nTzYFDyavFGKPhB0154Ww817m0";
        sendVolleyRequest(context, url, "U6g3nTzYFDyavFGKPhB0154Ww817m0", mapParam, new String[]{token}, "getDoctorChargeRule", callback, false);
    }

    /**
     * Signs and sends only the token; showDialog decides whether processVolleyRequest opens a
     * loading dialog.
     */
    public static void getConversionTable(Activity context, ResultCallback callback, boolean showDialog) {
        String token = TokenStore.getToken(context);
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "WzcsXV1QoUtd8Wl8senLTldho1aWPk", token);
        mapParam.put("token", token);
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/WzcsXV1QoUtd8Wl8senLTldho1aWPk";
        sendVolleyRequest(context, url, "WzcsXV1QoUtd8Wl8senLTldho1aWPk", mapParam, new String[]{token}, "getConversionTable", callback, showDialog);
    }

    /**
     * Uses Object-valued maps so charge_rates stay JSON numbers and charge_rule is a nested JSON
     * array rather than a string. The array always has five entries in the order tm, pm, vm, ac,
     * vc, whatever the parameter order vc, ac, tm, pm, vm; for vc=1, ac=2, tm=3, pm=4, vm=5 it
     * becomes tm:3, pm:4, vm:5, ac:2, vc:1, each entry holding charge_type and charge_rates. Only
     * the token is signed.
     */
    public static void setChargeRule(Activity context, int vc, int ac, int tm, int pm, int vm, ResultCallback callback) {
        String token = TokenStore.getToken(context);
        Map<String, Object> mapParam = new HashMap<String, Object>();
        RequestSigner.addSignedObjectParams(mapParam, "yrtFwOawHsIJ2gsd05NG96rd1V8X1j", token);
        JSONArray array = new JSONArray();
        Map<String, Object> arrayItem = new HashMap<String, Object>();
        arrayItem.put("charge_type", "tm");
        arrayItem.put("charge_rates", tm);
        array.put(new JSONObject(arrayItem));

        // org.json's JSONObject(Map) copies the entries it is given, so clearing and refilling the
        // one arrayItem map does not change elements already put into the array.
        arrayItem.clear();

        arrayItem.put("charge_type", "pm");
        arrayItem.put("charge_rates", pm);
        array.put(new JSONObject(arrayItem));

        arrayItem.clear();

        arrayItem.put("charge_type", "vm");
        arrayItem.put("charge_rates", vm);
        array.put(new JSONObject(arrayItem));

        arrayItem.clear();

        arrayItem.put("charge_type", "ac");
        arrayItem.put("charge_rates", ac);
        array.put(new JSONObject(arrayItem));

        arrayItem.clear();

        arrayItem.put("charge_type", "vc");
        arrayItem.put("charge_rates", vc);
        array.put(new JSONObject(arrayItem));

        mapParam.put("token", token);
        mapParam.put("charge_rule", array);
        // The JSON is built from mapParam but wrapped into a separate String map, because the send
        // path takes Map<String, String> while mapParam holds a nested array and numbers.
        Map<String, String> param = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject(mapParam);
        param.put(DocTypeJson.dataKey, jsonObject.toString());

        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/yrtFwOawHsIJ2gsd05NG96rd1V8X1j";
        sendVolleyRequest(context, url, "yrtFwOawHsIJ2gsd05NG96rd1V8X1j", param, new String[]{token}, "setChargeRule", callback, false);
    }

    /**
     * A non-empty month takes priority and from and to are then not sent at all; with an empty or
     * null month both are sent as given. page goes only when positive, time_zone only when
     * non-empty, and query_type is always "1". Example: empty month, page 2 and no time zone give
     * token, from, to, page "2" and query_type "1" plus the signature fields. No dialog is shown.
     */
    public static void getDoctorBillingStatement(Activity context, String fromTime, String toTime, String month, String timeZone, int page, ResultCallback callback) {
        String token = TokenStore.getToken(context);
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "uCZouSWXU4Hx8uX0btaQebZIV4rO85", token);
        mapParam.put("token", token);
        if (!TextUtils.isEmpty(month)) {
            mapParam.put("month", month);
        } else {
            mapParam.put("from", fromTime);
            mapParam.put("to", toTime);
        }
        if (page > 0) {
            mapParam.put("page", String.valueOf(page));
        }
        if (!TextUtils.isEmpty(timeZone)) {
            mapParam.put("time_zone", timeZone);
        }
        mapParam.put("query_type", "1");
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/uCZouSWXU4Hx8uX0btaQebZIV4rO85";
        sendVolleyRequest(context, url, "uCZouSWXU4Hx8uX0btaQebZIV4rO85", mapParam, new String[]{token}, "getDoctorBillingStatement", callback, false);
    }

    /**
     * Signs and sends only the stored token and shows a loading dialog.
     */
    public static void setActivationConfirm(Context context, ResultCallback callback) {
        String token = TokenStore.getToken(context);
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "hVaTzbbRXC3mhki4aROWz2NaOamfHy", token);
        mapParam.put("token", token);
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/hVaTzbbRXC3mhki4aROWz2NaOamfHy";
        sendVolleyRequest(context, url, "hVaTzbbRXC3mhki4aROWz2NaOamfHy", mapParam, new String[]{token}, "setActivationConfirm", callback, true);
    }

    /**
     * Same token-only shape as setActivationConfirm, but without a dialog.
     */
    public static void getActivationStatus(Context context, ResultCallback callback) {
        String token = TokenStore.getToken(context);
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "Sm3vMxO4yLzEBkCb1dSToZo3VRbekq", token);
        mapParam.put("token", token);
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/Sm3vMxO4yLzEBkCb1dSToZo3VRbekq";
        sendVolleyRequest(context, url, "Sm3vMxO4yLzEBkCb1dSToZo3VRbekq", mapParam, new String[]{token}, "getActivationStatus", callback, false);
    }

    /**
     * Plain GET (method code 0) to the web host rather than the chat server: no token, no
     * signature and no JSON wrapping. lang and the app id go as ordinary parameters, and
     * sendRequestWithDialog delivers the body through a StringRequest with a dialog.
     */
    public static void getTermOfService(Context context, ResultCallback callback) {
        final String url = ServerEnvironment.getWebUrl(HealthyApplication.getInstance()) + "/term-of-service-app";
        Map<String, String> mapParam = new HashMap<String, String>();
        mapParam.put("lang", LocaleUtils.getLocaleCode());
        mapParam.put(DocTypeJson.appIdKey, DocTypeJson.appIdValue);
        sendRequestWithDialog(context, 0, url, mapParam, "getTermOfService", callback, true);
    }

    /**
     * Uses the token passed in instead of reading TokenStore; updatePrivateAgree true sends
     * agree_status "1", false sends "0", and a loading dialog is shown.
     */
    public static void updateAgreement(Context context, boolean updatePrivateAgree, String token, ResultCallback callback) {
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "RfDA3Wede1rvDWX7UaCifTalfSfXPb", token);
        mapParam.put("token", token);
        mapParam.put("agree_status", updatePrivateAgree ? "1" : "0");
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/RfDA3Wede1rvDWX7UaCifTalfSfXPb";
        sendVolleyRequest(context, url, "RfDA3Wede1rvDWX7UaCifTalfSfXPb", mapParam, new String[]{token}, "updateAgreement", callback, true);
    }

    /**
     * Resets the login captcha counter to zero on the application object and in preferences before
     * anything is sent. The request is signed over the email and tagged REQUEST_TAG_LOGIN, a tag
     * processVolleyRequest exempts from its re-login and queueing branches; that exemption lets
     * refreshAndRetry call login from inside processVolleyRequest without starting another
     * refresh.
     */
    public static void login(Context context, String email, String password, boolean showDialog, final ResultCallback callback) {
        final HealthyApplication app = HealthyApplication.getInstance();
        app.captchaLoginCount = 0;
        PrefHelper.putIntPref(app, "key_captcha_login_count", app.captchaLoginCount);
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "Lpo2zapekbHMsiSfe", email);
        // Removes DocTypeJson.userIdKey after signing, so whatever addSignedParams placed under
        // that key is not sent with a login.
        mapParam.remove(DocTypeJson.userIdKey);
        mapParam.put("email", email);
        mapParam.put("password", password);
        mapParam.put("lang", LocaleUtils.getLocaleCode());
        // app_env is "0" when ServerEnvironment reports the development environment and "1"
        // otherwise.
        mapParam.put("app_env", ServerEnvironment.isDevEnvironment(context) ? "0" : "1");
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/Lpo2zapekbHMsiSfe";
        // The payload has no token field, so a resend through replaceToken leaves it unchanged;
        // names holds the email, the same value that was signed.
        sendVolleyRequest(context, url, "Lpo2zapekbHMsiSfe", mapParam, new String[]{email}, "REQUEST_TAG_LOGIN", callback, showDialog);
    }

    /**
     * Signs over the token and the new email together, in the same order as names. The tag
     * "changeEmail" gives this request a 95000 ms timeout in processVolleyRequest instead of the
     * usual 30000 ms.
     */
    public static void changeEmail(Activity context, String email, String password, String newPassword, ResultCallback callback) {
        String token = TokenStore.getToken(context);
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "WTp0lWJ322m1bmH96J4BVCZzrIaXjl", token, email);
        mapParam.put("token", token);
        mapParam.put("email", email);
        mapParam.put("new_password", newPassword);
        mapParam.put("password", password);
        mapParam.put("app_env", ServerEnvironment.isDevEnvironment(context) ? "0" : "1");
        mapParam.put("lang", LocaleUtils.getLocaleCode());
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/WTp0lWJ322m1bmH96J4BVCZzrIaXjl";
        sendVolleyRequest(context, url, "WTp0lWJ322m1bmH96J4BVCZzrIaXjl", mapParam, new String[]{token, email}, "changeEmail", callback, true);
    }

    /**
     * Signs over the token and doctorId only; bank details and amount are sent as unsigned fields,
     * with amount passed through as the caller's string. The tag is spelled getDoctorWithDraw, and
     * no dialog is shown.
     */
    public static void getDoctorWithdraw(Activity context, String doctorId, String bankName, String bankCode, String amount, String beneficiary, String accountNo, String swiftCode, ResultCallback callback) {
        String token = TokenStore.getToken(context);
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "PFHpwriadfjalwy3831jkdfadpJdJa", token, doctorId);
        mapParam.put("token", token);
        mapParam.put("doctor_id", doctorId);
        mapParam.put("bank_name", bankName);
        mapParam.put("bank_code", bankCode);
        mapParam.put("amount", amount);
        mapParam.put("beneficiary", beneficiary);
        mapParam.put("account_no", accountNo);
        mapParam.put("swift_code", swiftCode);
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/PFHpwriadfjalwy3831jkdfadpJdJa";
        sendVolleyRequest(context, url, "PFHpwriadfjalwy3831jkdfadpJdJa", mapParam, new String[]{token, doctorId}, "getDoctorWithDraw", callback, false);
    }

    /**
     * Both passwords are among the signed values and in names, so a resend that swaps the token
     * re-signs over token, old password and new password in that order.
     */
    public static void changePassword(Activity context, String oldPassword, String newPassword, ResultCallback callback) {
        String token = TokenStore.getToken(context);
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "6uWa7g1Dg3OSSp0tOV91pOsOfIUJSK", token, oldPassword, newPassword);
        mapParam.put("token", token);
        mapParam.put("old_password", oldPassword);
        mapParam.put("new_password", newPassword);
        mapParam.put("lang", LocaleUtils.getLocaleCode());
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/6uWa7g1Dg3OSSp0tOV91pOsOfIUJSK";
        sendVolleyRequest(context, url, "6uWa7g1Dg3OSSp0tOV91pOsOfIUJSK", mapParam, new String[]{token, oldPassword, newPassword}, "changePassword", callback, false);
    }

    /**
     * Mirrors login: resets the register captcha counter, signs over the email and sets app_env.
     * Unlike login it keeps the DocTypeJson.userIdKey entry, and its tag "register" is not exempt
     * from the re-login and queueing branches.
     */
    public static void register(Activity context, String email, String password, ResultCallback callback) {
        HealthyApplication app = HealthyApplication.getInstance();
        app.captchaRegisterCount = 0;
        PrefHelper.putIntPref(app, "key_captcha_register_count", app.captchaRegisterCount);
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "RpwoZlqiv5o1jfksb", email);
        mapParam.put("email", email);
        mapParam.put("password", password);
        mapParam.put("lang", LocaleUtils.getLocaleCode());
        mapParam.put("app_env", ServerEnvironment.isDevEnvironment(context) ? "0" : "1");
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/RpwoZlqiv5o1jfksb";
        sendVolleyRequest(context, url, "RpwoZlqiv5o1jfksb", mapParam, new String[]{email}, "register", callback, true);
    }

    /**
     * isCheckTokenType picks the tag CHECK_TOKEN or RE_CHECK_TOKEN. Neither tag is exempt, so with
     * a stored token and a refresh flag set, this check itself can be routed through
     * refreshAndRetry.
     */
    public static void checkToken(Context context, String token, boolean showDialog, boolean isCheckTokenType, ResultCallback callback) {
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "Cozkw6JdlqazyqLqidh", token);
        mapParam.put("token", token);
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/Cozkw6JdlqazyqLqidh";
        sendVolleyRequest(context, url, "Cozkw6JdlqazyqLqidh", mapParam, new String[]{token}, isCheckTokenType ? "CHECK_TOKEN" : "RE_CHECK_TOKEN", callback, showDialog);
    }

    /**
     * The tag REQUEST_TAG_LOGOUT is exempt in processVolleyRequest, so logout is sent at once even
     * while the registry marks the token as expired or a refresh as pending. No dialog is shown.
     */
    public static void logout(Context context, String token, ResultCallback callback) {
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "xo6vQbtAHZKTmID8dDVN4lvpGJHD4K", token);
        mapParam.put("token", token);
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/xo6vQbtAHZKTmID8dDVN4lvpGJHD4K";
        sendVolleyRequest(context, url, "xo6vQbtAHZKTmID8dDVN4lvpGJHD4K", mapParam, new String[]{token}, "REQUEST_TAG_LOGOUT", callback, false);
    }

    /**
     * Signed over the email with no token, so it works without a session; a loading dialog is
     * shown.
     */
    public static void forgotPassword(Activity context, String email, ResultCallback callback) {
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "FoqeuvlaiwjlJD8EK", email);
        mapParam.put("email", email);
        mapParam.put("lang", LocaleUtils.getLocaleCode());
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        // Logs after the map was replaced, so the output shows the single DocTypeJson.dataKey
        // entry holding the JSON text.
        DebugLog.logInfo("ModelManager", "ModelManager>>forgotPassword>>data: " + new JSONObject(mapParam).toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/FoqeuvlaiwjlJD8EK";
        sendVolleyRequest(context, url, "FoqeuvlaiwjlJD8EK", mapParam, new String[]{email}, "forgotPassword", callback, true);
    }

    /**
     * getProfileMember with showDialog fixed to true.
     */
    public static void getProfileMemberDefault(Context context, String token, String memberId, ResultCallback callback) {
        getProfileMember(context, token, memberId, callback, true);
    }

    /**
     * Signs over token and memberId, which also form names; shares its endpoint key with
     * getProfileMemberWithFreePPId.
     */
    public static void getProfileMember(Context context, String token, String memberId, ResultCallback callback, boolean showDialog) {
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "rISWCOv2zDcBmkS9c8pnMrnBHKt9eV", token, memberId);
        mapParam.put("token", token);
        mapParam.put("member_id", memberId);
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/rISWCOv2zDcBmkS9c8pnMrnBHKt9eV";
        sendVolleyRequest(context, url, "rISWCOv2zDcBmkS9c8pnMrnBHKt9eV", mapParam, new String[]{token, memberId}, "getProfileMember", callback, showDialog);
    }

    /**
     * getProfileMemberWithFreePPId with showDialog fixed to true.
     */
    public static void getProfileMemberWithFreePPIdDefault(Context context, String token, String freePPId, ResultCallback callback) {
        getProfileMemberWithFreePPId(context, token, freePPId, callback, true);
    }

    /**
     * Same endpoint key and signing layout as getProfileMember; the second signed value and field
     * are freepp_id instead of member_id, so the two calls differ only in which id is present.
     */
    public static void getProfileMemberWithFreePPId(Context context, String token, String freePPId, ResultCallback callback, boolean showDialog) {
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "rISWCOv2zDcBmkS9c8pnMrnBHKt9eV", token, freePPId);
        mapParam.put("token", token);
        mapParam.put("freepp_id", freePPId);
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/rISWCOv2zDcBmkS9c8pnMrnBHKt9eV";
        sendVolleyRequest(context, url, "rISWCOv2zDcBmkS9c8pnMrnBHKt9eV", mapParam, new String[]{token, freePPId}, "getProfileMemberWithFreePPId", callback, showDialog);
    }

    /**
     * Token-only signed request that shows a loading dialog.
     */
    public static void getCSInformation(Context context, String token, ResultCallback callback) {
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "TCukP3rJBdrJpwMB7etYVwlljUJiDS", token);
        mapParam.put("token", token);
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/TCukP3rJBdrJpwMB7etYVwlljUJiDS";
        sendVolleyRequest(context, url, "TCukP3rJBdrJpwMB7etYVwlljUJiDS", mapParam, new String[]{token}, "getCSInformation", callback, true);
    }

    /**
     * Token-only signed request; the caller decides whether a dialog is shown.
     */
    public static void getProfileDoctor(Context context, String token, ResultCallback callback, boolean showDialog) {
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "B0qSKDR9ByUWGXQJ7J05SdvePFxgY9", token);
        mapParam.put("token", token);
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/B0qSKDR9ByUWGXQJ7J05SdvePFxgY9";
        sendVolleyRequest(context, url, "B0qSKDR9ByUWGXQJ7J05SdvePFxgY9", mapParam, new String[]{token}, "getProfileDoctor", callback, showDialog);
    }

    /**
     * page and buffer are added only when positive; for page 0 and buffer 20, only buffer "20"
     * goes with the token and signature fields.
     */
    public static void getContactedList(Activity context, String token, int page, int buffer, ResultCallback callback) {
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "4SNjWSb6nrhcbgoK9KNurALev8liHs", token);
        mapParam.put("token", token);
        if (page > 0) {
            mapParam.put("page", String.valueOf(page));
        }
        if (buffer > 0) {
            mapParam.put("buffer", String.valueOf(buffer));
        }
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/4SNjWSb6nrhcbgoK9KNurALev8liHs";
        sendVolleyRequest(context, url, "4SNjWSb6nrhcbgoK9KNurALev8liHs", mapParam, new String[]{token}, "getContactedList", callback, false);
    }

    /**
     * memberIds is sent unchanged as a single string and is not among the signed values.
     */
    public static void getContactedListByIds(Activity context, String token, String memberIds, ResultCallback callback) {
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "RNIXTo5A9hieqVfhPgU4lqddUKrDBd", token);
        mapParam.put("token", token);
        mapParam.put("member_ids", memberIds);
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/RNIXTo5A9hieqVfhPgU4lqddUKrDBd";
        sendVolleyRequest(context, url, "RNIXTo5A9hieqVfhPgU4lqddUKrDBd", mapParam, new String[]{token}, "getContactedListByIds", callback, false);
    }

    /**
     * Token-only signed request without a dialog.
     */
    public static void updateSyncContactedListStatus(Activity context, String token, ResultCallback callback) {
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "rPNN6fkL3E5VAFmV30sD7E7CnayKmbBdlg", token);
        mapParam.put("token", token);
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/rPNN6fkL3E5VAFmV30sD7E7CnayKmbBdlg";
        sendVolleyRequest(context, url, "rPNN6fkL3E5VAFmV30sD7E7CnayKmbBdlg", mapParam, new String[]{token}, "updateSyncContactedListStatus", callback, false);
    }

    /**
     * is_chat is always "1"; memberId is signed together with the token.
     */
    public static void initContactedChatList(Context context, String token, String memberId, ResultCallback callback) {
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "OJd2KH89YLM2E7gck2V6kRj7gKTnyp", token, memberId);
        mapParam.put("token", token);
        mapParam.put("member_id", memberId);
        mapParam.put("is_chat", "1");
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/OJd2KH89YLM2E7gck2V6kRj7gKTnyp";
        sendVolleyRequest(context, url, "OJd2KH89YLM2E7gck2V6kRj7gKTnyp", mapParam, new String[]{token, memberId}, "initContactedChatList", callback, false);
    }

    /**
     * Signs over token and memberId and shows a loading dialog.
     */
    public static void requestMemberAuthorize(Activity context, String token, String memberId, ResultCallback callback) {
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "My9rWzqSiK1cgaL6CaPCRuydS79mXJ", token, memberId);
        mapParam.put("token", token);
        mapParam.put("member_id", memberId);
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/My9rWzqSiK1cgaL6CaPCRuydS79mXJ";
        sendVolleyRequest(context, url, "My9rWzqSiK1cgaL6CaPCRuydS79mXJ", mapParam, new String[]{token, memberId}, "requestMemberAuthorize", callback, true);
    }

    /**
     * Multipart POST: the signed, wrapped token map goes as form fields and params supplies the
     * files. The method code is not passed on to MultipartRequest, and no dialog is shown.
     */
    public static void updateProfileAvatar(Context context, Map<String, File> params, ResultCallback callback) {
        final String token = TokenStore.getToken(context);
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "oP8wanTMjBF3jq1veAjeCrTxZHWxMV", token);
        mapParam.put("token", token);
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/oP8wanTMjBF3jq1veAjeCrTxZHWxMV";
        processVolleyRequest(context, 1, url, "oP8wanTMjBF3jq1veAjeCrTxZHWxMV", mapParam, new String[]{token}, "updateProfileAvatar", callback, false, true, params);
    }

    /**
     * Token-only signed request without a dialog.
     */
    public static void getAppSetting(Context context, String token, ResultCallback callback) {
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "GlqidlaDksalruvuwe", token);
        mapParam.put("token", token);
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/GlqidlaDksalruvuwe";
        sendVolleyRequest(context, url, "GlqidlaDksalruvuwe", mapParam, new String[]{token}, "getAppSetting", callback, false);
    }

    /**
     * Passes a null callback, so when showRetryDialog refuses the request the null check in
     * processVolleyRequest skips onFailure. The literal "0" is both a signed value and the setting
     * field, and it sits in names after the token.
     */
    public static void updateSetting(final Context context, final String id_token) {
        final Map<String, String> map = new HashMap<String, String>();
        RequestSigner.addSignedParams(map, "iTWdzbnbpOsaYLtHA3ovnJPVDOIMhk", id_token, "0");
        map.put("token", id_token);
        map.put("setting", "0");
        JSONObject jsonObject = new JSONObject(map);
        map.clear();
        map.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/iTWdzbnbpOsaYLtHA3ovnJPVDOIMhk";
        sendVolleyRequest(context, url, "iTWdzbnbpOsaYLtHA3ovnJPVDOIMhk", map, new String[]{id_token, "0"}, "updateSetting", null, false);
    }

    /**
     * The status is converted to text once per use, and the same string is signed, sent and placed
     * in names after the token; a loading dialog is shown.
     */
    public static void changeStatus(final Context context, final String token, int status, ResultCallback callback) {
        final Map<String, String> map = new HashMap<String, String>();
        RequestSigner.addSignedParams(map, "kaPrG1m2ogtVq7don7V8e0zMYkUdsy", token, String.valueOf(status));
        map.put("token", token);
        map.put("status", String.valueOf(status));
        JSONObject jsonObject = new JSONObject(map);
        map.clear();
        map.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/kaPrG1m2ogtVq7don7V8e0zMYkUdsy";
        sendVolleyRequest(context, url, "kaPrG1m2ogtVq7don7V8e0zMYkUdsy", map, new String[]{token, String.valueOf(status)}, "changeStatus", callback, true);
    }

    /**
     * memberId is sent but not signed, so names holds only the token. The tag is spelled
     * getgerenaldata.
     */
    public static void getGeneralData(final Context context, String token, String memberId, ResultCallback callback) {
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "BYpZrQr5QG79O3LAekBcNiOP3DBk6F", token);
        mapParam.put("token", token);
        mapParam.put("member_id", memberId);
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/BYpZrQr5QG79O3LAekBcNiOP3DBk6F";
        sendVolleyRequest(context, url, "BYpZrQr5QG79O3LAekBcNiOP3DBk6F", mapParam, new String[]{token}, "getgerenaldata", callback, false);
    }

    /**
     * Same layout as getGeneralData: token signed, member_id sent unsigned, no dialog.
     */
    public static void listExamData(final Context context, String token, String memberId, ResultCallback callback) {
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "vmUoth7JdJEo3SvlilMusvHt29KGjh", token);
        mapParam.put("token", token);
        mapParam.put("member_id", memberId);
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/vmUoth7JdJEo3SvlilMusvHt29KGjh";
        sendVolleyRequest(context, url, "vmUoth7JdJEo3SvlilMusvHt29KGjh", mapParam, new String[]{token}, "listExamData", callback, false);
    }

    /**
     * Signs over the token and examId; userId travels unsigned as member_id.
     */
    public static void getExamById(final Context context, String examId, String userId, ResultCallback callback) {
        String token = TokenStore.getToken(context);
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "x8CmsLJ0RxhlVPKUlBWdXVqZ9SL7fo", token, examId);
        mapParam.put("token", token);
        mapParam.put("exam_id", examId);
        mapParam.put("member_id", userId);
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/x8CmsLJ0RxhlVPKUlBWdXVqZ9SL7fo";
        sendVolleyRequest(context, url, "x8CmsLJ0RxhlVPKUlBWdXVqZ9SL7fo", mapParam, new String[]{token, examId}, "exam_get_exam_by_id", callback, false);
    }

    /**
     * Reads the token itself and signs only that.
     */
    public static void listCaringService(final Context context, ResultCallback callback) {
        Map<String, String> mapParam = new HashMap<String, String>();
        String token = TokenStore.getToken(context);
        RequestSigner.addSignedParams(mapParam, "S1fizHlfsirPfjeKdhWivj8", token);
        mapParam.put("token", token);
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/S1fizHlfsirPfjeKdhWivj8";
        sendVolleyRequest(context, url, "S1fizHlfsirPfjeKdhWivj8", mapParam, new String[]{token}, "getListCaringService", callback, false);
    }

    /**
     * examId is sent as exam_item_id and signed with the token; memberId is sent unsigned.
     */
    public static void getExamHistoryData(final Context context, String examId, String token, String memberId, ResultCallback callback) {
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "H7WUSY2MrZlanyrsoHTyaKO6oWfgIC", token, examId);
        mapParam.put("token", token);
        mapParam.put("exam_item_id", examId);
        mapParam.put("member_id", memberId);
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/H7WUSY2MrZlanyrsoHTyaKO6oWfgIC";
        sendVolleyRequest(context, url, "H7WUSY2MrZlanyrsoHTyaKO6oWfgIC", mapParam, new String[]{token, examId}, "getExamhistoryData", callback, false);
    }

    /**
     * Signs only the token; userId goes as member_id and the caller chooses the dialog.
     */
    public static void getExamArea(Context context, String userId, ResultCallback callback, boolean showDialog) {
        String token = TokenStore.getToken(context);
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "xOJ81K2GeIEIDYUrddFDsnkJPCDNLZ", token);
        mapParam.put("token", token);
        mapParam.put("member_id", userId);
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/xOJ81K2GeIEIDYUrddFDsnkJPCDNLZ";
        sendVolleyRequest(context, url, "xOJ81K2GeIEIDYUrddFDsnkJPCDNLZ", mapParam, new String[]{token}, "exam_get_exam_area", callback, showDialog);
    }

    /**
     * Token-only signed request without a dialog.
     */
    public static void getExamItemInfoAllInOne(Context context, ResultCallback callback) {
        String token = TokenStore.getToken(context);
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "BVkVuPWAheXCgbKE4VsWbAnQDBUYvY", token);
        mapParam.put("token", token);
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/BVkVuPWAheXCgbKE4VsWbAnQDBUYvY";
        sendVolleyRequest(context, url, "BVkVuPWAheXCgbKE4VsWbAnQDBUYvY", mapParam, new String[]{token}, "exam_item_info_all_in_one", callback, false);
    }

    /**
     * Sends data and files unchanged as multipart without a dialog; no signing or wrapping happens
     * here. A later replaceToken can only work if data holds a JSON object under
     * DocTypeJson.dataKey, and it re-signs only if idToken is that payload's token.
     */
    public static void requestUpdateProfile(final Context context, final String idToken, final Map<String, String> data, final Map<String, File> files, final ResultCallback listener) {
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/jKL7DxVKOR5tNPSYiuQvwZdd83lmxd";
        processVolleyRequest(context, 1, url, "jKL7DxVKOR5tNPSYiuQvwZdd83lmxd", data, new String[]{idToken}, "requestUpdateProfile", listener, false, true, files);
    }

    /**
     * Same endpoint key and handling as requestUpdateProfile; only the tag differs.
     */
    public static void requestUpdateServiceSettings(final Context context, final String idToken, final Map<String, String> data, final Map<String, File> files, final ResultCallback listener) {
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/jKL7DxVKOR5tNPSYiuQvwZdd83lmxd";
        processVolleyRequest(context, 1, url, "jKL7DxVKOR5tNPSYiuQvwZdd83lmxd", data, new String[]{idToken}, "requestUpdateServiceSettings", listener, false, true, files);
    }

    /**
     * Builds the search log as plain fields, keeps that unsigned map for BroadcastMessageCallback
     * and sends a signed, wrapped copy as multipart without a dialog. Example: type -1 and text "a
     * b" give param token, lang and text "a+b", files stays empty, and paramSign gains the
     * signature fields before being wrapped under DocTypeJson.dataKey.
     */
    public static void logButtonClick(final Context context, final int type, final String text, final String fullPath, final String key, final ResultCallback listener) {
        final String idToken = TokenStore.getToken(context);
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", idToken);
        param.put("lang", LocaleUtils.getLocaleCode());
        // A type of -1 leaves search_type out of the request.
        if (-1 != type) {
            param.put("search_type", String.valueOf(type));
        }
        Map<String, File> files = new HashMap<String, File>();
        if (!TextUtils.isEmpty(text)) {
            try {
                // URLEncoder applies form encoding, so spaces become "+" and non-ASCII characters
                // become percent-escaped UTF-8 bytes.
                param.put("text", URLEncoder.encode(text, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                param.put("text", text);
            }
        } else {
            // An empty or null text makes this an image request: the file at fullPath is attached
            // under "image".
            File file = new File(fullPath);
            files.put("image", file);
        }
        // Any non-null key, including an empty one, adds the encoded search_key and the three
        // selected-id lists; each list is sent only when it joins to a non-empty string.
        if (key != null) {
            param.put("search_key", StringEncoder.encode(key));

            // The three lists differ only in the first argument passed to loadSelectableZones;
            // personalList, medicationList and familyList feed personal_history,
            // medication_supplements and family_history respectively.
            final ArrayList personalList = AppUtility.loadSelectableZones(context, 13, 325);
            final ArrayList medicationList = AppUtility.loadSelectableZones(context, 15, 325);
            final ArrayList familyList = AppUtility.loadSelectableZones(context, 14, 325);

            final String personalHistory = AppUtility.joinSelectedIds(personalList);
            final String medicationSupplements = AppUtility.joinSelectedIds(medicationList);
            final String familyHistory = AppUtility.joinSelectedIds(familyList);
            if (!TextUtils.isEmpty(personalHistory)) {
                param.put("personal_history", personalHistory);
            }
            if (!TextUtils.isEmpty(medicationSupplements)) {
                param.put("medication_supplements", medicationSupplements);
            }
            if (!TextUtils.isEmpty(familyHistory)) {
                param.put("family_history", familyHistory);
            }
        }
        final String url = HealthyApplication.getInstance().chatManager.baseUrl + "/sRgIoqVhWRhbmIGO0WFFpPg7in6oHI";
        // The callback receives param before signing and wrapping; the steps below only touch the
        // clone, so param keeps its plain fields.
        final ResultCallback callback = new BroadcastMessageCallback(listener, param, idToken, context, files);
        // clone() returns a shallow copy, which is enough because all values are Strings; the cast
        // holds because param was created as a HashMap above.
        Map<String, String> paramSign = (Map<String, String>) ((HashMap<String, String>) param).clone();
        RequestSigner.addSignedParams(paramSign, "sRgIoqVhWRhbmIGO0WFFpPg7in6oHI", idToken);
        JSONObject jsonObject = new JSONObject(paramSign);
        paramSign.clear();
        paramSign.put(DocTypeJson.dataKey, jsonObject.toString());
        // Always goes out as multipart, even when files is empty.
        processVolleyRequest(context, 1, url, "sRgIoqVhWRhbmIGO0WFFpPg7in6oHI", paramSign, new String[]{idToken}, "buttonLog", callback, false, true, files);
    }

    /**
     * Shares the endpoint key of requestUpdateProfile but signs and wraps its own payload, sending
     * only charge_rule_status "1" as a normal JSON POST with a dialog.
     */
    public static void updateDoctorProfileWhenChargeRuleSuccess(final Context context, String idToken, ResultCallback listener) {
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/jKL7DxVKOR5tNPSYiuQvwZdd83lmxd";
        Map<String, String> param = new HashMap<String, String>();
        RequestSigner.addSignedParams(param, "jKL7DxVKOR5tNPSYiuQvwZdd83lmxd", idToken);
        param.put("token", idToken);
        param.put("charge_rule_status", "1");
        JSONObject jsonObject = new JSONObject(param);
        param.clear();
        param.put(DocTypeJson.dataKey, jsonObject.toString());
        sendVolleyRequest(context, url, "jKL7DxVKOR5tNPSYiuQvwZdd83lmxd", param, new String[]{idToken}, "updateDoctorProfileWhenUpdateChargeRuleSuccess", listener, true);
    }

    /**
     * Same endpoint and signing as updateDoctorProfileWhenChargeRuleSuccess; type is sent as the
     * text of consultation_way.
     */
    public static void updateAdvisoryMode(final Context context, String idToken, int type, ResultCallback listener) {
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/jKL7DxVKOR5tNPSYiuQvwZdd83lmxd";
        Map<String, String> param = new HashMap<String, String>();
        RequestSigner.addSignedParams(param, "jKL7DxVKOR5tNPSYiuQvwZdd83lmxd", idToken);
        param.put("token", idToken);
        param.put("consultation_way", String.valueOf(type));
        JSONObject jsonObject = new JSONObject(param);
        param.clear();
        param.put(DocTypeJson.dataKey, jsonObject.toString());
        sendVolleyRequest(context, url, "jKL7DxVKOR5tNPSYiuQvwZdd83lmxd", param, new String[]{idToken}, "updateAdvisoryMode", listener, true);
    }

    /**
     * Same unsigned GET to the web host as getTermOfService, but without a loading dialog.
     */
    public static void getQuestionAnswer(Context context, ResultCallback listener) {
        final String url = ServerEnvironment.getWebUrl(HealthyApplication.getInstance()) + "/qa";
        Map<String, String> param = new HashMap<String, String>();
        param.put("lang", LocaleUtils.getLocaleCode());
        param.put(DocTypeJson.appIdKey, DocTypeJson.appIdValue);
        sendRequestWithDialog(context, 0, url, param, "getQuestionAnswer", listener, false);
    }

    /**
     * Unsigned GET of the term page with lang and app id, shown with a dialog.
     */
    public static void getTermOfUse(Context context, ResultCallback listener) {
        final String url = ServerEnvironment.getWebUrl(HealthyApplication.getInstance()) + "/term";
        Map<String, String> param = new HashMap<String, String>();
        param.put("lang", LocaleUtils.getLocaleCode());
        param.put(DocTypeJson.appIdKey, DocTypeJson.appIdValue);
        sendRequestWithDialog(context, 0, url, param, "getTermOfUse", listener, true);
    }

    /**
     * Unsigned GET of the privacy page with lang and app id, shown with a dialog.
     */
    public static void getPrivacyPolicy(Context context, ResultCallback listener) {
        final String url = ServerEnvironment.getWebUrl(HealthyApplication.getInstance()) + "/privacy";
        Map<String, String> param = new HashMap<String, String>();
        param.put("lang", LocaleUtils.getLocaleCode());
        param.put(DocTypeJson.appIdKey, DocTypeJson.appIdValue);
        sendRequestWithDialog(context, 0, url, param, "getPrivacyPolicy", listener, true);
    }

    /**
     * Unsigned GET of the fee page with lang and app id, shown with a dialog; the path segment is
     * used exactly as written.
     */
    public static void getDirectionsOfFee(Context context, ResultCallback listener) {
        final String url = ServerEnvironment.getWebUrl(HealthyApplication.getInstance()) + "/derection-service-fee";
        Map<String, String> param = new HashMap<String, String>();
        param.put("lang", LocaleUtils.getLocaleCode());
        param.put(DocTypeJson.appIdKey, DocTypeJson.appIdValue);
        sendRequestWithDialog(context, 0, url, param, "getDirectionsOfFee", listener, true);
    }

    /**
     * limit is always sent, even 0, while start and end times are sent only when non-empty and
     * with every "/" replaced by "-", so "a/b/c" becomes "a-b-c". plasma_glucose_status is added
     * only when getMemberLevel returns 0 or more, so a negative level omits it. Only the token is
     * signed.
     */
    public static void getExamsGlucose(Activity context, String userId, String healthServiceId, String healthService, String startTime, String endTime, int limit, ResultCallback responseListener) {
        String token = TokenStore.getToken(context);
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "GlLroeikui4w5sON9XMEYSdw7IrBtl", token);
        mapParam.put("token", token);
        mapParam.put("limit", String.valueOf(limit));
        mapParam.put("member_id", userId);
        mapParam.put("m_health_service_id", healthServiceId);
        mapParam.put("service_type", healthService);
        if (!TextUtils.isEmpty(startTime)) {
            mapParam.put("start_time", startTime.replace("/", "-"));
        }
        if (!TextUtils.isEmpty(endTime)) {
            mapParam.put("end_time", endTime.replace("/", "-"));
        }
        int statusGlucose = HealthyApplication.getInstance().getMemberLevel(healthServiceId);
        if (statusGlucose >= 0) {
            mapParam.put("plasma_glucose_status", String.valueOf(statusGlucose));
        }
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl + "/GlLroeikui4w5sON9XMEYSdw7IrBtl";
        sendVolleyRequest(context, url, "GlLroeikui4w5sON9XMEYSdw7IrBtl", mapParam, new String[]{token}, "getExamsGlucose", responseListener, false);
    }

    /**
     * member_id is added only when userId is non-empty; service_type is always sent, even when
     * null.
     */
    public static void getSuggestionHealthService(Activity context, String userId, String healthService, ResultCallback responseListener) {
        String token = TokenStore.getToken(context);
        Map<String, String> mapParam = new HashMap<String, String>();
        RequestSigner.addSignedParams(mapParam, "BXXwEczGtDypUoIDDMUZVCGzZ0ktiG", token);
        mapParam.put("token", token);
        if (!TextUtils.isEmpty(userId)) {
            mapParam.put("member_id", userId);
        }
        mapParam.put("service_type", healthService);
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/BXXwEczGtDypUoIDDMUZVCGzZ0ktiG";
        sendVolleyRequest(context, url, "BXXwEczGtDypUoIDDMUZVCGzZ0ktiG", mapParam, new String[]{token}, "getSuggestionHealthService", responseListener, false);
    }

    /**
     * Unlike the other senders, m_health_service_id is put into the map before addSignedParams
     * runs. namesParam is the same array used for signing and passed on as names, so a later
     * replaceToken edits this array in place.
     */
    public static void getStatusService(Context context, String healthServiceId, ResultCallback responseListener) {
        String token = TokenStore.getToken(context);
        Map<String, String> mapParam = new HashMap<String, String>();
        String[] namesParam = new String[]{token, healthServiceId};
        mapParam.put("m_health_service_id", healthServiceId);
        RequestSigner.addSignedParams(mapParam, "S2pwifGwoePdkr5j3jao2if3M", namesParam);
        mapParam.put("token", token);
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/S2pwifGwoePdkr5j3jao2if3M";
        sendVolleyRequest(context, url, "S2pwifGwoePdkr5j3jao2if3M", mapParam, namesParam, "getStatusService", responseListener, false);
    }

    /**
     * The Object map keeps event_from as a JSON number while the signed values are its text form,
     * screen and reason. The token is not among them, so replaceToken re-signs only if the old
     * token equals one of those values.
     */
    public static void logForceLogout(Context context, int eventFrom, String screen, String reason, ResultCallback responseListener) {
        String token = TokenStore.getToken(context);
        Map<String, Object> mapParam = new HashMap<String, Object>();
        RequestSigner.addSignedObjectParams(mapParam, "lkjhgfDGHJKSeLKJHGsaSSWEEVBNM", String.valueOf(eventFrom), screen, reason);
        mapParam.put("token", token);
        mapParam.put("event_from", eventFrom);
        mapParam.put("screen", screen);
        mapParam.put("reason", reason);
        Map<String, String> param = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject(mapParam);
        param.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/lkjhgfDGHJKSeLKJHGsaSSWEEVBNM";
        sendVolleyRequest(context, url, "lkjhgfDGHJKSeLKJHGsaSSWEEVBNM", param, new String[]{String.valueOf(eventFrom), screen, reason}, "logForceLogout", responseListener, false);
    }

    /**
     * The keyword is encoded once by StringEncoder, and that same value is signed, sent as key and
     * listed in names, so the three cannot drift apart. page is always sent, a searchType of -1
     * omits search_type, and empty id lists are left out.
     */
    public static void searchMember(Activity context, String keyword, int searchType, int page, String personalIds, String medicationIds, String familyIds, ResultCallback callback, boolean showDialog) {
        Map<String, String> mapParam = new HashMap<String, String>();
        String token = TokenStore.getToken(context);
        String keywordEncoder = StringEncoder.encode(keyword);
        RequestSigner.addSignedParams(mapParam, "F1shSzZDjw4X1q70wyuNWnotAxWIKa", token, keywordEncoder);
        mapParam.put("token", token);
        mapParam.put("key", keywordEncoder);
        if (-1 != searchType) {
            mapParam.put("search_type", String.valueOf(searchType));
        }
        if (!TextUtils.isEmpty(personalIds)) {
            mapParam.put("personal_history", personalIds);
        }
        if (!TextUtils.isEmpty(medicationIds)) {
            mapParam.put("medication_supplements", medicationIds);
        }
        if (!TextUtils.isEmpty(familyIds)) {
            mapParam.put("family_history", familyIds);
        }
        mapParam.put("page", String.valueOf(page));
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl+"/F1shSzZDjw4X1q70wyuNWnotAxWIKa";
        sendVolleyRequest(context, url, "F1shSzZDjw4X1q70wyuNWnotAxWIKa", mapParam, new String[]{token, keywordEncoder}, "searchMember", callback, showDialog);
    }

    /**
     * division, zone and language are fixed at "-99", and three "-99" values follow token and key
     * in both the signed values and names. limit is always "10", is_referral always "1", and
     * search_type is added only when non-empty.
     */
    public static void searchClinic(Activity context, String searchType, String keyword, int page, ResultCallback callback) {
        Map<String, String> mapParam = new HashMap<String, String>();
        String token = TokenStore.getToken(context);
        String keyStr = StringEncoder.encode(keyword);
        RequestSigner.addSignedParams(mapParam, "iRfDjZpDeKILt3zZNcWxTF7lxpuuJr", token, keyStr, "-99", "-99", "-99");
        mapParam.put("token", token);
        mapParam.put("key", keyStr);
        mapParam.put("page", String.valueOf(page));
        mapParam.put("limit", "10");
        mapParam.put("division", "-99");
        mapParam.put("zone", "-99");
        mapParam.put("is_referral", "1");
        mapParam.put("lang", LocaleUtils.getLocaleCode());
        mapParam.put("language", "-99");
        if (!TextUtils.isEmpty(searchType)) {
            mapParam.put("search_type", searchType);
        }
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl + "/iRfDjZpDeKILt3zZNcWxTF7lxpuuJr";
        sendVolleyRequest(context, url, "iRfDjZpDeKILt3zZNcWxTF7lxpuuJr", mapParam, new String[]{token, keyStr, "-99", "-99", "-99"}, "searchClinic", callback, true);
    }

    /**
     * Signs only the token, adds lang and shows a dialog.
     */
    public static void getReferrals(Activity context, ResultCallback callback) {
        Map<String, String> mapParam = new HashMap<String, String>();
        String token = TokenStore.getToken(context);
        RequestSigner.addSignedParams(mapParam, "hWIWfDPBoYvgIJ8oBKipHKPCZwql1sk", token);
        mapParam.put("token", token);
        mapParam.put("lang", LocaleUtils.getLocaleCode());
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl + "/hWIWfDPBoYvgIJ8oBKipHKPCZwql1sk";
        sendVolleyRequest(context, url, "hWIWfDPBoYvgIJ8oBKipHKPCZwql1sk", mapParam, new String[]{token}, "referrals", callback, true);
    }

    /**
     * Signs over token and referralId, adds lang and shows a dialog.
     */
    public static void addReferralToList(Activity context, String referralId, ResultCallback callback) {
        Map<String, String> mapParam = new HashMap<String, String>();
        String token = TokenStore.getToken(context);
        RequestSigner.addSignedParams(mapParam, "IyDIzdCWBl4BmGzVex2q7E5qzpKfqsQ", token, referralId);
        mapParam.put("token", token);
        mapParam.put("lang", LocaleUtils.getLocaleCode());
        mapParam.put("referral_id", referralId);
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl + "/IyDIzdCWBl4BmGzVex2q7E5qzpKfqsQ";
        sendVolleyRequest(context, url, "IyDIzdCWBl4BmGzVex2q7E5qzpKfqsQ", mapParam, new String[]{token, referralId}, "addReferralToList", callback, true);
    }

    /**
     * Signs over token and memberId, adds lang and shows a dialog.
     */
    public static void unBind(Activity context, String memberId, ResultCallback callback) {
        Map<String, String> mapParam = new HashMap<String, String>();
        String token = TokenStore.getToken(context);
        RequestSigner.addSignedParams(mapParam, "JzFFt3LO9EnUKUI5kG3zoSYjh9mB3Tm1", token, memberId);
        mapParam.put("token", token);
        mapParam.put("lang", LocaleUtils.getLocaleCode());
        mapParam.put("member_id", memberId);
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl + "/JzFFt3LO9EnUKUI5kG3zoSYjh9mB3Tm1";
        sendVolleyRequest(context, url, "JzFFt3LO9EnUKUI5kG3zoSYjh9mB3Tm1", mapParam, new String[]{token, memberId}, "unBind", callback, true);
    }

    /**
     * Same layout as addReferralToList: token and referralId signed, lang added, dialog shown.
     */
    public static void removeReferral(Activity context, String referralId, ResultCallback callback) {
        Map<String, String> mapParam = new HashMap<String, String>();
        String token = TokenStore.getToken(context);
        RequestSigner.addSignedParams(mapParam, "XXmbFGjJrf4Nhl2pYWsPewhTVlEtjZ", token, referralId);
        mapParam.put("token", token);
        mapParam.put("lang", LocaleUtils.getLocaleCode());
        mapParam.put("referral_id", referralId);
        JSONObject jsonObject = new JSONObject(mapParam);
        mapParam.clear();
        mapParam.put(DocTypeJson.dataKey, jsonObject.toString());
        final String url = HealthyApplication.getInstance().chatManager.baseUrl + "/XXmbFGjJrf4Nhl2pYWsPewhTVlEtjZ";
        sendVolleyRequest(context, url, "XXmbFGjJrf4Nhl2pYWsPewhTVlEtjZ", mapParam, new String[]{token, referralId}, "removeReferral", callback, true);
    }

    /**
     * Reads the stored credentials from getExtraToken and getAltToken and passes them to login as
     * email and password, with the original dialog flag. TokenRetryCallback receives every
     * argument of the original request plus the caller's callback. Like any login, this resets the
     * stored login captcha counter.
     */
    static void refreshAndRetry(Context context, int method, String url, String key, Map<String, String> param, String[] names, String requestName, final ResultCallback callback, boolean dialog, boolean multipart, Map<String, File> files) {
        String email = TokenStore.getExtraToken(context);
        String password = TokenStore.getAltToken(context);
        login(context, email, password, dialog, new TokenRetryCallback(context, requestName, callback, method, url, key, param, names, multipart, files));
    }

    /**
     * Starts a new EmailRequestThread on each call and returns at once; no reference is kept, so
     * the caller cannot join or stop it.
     */
    public static void runInBackground(Activity context, String email, String password, String value2) {
        Thread thread = new EmailRequestThread(email, password, value2, context);
        thread.start();
    }

    /**
     * Fixes method code 1 (POST), no multipart and null files.
     */
    private static void sendVolleyRequest(Context context, String url, String key, Map<String, String> param, String[] names, String requestName, ResultCallback callback, boolean dialog) {
        processVolleyRequest(context, 1, url, key, param, names, requestName, callback, dialog, false, null);
    }

    /**
     * Sends an unsigned request as a StringRequest, skipping token refresh and queueing. The
     * dialog object is created even when dialog is false and is handed to both listeners, but it
     * is shown and tracked only when dialog is true.
     */
    static void sendRequestWithDialog(final Context context, final int method, final String url, final Map<String, String> param, final String requestName, final ResultCallback listener, final boolean dialog) {
        DebugLog.logInfo("ModelManager", requestName + ", url: " + url);
        // When showRetryDialog refuses the request, this returns without calling the listener, unlike
        // processVolleyRequest.
        if (!AppUtility.showRetryDialog(context, new PendingRequest(context, method, url, param, requestName, listener, dialog))) {
            return;
        }
        final LoadingDialog3 loadingDialog1 = new LoadingDialog3(context);
        loadingDialog1.setCancelable(false);
        if (dialog) {
            try {
                loadingDialog1.show();
                pendingDialogs.add(loadingDialog1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        StringResponseListener stringRequest = new StringResponseListener(loadingDialog1, requestName, listener);
        Request stringRequest2 = new StringRequest(method, url, param, stringRequest, new NetworkErrorListener(loadingDialog1, requestName, context, listener));
        // changeEmail and addMemberShareList get 95000 ms and every other tag gets 30000 ms, with
        // zero retries and a backoff multiplier of 1, so a timeout reaches the error listener
        // after a single attempt.
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy((requestName.equals("changeEmail") || requestName.equals("addMemberShareList")) ? 95000 : 30000, 0, 1.0f));
        HealthyApplication.getInstance().addRequest(stringRequest2, requestName);
    }

    /**
     * The loading dialog stays null when dialog is false or when constructing it throws; the
     * listeners then receive null.
     */
    static void sendPlainRequest(final Context context, final int method, final String url, Map<String, String> param,
                                   final String key, final ResultCallback callback, final boolean dialog) {
        DebugLog.logInfo("ModelManager", key + ", url: " + url);
        PendingFetch request = new PendingFetch(context, method, url, param, key, callback, dialog);
        // PendingFetch holds the arguments showRetryDialog needs. If the check refuses, this
        // returns without notifying the callback or closing open dialogs, unlike
        // processVolleyRequest.
        boolean isInternetOrNetworkAvailable = AppUtility.showRetryDialog(context, request);
        if (!isInternetOrNetworkAvailable) {
            return;
        }
        LoadingDialog3 loadingDialog = null;
        if (dialog) {
            try {
                loadingDialog = new LoadingDialog3(context);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                pendingDialogs.add(loadingDialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        JsonResponseListener responseInternetRequest = new JsonResponseListener(loadingDialog, key, callback);
        ErrorResponseListener responseNetworkRequestError = new ErrorResponseListener(loadingDialog, key, context, callback);
        Request jsonObjectRequest = new JsonObjectRequest(method, url, param, responseInternetRequest, responseNetworkRequestError);
        // 30000 ms timeout with no retries and a backoff multiplier of 1.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        HealthyApplication.getInstance().addRequest(jsonObjectRequest, key);
    }

    /**
     * Decides in order: the connectivity check, then re-login when a refresh flag is set, then
     * queueing while the token is marked expired, and otherwise sending now. Only the last branch
     * creates a Volley request here.
     */
    static void processVolleyRequest(Context context, int method, String url, String key, Map<String, String> param, String[] names, String requestName, ResultCallback callback, boolean dialog, boolean multipart, Map<String, File> files) {
        DebugLog.logInfo("ModelManager", "processVolleyRequest>>" + requestName + ", url: " + url);
        DebugLog.logInfo("ModelManager", "processVolleyRequest>>" + requestName + ", params: " + param.keySet());
        DebugLog.logInfo("ModelManager", "processVolleyRequest>>" + requestName + ", paramsFile: " + ((null != files) ? new JSONObject(files).toString() : "null"));
        // The ModelLoadTask holds everything needed to replay the request for showRetryDialog. When
        // the check fails, all open dialogs are closed and a non-null callback gets onFailure with
        // code 20042018 and a null message.
        boolean isInternetOrNetworkAvailable = AppUtility.showRetryDialog(context, new ModelLoadTask(key, context, param, names, method, url, requestName, callback, multipart, files));
        if (!isInternetOrNetworkAvailable) {
            DebugLog.logInfo("ModelManager", "processVolleyRequest>>" + requestName + ", show Dialog Try again");
            dismissAllDialogs();
            if (callback != null) {
                callback.onFailure(20042018, null, false);
            }
            return;
        }
        // context is checked only after showRetryDialog has received it; reaching here with null
        // returns without calling the callback.
        if (context == null) {
            DebugLog.logInfo("ModelManager", requestName + ", processVolleyRequest context == null");
            return;
        }
        DebugLog.logInfo("ModelManager", "processVolleyRequest>>" + requestName + ", needReLoginWhenReOpenApp: " + PendingRequestRegistry.isTokenPersisted() + ", needReLoginWhenCannotReceiveResponseFromLoginApi: " + PendingRequestRegistry.isRefreshPending());
        // A stored token plus either registry flag triggers a fresh login first. Login and logout
        // are exempt, so the login started by refreshAndRetry, tagged REQUEST_TAG_LOGIN, is sent
        // normally instead of coming back into this branch.
        if (!TextUtils.isEmpty(TokenStore.getToken(context)) && !"REQUEST_TAG_LOGOUT".equals(requestName) && !"REQUEST_TAG_LOGIN".equals(requestName) && (PendingRequestRegistry.isTokenPersisted() || PendingRequestRegistry.isRefreshPending())) {
            // Both flags are cleared before the login starts, so requests made while it is running
            // skip this branch and fall to the expiry or normal path.
            PendingRequestRegistry.clearRefreshPending();
            PendingRequestRegistry.clearPersistedToken();
            refreshAndRetry(context, method, url, key, param, names, requestName, callback, dialog, multipart, files);
        } else {
            // While isTokenExpired is set, the request is parked instead of sent. A non-cancelable
            // dialog is shown even if dialog is false, and a PendingRequest2 holding all arguments
            // and the current token is stored in PendingRequestRegistry under requestName; the
            // callback is not called here.
            if (!"REQUEST_TAG_LOGOUT".equals(requestName) && !"REQUEST_TAG_LOGIN".equals(requestName) && PendingRequestRegistry.isTokenExpired()) {
                DebugLog.logInfo("ModelManager", requestName + " cache token expire " + requestName
                        + " while is waiting response login from server");
                LoadingDialog3 loadingDialog = new LoadingDialog3(context);
                loadingDialog.setCancelable(false);
                try {
                    loadingDialog.show();
                    pendingDialogs.add(loadingDialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String item = TokenStore.getToken(context);
                PendingRequest2 t = new PendingRequest2(context, method, url, key, names, requestName, item, param, callback, multipart, files);
                PendingRequestRegistry.addPendingRequest(requestName, t);
                PendingRequestRegistry.logPendingRequests("ModelManager");
            } else {
                // Normal path: a dialog only when requested. An exception from show() is
                // swallowed, and that dialog is then not tracked, so dismissAllDialogs will not
                // close it.
                LoadingDialog3 loadingDialog = null;
                if (dialog) {
                    loadingDialog = new LoadingDialog3(context);
                    loadingDialog.setCancelable(false);
                    try {
                        loadingDialog.show();
                        pendingDialogs.add(loadingDialog);
                    } catch (Exception e) {

                    }
                }
                // The response listener receives the same arguments retryWithToken takes,
                // including key, names and files; RequestErrorHandler gets only the dialog,
                // context, tag and callback.
                ModelRequestResponseListener responseInternetRequest = new ModelRequestResponseListener(requestName, context, param, dialog, loadingDialog, key, method, url, names, callback, multipart, files);
                RequestErrorHandler responseNetworkRequestError = new RequestErrorHandler(loadingDialog, context, requestName, callback);
                Request request = null;

               // Multipart requests use MultipartRequest, which is not given the method code; all
               // others are JsonObjectRequests built with the caller's method.
               if (multipart) {
                    request = new MultipartRequest(url, param, files, responseInternetRequest, responseNetworkRequestError);
                } else {
                    request = new JsonObjectRequest(method, url, param, responseInternetRequest, responseNetworkRequestError);
                }
                // Only the tag changeEmail gets 95000 ms and every other tag gets 30000 ms, both
                // with zero retries, so a timeout goes to the error handler after one attempt.
                int timeoutMs = requestName.equals("changeEmail") ? 95000 : 30000;
                request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1f));
                HealthyApplication.getInstance().addRequest(request, requestName);
            }
        }
    }

    // Puts the new token into the JSON payload and re-signs it when the old token was one of the signed values.
    static void replaceToken(String key, Map<String, String> param, String[] names, String id_token) throws JSONException {
        boolean isEmpty;
        boolean isNeedResignKey;
        boolean isChange = true;
        // Expects param to hold the wrapped JSON under DocTypeJson.dataKey, as every signing
        // sender builds it; text that is not a JSON object makes the constructor throw
        // JSONException to the caller.
        JSONObject jsonObject = new JSONObject(param.get(DocTypeJson.dataKey));
        String oldToken = jsonObject.optString("token");
        // A payload with no token field, or an empty one, keeps its token and isChange stays
        // false, so no re-signing happens below either.
        if (!TextUtils.isEmpty(oldToken)) {
            jsonObject.put("token", id_token);
        } else {
            isChange = false;
        }
        isEmpty = TextUtils.isEmpty(key);
        if (!isEmpty) {
            // When key is empty or names is null or empty, only the token field changes and the
            // existing signature fields stay as they are.
            isNeedResignKey = names == null || names.length == 0;
            if (!isNeedResignKey) {
                if (isChange) {
                    // Only the first entry equal to the old token is replaced, and names is
                    // changed in place, so the caller's array holds the new token afterwards.
                    // Example: names {T1, "42"} with old token T1 and new token T2 becomes {T2,
                    // "42"}, and the payload is re-signed over T2 and "42".
                    for (int i = 0; i < names.length; i++) {
                        if (oldToken.equals(names[i])) {
                            names[i] = id_token;
                            // Uses the addSignedParams overload that takes the parsed JSONObject,
                            // so the new signature is applied to the payload being rebuilt, not to
                            // param.
                            RequestSigner.addSignedParams(jsonObject, key, names);
                            break;
                        }
                    }
                }
            }
        }
        // Written back in every case, so the payload is re-serialised even when nothing changed.
        param.put(DocTypeJson.dataKey, jsonObject.toString());
    }

    /**
     * Closes every tracked dialog that is still showing, skipping null or hidden ones and ignoring
     * failures from dismiss(). It then empties the list, so each dialog is handled at most once.
     * Dialogs of all in-flight requests close, not only the caller's.
     */
    static void dismissAllDialogs() {
        DebugLog.logInfo("ModelManager", "dismissWaitingDialog");
        if (pendingDialogs.size() > 0) {
            for (LoadingDialog3 loadingDialog3 : pendingDialogs) {
                if (loadingDialog3 == null || !loadingDialog3.isShowing()) {
                    continue;
                }
                try {
                    loadingDialog3.dismiss();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        pendingDialogs.clear();
    }

    // Resends a request without a dialog after swapping in a fresh token.
    static void retryWithToken(Context context, int method, String url, String key, Map<String, String> param, String[] names, String requestName, String newToken, ResultCallback callback, boolean multipart, Map<String, File> files) throws JSONException {
        // The token swap happens before the resend; a JSONException from replaceToken reaches the
        // caller and nothing is sent.
        replaceToken(key, param, names, newToken);
        // Always resends without a dialog, whatever the original request used.
        processVolleyRequest(context, method, url, key, param, names, requestName, callback, false, multipart, files);
    }

    // Dispatches a server response on its "error_code" field.
    static void handleResponseCode(Context context, Map<String, String> param, JSONObject response, boolean dialog, ResponseCodeListener listener) {
        try {
            // optInt returns 0 when error_code is missing or not a number, so such a response
            // counts as success.
            int errorCode = response.optInt("error_code");
            if (errorCode == 0) {
                // In the success branch and the codes 8, 100 and 963, dialogs are closed only when
                // this request asked for one.
                if (dialog) {
                    dismissAllDialogs();
                }
                listener.onSuccess();
            } else if (errorCode == 8) {
                if (dialog) {
                    dismissAllDialogs();
                }
                listener.onErrorCode(errorCode);
            } else if (errorCode == 100) {
                if (dialog) {
                    dismissAllDialogs();
                }
                // For code 100, if the token inside the sent payload differs from the one stored
                // now, the stored token has changed since sending, and onError(-1, null, false) is
                // reported instead of onTokenExpired.
                try {
                    String sentToken = new JSONObject(param.get(DocTypeJson.dataKey)).optString("token");
                    if (!TokenStore.getToken(context).equals(sentToken)) {
                        listener.onError(-1, null, false);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onTokenExpired();
            } else if (errorCode == 963) {
                if (dialog) {
                    dismissAllDialogs();
                }
                listener.onSessionInvalid();
            } else if (errorCode == 962) {
                listener.onRelogin();
            } else {
                // Every other code closes dialogs even when dialog is false, then passes the code
                // and message with true. A missing message makes getString throw after the dialogs
                // are closed; for example {"error_code":5} ends as onError(-1, "", false).
                dismissAllDialogs();
                listener.onError(errorCode, response.getString("message"), true);
            }
        } catch (JSONException e) {
            // A JSONException is reported as code -1 with an empty message and false.
            listener.onError(-1, "", false);
        }
    }
}

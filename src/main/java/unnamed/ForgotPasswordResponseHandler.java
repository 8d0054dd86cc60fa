/*
 * First-step result callback on the forgot-password screen: it reads the boolean success field of
 * the JSON reply. When that field is true, it starts the activity's forgot-password request;
 * otherwise, and on any request failure, it shows the login-failed toast.
 */
package unnamed;

import android.widget.Toast;

import com.gardatix.dho.doc.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gardatix.dho.doc.activity.ForgotPasswordActivity;

public final class ForgotPasswordResponseHandler implements ResultCallback
{


    final ForgotPasswordActivity activity;

    public ForgotPasswordResponseHandler(ForgotPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFailure(int statusCode, String message, boolean showAlert)
    {
        Toast.makeText(activity, activity.getString(R.string.login_failed), Toast.LENGTH_SHORT)
             .show();
    }

    @Override
    public final void onSuccess(String data)
    {
        // A body that is not a JSON object throws here, since nothing catches the error.
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject = jsonParser.parse(data)
                                          .getAsJsonObject();
        boolean isSuccess = jsonObject.get("success")
                                      .getAsBoolean();

        if (isSuccess)
        {
            // Only a true success field moves on to the next request.
            ForgotPasswordActivity.sendForgotPasswordRequest(activity);
        }
        else
        {
            Toast.makeText(activity, activity.getString(R.string.login_failed), Toast.LENGTH_SHORT)
                 .show();
        }
    }
}

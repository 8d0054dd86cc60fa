/*
 * Result callback for the forgot-password submit request: both outcomes first call
 * showLoadingDialog(null). On success it then shows the sent message and closes the screen.
 */
package unnamed;

import android.widget.Toast;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.ForgotPasswordActivity;

public final class ForgotPasswordErrorHandler implements ResultCallback
{

    final ForgotPasswordActivity activity;

    public ForgotPasswordErrorHandler(ForgotPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFailure(int statusCode, String message, boolean unauthorized)
    {
        activity.showLoadingDialog(null);

        // An error toast appears only when the third flag is true; otherwise the failure passes
        // without any message.
        if (unauthorized)
        {
            ToastUtils.showErrorToast(activity.getApplicationContext(), statusCode, message);
        }
    }

    @Override
    public final void onSuccess(String responseBodyData)
    {
        activity.showLoadingDialog(null);

        Toast.makeText(activity.getApplicationContext(), activity.getResources()
                                                                 .getString(R.string.forgot_password_sent), Toast.LENGTH_SHORT)
             .show();
        // Finishing after the toast closes the screen once the request has succeeded.
        activity.finish();
    }
}

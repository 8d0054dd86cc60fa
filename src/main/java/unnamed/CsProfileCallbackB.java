/*
 * Handles the reply to the customer service information request started by CsProfileClickListener.
 * A success calls logoutWithDialog with the loading dialog.
 */
package unnamed;

final class CsProfileCallbackB implements ResultCallback {
    final CsProfileClickListener owner;
    final LoadingDialog3 dialog;

    CsProfileCallbackB(CsProfileClickListener owner, LoadingDialog3 dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(final String json) {
        AppUtility.logoutWithDialog(owner.activity, dialog);
    }

    @Override
    public final void onFailure(final int wsErrCode, final String wsErrMsg, final boolean increaseListener) {
        // The dialog is dismissed before either branch, so logoutWithDialog may receive one
        // already closed.
        dialog.dismiss();

        // Code 20042018 only dismisses the dialog; any other code still logs out.
        switch (wsErrCode) {
            case 20042018:
                break;
            default:
                AppUtility.logoutWithDialog(owner.activity, dialog);
                break;
        }

    }
}

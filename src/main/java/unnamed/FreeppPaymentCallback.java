/*
 * Handles the doctor profile response. The JSON is parsed into the shared ProfileManager; if that
 * leaves no profile, the user is logged out. Otherwise the SDK nickname is set from the profile's
 * first name and the fragment's data is loaded. On failure the user is logged out, unless a login
 * redirect happened or the code is one of four listed codes.
 */
package unnamed;

import com.quarovex.freeppsdk.FreeppSDK;
import com.gardatix.dho.doc.frangment.MyAccountFragment;

public final class FreeppPaymentCallback implements ResultCallback {
    final MyAccountFragment fragment;

	public FreeppPaymentCallback(MyAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFailure(int code, String message, boolean flag) {
		if (!AppUtility.redirectToLoginIfNeeded(this.fragment.getActivity())) {
			if (code == 17042018 || code == 18042018 || code == 19042018 || code == 20042018) {
				return;
			}

			ProfileManager.getInstance();
			ProfileManager.logout(MyAccountFragment.getActivityRef(this.fragment));
		}
	}

	@Override
	public final void onSuccess(String json) {
		ProfileManager.getInstance().setProfile(MyAccountFragment.getActivityRef(this.fragment), ParserUtility.parseProfileDoctor(json));
		ProfileManager manager = ProfileManager.getInstance();
		MyAccountFragment.getActivityRef(this.fragment);
		// A null profile after parsing is handled like a failed session.
		if (manager.profile == null) {
			ProfileManager.getInstance();
			ProfileManager.logout(MyAccountFragment.getActivityRef(this.fragment));
		} else {
			FreePPManager.getInstance(MyAccountFragment.getActivityRef(this.fragment));
			ProfileManager currentManager = ProfileManager.getInstance();
			MyAccountFragment.getActivityRef(this.fragment);
			FreePPManager.setNickName2((FreeppSDK) null, currentManager.profile.firstName);
			MyAccountFragment.loadDataFor(this.fragment);
		}
	}
}

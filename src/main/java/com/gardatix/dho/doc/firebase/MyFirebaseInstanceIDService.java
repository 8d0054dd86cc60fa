/*
 * Logs the refreshed Firebase registration token whenever the instance ID service reports that the
 * token has changed.
 */
package com.gardatix.dho.doc.firebase;

import com.quarovex.freeppsdk.util.Print;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();

    @Override
    public final void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Print.e(TAG, "Refreshed token = " + refreshedToken);
    }
}

/*
 * Waits for a hash pair, then submits the email change with it. Single hashes are ignored.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ChangeEmailActivity2;

public final class ChangeEmailVerifyCallback implements HashCallback {
    final ChangeEmailActivity2 activity;
    final String email;
    
    public ChangeEmailVerifyCallback(ChangeEmailActivity2 activity, String email) {
        this.activity = activity;
        this.email = email;
    }
    
    @Override
    public final void onHashComputed(String hash) {
        
    }
    
    @Override
    public final void onHashPairComputed(String key, String value) {
        // The value half of the pair also becomes the result callback's own email field.
        ApiService.changeEmail(this.activity, email, key, value, new ChangeEmailResultCallback(this, value));
    }
}

/*
 * Processes a member profile reply for a chat contact. A profile with a non-empty freeppId sets up
 * the chat contact and updates the local user row. It can also clear that user's notification and
 * tell the contact listener. An empty freeppId, or a failed request, falls back to fetching the
 * customer service profile.
 */
package unnamed;

import android.text.TextUtils;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.chat.service.HealthyNotificationManager;

public final class ChatMessageCallback implements ResultCallback {
    final HealthyApplication application;
    final UserRec contact;

    public ChatMessageCallback(HealthyApplication application, UserRec contact) {
        this.application = application;
        this.contact = contact;
    }

    @Override
    public final void onSuccess(final String json) {

        final MemberProfile profile = ParserUtility.parseProfileMember(json);

        if (!TextUtils.isEmpty(profile.freeppId)) {
            // Inactive profiles stop here, so the local row, notification and listener are left
            // untouched.
            if (!profile.active) { // disabled
                return;
            }

            application.initChatContactIfNeeded(application.getApplicationContext(), profile);

            // The stored record takes the profile's fields before it is written back.
            contact.updateFrom(profile);
            UserDao.updateUser(application.getApplicationContext(), contact, false);

            // remove notification if needed
            if (contact.stopMessage) {
                // ppid must hold a decimal integer here; Integer.valueOf throws
                // NumberFormatException otherwise.
                int intValue = Integer.valueOf(contact.ppid).intValue();
                HealthyNotificationManager.getInstance().removeNotification(intValue);
            }

            // The listener is optional; null means no screen is waiting for the profile.
            if (HealthyApplication.getContactListener(application) != null) {
                HealthyApplication.getContactListener(application).onContact(profile);
            }
        } else {
            // csProfile
            HealthyApplication.fetchCsProfile(application);
        }
    }

    @Override
    public final void onFailure(final int wsErrCode, final String wsErrMsg, final boolean increaseListener) {
        HealthyApplication.fetchCsProfile(application);
    }
}

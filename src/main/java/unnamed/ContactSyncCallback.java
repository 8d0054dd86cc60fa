/*
 * Handles one page of the contact sync run by AppSyncController. The reply is parsed into users,
 * and each one is matched against the newest local record for the same uid. A match gets the
 * server fields copied onto it and is queued for update; users with no match are queued for
 * insert. After the writes it recounts local chat users, may resize the next batch, advances the
 * controller's mode and calls runSyncAppData for the next step. A failure shows a toast, closes
 * the sync dialogs and, on the splash screen, sends the app to the background.
 */
package unnamed;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.SplashActivity;

import java.util.ArrayList;
import java.util.List;

final class ContactSyncCallback implements ResultCallback {
    final AppSyncController owner;

    ContactSyncCallback(AppSyncController owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(final String json) {

        // The current user's id scopes both the parsing and the local lookups.
        int myFreeppId = HealthyApplication.getInstance().getMyFreePpId();
        List<UserRec> listContact = ParserUtility.parseMemberContactedList(json, myFreeppId);

        List<UserRec> insertList = new ArrayList<>();
        List<UserRec> updateList = new ArrayList<>();

        // One writable handle serves every lookup in the loop. It is closed before the bulk
        // writes, which take the activity instead.
        SQLiteDatabase db = AppDbHelper.getWritableDb(owner.activity);

        for (UserRec contactUser : listContact) {
            UserRec localContact = UserDao.findLatestUser(db, myFreeppId, contactUser.uid);
            // Only the fields listed here are overwritten, so any other columns of the existing
            // row keep their local values.
            if (localContact != null) {
                localContact.isChat = contactUser.isChat;
                localContact.requestAuthorized = contactUser.requestAuthorized;
                localContact.authorized = contactUser.authorized;
                localContact.stopMessage = contactUser.stopMessage;
                localContact.gender = contactUser.gender;
                localContact.avatar = contactUser.avatar;
                localContact.firstName = contactUser.firstName;
                localContact.lastName = contactUser.lastName;
                localContact.groupType = contactUser.groupType;
                localContact.employeeId = contactUser.employeeId;
                localContact.unbindFlag = contactUser.unbindFlag;

                updateList.add(localContact);
            }
            else {
                insertList.add(contactUser);
            }
        }
        try {
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // insert new contact
        UserDao.insertUsers(owner.activity, insertList);

        // update contact
        UserDao.updateUsers(owner.activity, updateList);

        // The count is taken after the writes, so it includes this page's inserts.
        int contactCountLocal = (int) UserDao.countChatUsers(owner.activity.getApplicationContext(), myFreeppId);
        if (!owner.syncFromScratch) {
            // For an incremental sync the next batch covers the remaining gap plus 20. For
            // example, a server count of 150 and a local count of 120 give 150 - 120 + 20 = 50.
            owner.syncBatchSize = owner.contactCount - contactCountLocal + 20;
        }

        DebugLog.logInfo(AppSyncController.TAG, "syncAppData insertList: " + insertList.size());
        DebugLog.logInfo(AppSyncController.TAG, "syncAppData updateList: " + updateList.size());
        DebugLog.logInfo(AppSyncController.TAG, "syncAppData contactCountLocal: " + contactCountLocal);
        DebugLog.logInfo(AppSyncController.TAG, "syncAppData contactCountServer/Page: " + listContact.size());

        // syncMode moves to the next stage before runSyncAppData reads it. countSuccessSync grows
        // by new rows only, not by updates.
        owner.syncMode += 1;
        owner.countSuccessSync += insertList.size();
        owner.runSyncAppData();

    }

    @Override
    public final void onFailure(final int wsErrCode,
                                final String wsErrMsg, final boolean increaseListener) {
        Toast.makeText(owner.activity.getApplicationContext(),
                R.string.kCsEcodeTrxSttsCfmStng, Toast.LENGTH_LONG).show();
        if (owner.syncDialog != null) {
            owner.syncDialog.dismiss();
        }
        AppSyncController.dismissDialogs(owner);
        // Only the splash screen is moved to the background; other screens stay in front.
        if (owner.activity instanceof SplashActivity) {
            AppUtility.moveAppToBackground(owner.activity);
        }
    }
}

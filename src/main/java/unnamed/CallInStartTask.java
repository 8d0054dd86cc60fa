/*
 * Saves an incoming call to the call log and marks it recorded. It uses the value passed in when
 * positive, or else the activity's timestamp.
 */
package unnamed;

import com.gardatix.dho.doc.activity.BaseCallActivity;

public final class CallInStartTask implements Runnable {
    final BaseCallActivity activity;
    final long duration;
    
    public CallInStartTask(BaseCallActivity activity, long startTime) {
        this.activity = activity;
        this.duration = startTime;
    }
    
    @Override
    public final void run() {
        // Passing 0 with a timestamp of 1500 saves 1500. If both are 0 or negative, nothing is
        // saved and the call stays unmarked.
        if (this.duration > 0L) {
            CallLogger.saveCallRecord(this.activity, activity.accountId, activity.memberFreeppId, activity.callerName, activity.callerName, "", "CALL_IN", BaseCallActivity.notifyFlag, this.duration);
            BaseCallActivity.markCallRecorded(activity);
            return;
        }
        if (BaseCallActivity.getTimeStamp(activity) > 0L) {
            CallLogger.saveCallRecord(this.activity, activity.accountId, activity.memberFreeppId, activity.callerName, activity.callerName, "", "CALL_IN", BaseCallActivity.notifyFlag, BaseCallActivity.getTimeStamp(activity));
            BaseCallActivity.markCallRecorded(activity);
        }
    }
}

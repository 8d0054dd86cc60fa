package unnamed;

import android.text.TextUtils;

/**
 * One contact or conversation row.
 */
public final class UserRec {

    public int     id = 0;
    public int     unreadCount  = 0;
    public int     ownerId = 0;
    public int     groupType   = 0;
    public boolean isChat;
    public long    lastMsgTime = 0L;
    public String  ppid        = "";
    public String  name        = "";
    public String  firstName   = "";
    public String  lastName    = "";
    public String  lastMsg     = "";
    public String  avatar      = "";
    public String  uid         = "";
    public String  gender;
    public boolean authorized;
    public boolean requestAuthorized;
    public boolean missCall;
    public boolean unbindFlag;
    public String  employeeId;
    public boolean stopMessage;

    public UserRec(MemberProfile memberProfile) {
        updateFrom(memberProfile);
    }

    /**
     * Falls back to firstName when name is null or empty.
     */
    public final String getDisplayName() {
        if (TextUtils.isEmpty(this.name)) {
            return this.firstName;
        }
        return this.name;
    }

    public final void incrementUnread() {
        ++this.unreadCount;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof UserRec)) {
            return false;
        }
        // Matches on equal id or on uid ignoring case. Two records both left at the default id 0
        // are always equal.
        return this.id == ((UserRec) other).id
                || this.uid != null && this.uid.equalsIgnoreCase(((UserRec) other).uid);
    }

    public UserRec() {
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("UserRec{");
        sb.append("_authorize=").append(authorized);
        sb.append(", _request_authorize=").append(requestAuthorized);
        sb.append(", _miss_call=").append(missCall);
        sb.append(", _stopMessage=").append(stopMessage);
        sb.append(", _is_chat=").append(isChat);
        sb.append(", _id=").append(id);
        sb.append(", _unreadCount=").append(unreadCount);
        sb.append(", _ownerid=").append(ownerId);
        sb.append(", _groupType=").append(groupType);
        sb.append(", _lastMsgTime=").append(lastMsgTime);
        sb.append(", _ppid='").append(ppid).append('\'');
        sb.append(", _name='").append(name).append('\'');
        sb.append(", _firstName='").append(firstName).append('\'');
        sb.append(", _lastName='").append(lastName).append('\'');
        sb.append(", _lastMsg='").append(lastMsg).append('\'');
        sb.append(", _avatar='").append(avatar).append('\'');
        sb.append(", _uid='").append(uid).append('\'');
        sb.append(", _gender='").append(gender).append('\'');
        sb.append(", employeeId='").append(employeeId).append('\'');
        sb.append(", unbindFlag=").append(unbindFlag);
        sb.append('}');
        return sb.toString();
    }

    /**
     * memberProfile must not be null. uid and ppid keep their old values when the profile's values
     * are null. The other fields are copied as they are, nulls included.
     */
    public final void updateFrom(MemberProfile memberProfile) {
        if (memberProfile.id != null) {
            this.uid = memberProfile.id;
        }
        if (memberProfile.freeppId != null) {
            this.ppid = memberProfile.freeppId;
        }
        this.isChat = memberProfile.isChat;
        this.requestAuthorized = memberProfile.requestAuthorize;
        this.authorized = memberProfile.authorize;
        this.stopMessage = memberProfile.stopMessage;
        this.gender = memberProfile.gender;
        this.avatar = memberProfile.avatar;
        this.firstName = memberProfile.firstName;
        this.lastName = memberProfile.lastName;
        this.unreadCount = memberProfile.unreadMsg;
        this.missCall = memberProfile.isMissCall;
        // Always 1 after an update, whatever the previous group type was.
        this.groupType = 1;
        this.employeeId = memberProfile.employeeId;
        this.unbindFlag = memberProfile.unbindFlag;
    }
}

/*
 * Serializable member profile with personal data, health history, messaging permissions and chat
 * state. It can be built empty or from a UserRec, which supplies identity and chat fields.
 * Equality matches on either id or freepp id. copyStatusFrom merges three status flags from
 * another profile, and LastMessageComparator sorts profiles by lastMsgTime.
 */
package unnamed;

import java.io.Serializable;

public final class MemberProfile implements Serializable {

    public String firstName, lastName;
    public String gender, birthDate, memberType, email, id;
    public String freeppId;
    public String avatar;
    public String activeDoctorId, language, weight, height, chiefComplaints, medicalHistory, familyHistory, allergies, smokingHabit, drinkingHabit, betelNutsHabit, exerciseHabit, bowelHabit;
    public int idUserRec;
    public int unreadMsg;
    public long lastMsgTime;
    public boolean authorize, requestAuthorize, stopMessage, isMissCall;
    public boolean isChat;
    /**
     * All five messaging permissions start true for every new instance, including those built from
     * a UserRec.
     */
    public boolean allowTextMsg = true, allowPhotoMsg = true, allowVoiceMsg = true, allowAudioCall = true, allowVideoCall = true;
    public boolean active;
    public boolean lifeCare;
    public String employeeId;
    public boolean unbindFlag;

    public String country, maritalStatus, education, occupation, annualIncome, phoneNumber, mobileNumber;
    /**
     * These private fields have no accessors here and appear only in toString.
     */
    private boolean lock;
    private String created, modified;
    private boolean favourite;
    private String group;


    public MemberProfile() {

    }

    /**
     * Copies identity, message counters, authorization and chat flags. Every other field, such as
     * email or health history, stays null or false, and the allow flags stay true.
     */
    public MemberProfile(UserRec user) {
        id = user.uid;
        freeppId = user.ppid;
        firstName = user.firstName;
        lastName = user.lastName;
        lastMsgTime = user.lastMsgTime;
        unreadMsg = user.unreadCount;
        authorize = user.authorized;
        requestAuthorize = user.requestAuthorized;
        stopMessage = user.stopMessage;
        isMissCall = user.missCall;
        avatar = user.avatar;
        isChat = user.isChat;
        this.gender = user.gender;
    }

    /**
     * True for "false" in any letter case or for "0"; null, "1" or any other text give false.
     */
    public final boolean isGenderFalse() {
        return "false".equalsIgnoreCase(gender) || "0".equals(gender);
    }

    /**
     * Copies only requestAuthorize, stopMessage and isMissCall; authorize and all other fields
     * keep their current values.
     */
    public final void copyStatusFrom(MemberProfile other) {
        requestAuthorize = other.requestAuthorize;
        stopMessage = other.stopMessage;
        isMissCall = other.isMissCall;
    }

    /**
     * Prints every field, the private ones included.
     */
    @Override
    public String toString() {
        return "MemberProfile{" +
                "fistname='" + firstName + '\'' +
                ", lastname='" + lastName + '\'' +
                ", gender='" + gender + '\'' +
                ", birthdate='" + birthDate + '\'' +
                ", membertype='" + memberType + '\'' +
                ", email='" + email + '\'' +
                ", id='" + id + '\'' +
                ", idUserRec=" + idUserRec +
                ", phonenumber='" + phoneNumber + '\'' +
                ", mobilenumber='" + mobileNumber + '\'' +
                ", country='" + country + '\'' +
                ", marial='" + maritalStatus + '\'' +
                ", annual='" + annualIncome + '\'' +
                ", education='" + education + '\'' +
                ", occupation='" + occupation + '\'' +
                ", freepp_id='" + freeppId + '\'' +
                ", avatar='" + avatar + '\'' +
                ", active_doctor_id='" + activeDoctorId + '\'' +
                ", language='" + language + '\'' +
                ", weight='" + weight + '\'' +
                ", height='" + height + '\'' +
                ", chief_complaints='" + chiefComplaints + '\'' +
                ", medical_history='" + medicalHistory + '\'' +
                ", family_history='" + familyHistory + '\'' +
                ", allergies='" + allergies + '\'' +
                ", smoking_habit='" + smokingHabit + '\'' +
                ", drinking_habit='" + drinkingHabit + '\'' +
                ", betel_nuts_habit='" + betelNutsHabit + '\'' +
                ", execise_habit='" + exerciseHabit + '\'' +
                ", bowel_habit='" + bowelHabit + '\'' +

                ", created='" + created + '\'' +
                ", modified='" + modified + '\'' +
                ", group='" + group + '\'' +

                ", unreadMsg=" + unreadMsg +
                ", favourite=" + favourite +
                ", lock=" + lock +
                ", stopMessage=" + stopMessage +
                ", authorize=" + authorize +
                ", request_authorize=" + requestAuthorize +
                ", isChat=" + isChat +
                ", lastMsgTime=" + lastMsgTime +
                ", isMissCall=" + isMissCall +
                ", lifeCare=" + lifeCare +
                ", active=" + active +
                ", employeeId='" + employeeId + '\'' +
                ", unbindFlag=" + unbindFlag +
                ", allowTextMsg=" + allowTextMsg +
                ", allowPhotoMsg=" + allowPhotoMsg +
                ", allowVoiceMsg=" + allowVoiceMsg +
                ", allowAudioCall=" + allowAudioCall +
                ", allowVideoCall=" + allowVideoCall +
                '}';
    }

    /**
     * Profiles are equal when their ids match or their freepp ids match. So different ids with the
     * same freepp id still count as equal. A null id on this side skips the id test, so id null
     * with freeppId "p1" equals another profile whose freeppId is "p1".
     */
    @Override
    public final boolean equals(Object o) {
        if (o != null && o instanceof MemberProfile) {
            return (id != null && id.equals(((MemberProfile) o).id))
                    || (freeppId != null && freeppId.equals(((MemberProfile) o).freeppId));
        }

        return false;
    }
}

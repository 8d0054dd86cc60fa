/*
 * Builds a serializable contact from one member JSON object, copying each text field with an
 * empty-string default and parsing the numeric fields leniently. It then parses the relationship
 * text as a nested JSON object to set the boolean flags. Equality depends only on id: two contacts
 * built from different payloads with the same id compare equal, and two payloads without an id
 * both keep the "" default and also compare equal.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberContact implements Serializable {

    private static final String TAG = "ejp";

    /**
     * Starts as "" and is only replaced by optString, which returns a String, so equals can call
     * id.equals without a null check.
     */
    public String id = "";

    public String firstName;

    String lastName;

    public String avatar;

    int isTesting;

    String division;

    int status;

    String lastStatus;

    String education;

    String experience;

    String aboutMe;

    boolean authorize;

    boolean favorite;

    boolean stopMessage;

    boolean requestAuthorize;

    int country;

    /**
     * Unlike most text fields here, stays null when phone is absent or JSON null.
     */
    String phone;

    public String address;

    public String current;

    /**
     * Holds the raw relationship text; the constructor parses the same text again to fill
     * authorize, favorite, stopMessage, requestAuthorize and doctorIsHidden.
     */
    String relationship;

    String freeppId;

    /**
     * Stays true unless the relationship object parses and is_member_contact holds an integer
     * other than 1.
     */
    boolean isMemberContact;

    boolean doctorIsHidden;

    /**
     * Stays null when clinic_id is absent or JSON null.
     */
    public String clinicId;

    /** Shared into a chat: the referral link when a referral code exists, else the profile link. */
    public String referralCode, profileLink, referralLink;

    public MemberContact(JSONObject jsonObject) {

        // isNull is true both for an absent key and for an explicit JSON null, so either case
        // keeps the default value.
        if (!jsonObject.isNull("id")) {
            this.id = jsonObject.optString("id");
        }
        this.firstName = "";
        if (!jsonObject.isNull("first_name")) {

            this.firstName = jsonObject.optString("first_name");
        }

        this.lastName = "";
        if (!jsonObject.isNull("last_name")) {
            this.lastName = jsonObject.optString("last_name");
        }

        this.avatar = "";
        if (!jsonObject.isNull("avatar")) {
            this.avatar = jsonObject.optString("avatar");
        }
        this.division = "";
        if (!jsonObject.isNull("division")) {
            this.division = jsonObject.optString("division");
        }

        this.status = 0;
        if (!jsonObject.isNull("status")) {
            // Parsed from its text form, and any failure leaves the 0 set above. For example, "3"
            // gives 3 and "abc" gives 0.
            try {
                this.status = Integer.valueOf(JsonUtils.getString(jsonObject, "status"));
            } catch (Exception e) {

            }
        }

        this.lastStatus = "";
        if (!jsonObject.isNull("last_status")) {
            this.lastStatus = jsonObject.optString("last_status");
        }

        this.education = "";
        if (!jsonObject.isNull("education")) {
            this.education = jsonObject.optString("education");
        }

        this.experience = "";
        if (!jsonObject.isNull("experience")) {
            this.experience = jsonObject.optString("experience");

        }

        this.aboutMe = "";
        if (!jsonObject.isNull("about_me")) {
            this.aboutMe = jsonObject.optString("about_me");
        }
        this.relationship = "";
        if (!jsonObject.isNull("relationship")) {
            this.relationship = jsonObject.optString("relationship");

        }
        this.freeppId = "";
        if (!jsonObject.isNull("freepp_id")) {
            this.freeppId = jsonObject.optString("freepp_id");
        }
        if (!jsonObject.isNull("clinic_id")) {
            this.clinicId = jsonObject.optString("clinic_id");
        }
        // These three are read without an isNull check, so a missing key yields optString's
        // default, the empty string.
        this.referralCode = jsonObject.optString("referral_code");
        this.profileLink = jsonObject.optString("profile_link");
        this.referralLink = jsonObject.optString("referral_link");
        this.address = "";
        if (!jsonObject.isNull("address")) {
            this.address = jsonObject.optString("address");
        }

        this.current = "";
        if (!jsonObject.isNull("current")) {
            this.current = jsonObject.optString("current");

        }
        // is_testing and country use the same lenient integer parse as status but have no explicit
        // reset, so a failure leaves the int default 0.
        if (!jsonObject.isNull("is_testing")) {
            try {
                this.isTesting = Integer.valueOf(JsonUtils.getString(jsonObject, "is_testing"));
            } catch (Exception e) {

            }
        }
        if (!jsonObject.isNull("country")) {
            try {
                this.country = Integer.valueOf(JsonUtils.getString(jsonObject, "country"));
            } catch (Exception e) {

            }
        }
        if (!jsonObject.isNull("phone")) {
            try {
                this.phone = jsonObject.optString("phone");
            } catch (Exception e) {
            }
        }
        // The flags are reset first because the block below may stop partway and leave the
        // remaining flags unassigned.
        this.authorize = false;
        this.favorite = false;
        this.stopMessage = false;
        this.requestAuthorize = false;
        this.doctorIsHidden = false;
        this.isMemberContact = true;

        // If relationship is not JSON text or lacks any of the five flags, the parse or a
        // getBoolean call throws. Flags read before the failure keep their values and the rest
        // stay false. The early return also skips is_member_contact, which leaves isMemberContact
        // true.
        JSONObject jsonObjectRel;
        try {
            String relationship = JsonUtils.getString(jsonObject, "relationship");
            jsonObjectRel = new JSONObject(relationship);
            this.authorize = jsonObjectRel.getBoolean("authorize");
            this.favorite = jsonObjectRel.getBoolean("favorite");
            this.stopMessage = jsonObjectRel.getBoolean("stop_message");
            this.requestAuthorize = jsonObjectRel.getBoolean("request_authorize");
            this.doctorIsHidden = jsonObjectRel.getBoolean("doctor_is_hidden");
        } catch (JSONException ex) {
            DebugLog.logInfo(TAG, ex.getMessage());
            return;
        }

        // is_member_contact is optional: 1 keeps the contact marked, any other integer clears the
        // mark, and a missing or non-integer value keeps true.
        try {
            int isContact = jsonObjectRel.getInt("is_member_contact");
            this.isMemberContact = (isContact == 1);
        } catch (JSONException ex) {
        }

    }

    /**
     * Returns false for null or any object that is not a MemberContact; otherwise only the ids are
     * compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MemberContact)) {
            return false;
        }
        MemberContact mc = (MemberContact) obj;

        return this.id.equals(mc.id);
    }
}

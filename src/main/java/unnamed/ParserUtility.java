/*
 * Converts server JSON responses into the app's doctor, member, contact, exam and currency
 * objects, and derives shared values from exam lists. Nested levels often arrive as JSON text
 * inside a field, so each level is read as a string and parsed again before its fields are copied.
 * Most parsers log a JSONException and return whatever they built so far; parseMemberList and
 * parseMemberInfo return null instead, and parseCurrencyList lets the exception reach the caller.
 * Some steps also touch app-wide state: exam parsing stores a unit preference, member profile
 * parsing reads the local chat record, and currency parsing saves the chosen currency and replaces
 * the app's currency list.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.gardatix.dho.doc.HealthyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ParserUtility {

    /**
     * Reads item, then Doctor inside it, each as text parsed into a new JSONObject. The result is
     * never null: a JSONException in this first block returns the profile holding only the fields
     * copied before the failure.
     */
    public static DoctorProfile parseProfileDoctor(String json) {
        DoctorProfile profile = new DoctorProfile();
        JSONObject doctorJson;
        try {
            String item = JsonUtils.getString(new JSONObject(json), "item");
            String doctor = JsonUtils.getString(new JSONObject(item), "Doctor");
            doctorJson = new JSONObject(doctor);
            profile.chargeRuleStatus = JsonUtils.getInt(doctorJson, "charge_rule_status");
            profile.id = JsonUtils.getString(doctorJson, "id");
            profile.email = JsonUtils.getString(doctorJson, "email");
            profile.firstName = JsonUtils.getString(doctorJson, "first_name");
            profile.lastName = JsonUtils.getString(doctorJson, "last_name");
            profile.birthday = JsonUtils.getString(doctorJson, "birthdate");
            profile.address = JsonUtils.getString(doctorJson, "address");
            profile.country = JsonUtils.getString(doctorJson, "country");
            profile.countryCode = JsonUtils.getString(doctorJson, "country_code");
            profile.avatar = JsonUtils.getString(doctorJson, "avatar");
            profile.coverUrl = JsonUtils.getString(doctorJson, "cover");
            profile.phone = JsonUtils.getString(doctorJson, "phone");
            profile.mobile = JsonUtils.getString(doctorJson, "mobile");
            profile.userType = JsonUtils.getInt(doctorJson, "user_type");
            profile.freeppId = JsonUtils.getString(doctorJson, "freepp_id");
            profile.token = JsonUtils.getString(doctorJson, "auth_token");
            profile.extraToken = JsonUtils.getString(doctorJson, "extra_token");
            // active is read with getBoolean, so a missing or non-boolean value ends this block
            // and returns the partial profile.
            profile.active = doctorJson.getBoolean("active");
            profile.created = JsonUtils.getString(doctorJson, "created");
            profile.motherLanguage = JsonUtils.getString(doctorJson, "mother_language");
            profile.current = JsonUtils.getString(doctorJson, "current");
            profile.experience = JsonUtils.getString(doctorJson, "experience");
            profile.education = JsonUtils.getString(doctorJson, "education");
            profile.professionalCertifications = JsonUtils.getString(doctorJson, "professional_certifications");
            profile.bankName = JsonUtils.getString(doctorJson, "bank_name");
            profile.bankCode = JsonUtils.getString(doctorJson, "bank_code");
            profile.bankAccountNumber = JsonUtils.getString(doctorJson, "bank_account_number");
            profile.bankPassbookUrl = JsonUtils.getString(doctorJson, "photo_bank_pass_book");
            profile.beneficiary = JsonUtils.getString(doctorJson, "beneficiary");
            profile.accountCurrency = JsonUtils.getString(doctorJson, "account_currency");
            profile.branch = JsonUtils.getString(doctorJson, "branch");
            profile.bankAddress = JsonUtils.getString(doctorJson, "bank_address");
            profile.serviceDivisions = JsonUtils.getString(doctorJson, "division");
            profile.serviceLanguage = JsonUtils.getString(doctorJson, "language");
            profile.serviceZone = JsonUtils.getString(doctorJson, "zone");
            // stage (after trimming), status and consultation_way must hold integer text. A
            // non-numeric value throws NumberFormatException, which neither JSONException handler
            // catches, so it reaches the caller.
            profile.stage = Integer.parseInt(JsonUtils.getString(doctorJson, "stage").trim());
            profile.recordAttachPath = JsonUtils.getString(doctorJson, "audio");
            profile.videoAttachPath = JsonUtils.getString(doctorJson, "video");
            profile.status = Integer.valueOf(JsonUtils.getString(doctorJson, "status"));
            profile.advisoryMode = Integer.valueOf(JsonUtils.getString(doctorJson, "consultation_way"));
            profile.serviceTimeZone = JsonUtils.getString(doctorJson, "service_timezone");

            try {
                // String.split drops trailing empty strings, so "a,b,c,d,e,f," splits into only 6
                // parts and days[6] would fail; with "/" appended it yields 7 parts, and the
                // seventh maps to an empty Sunday. An empty service_time fails on charAt(-1), and
                // fewer than seven parts fail on the index. Both errors are caught below, which
                // keeps any days already set, and parts beyond the seventh are ignored.
                String serviceTime = JsonUtils.getString(doctorJson, "service_time");
                // a trailing comma means an empty Sunday; "/" keeps that slot in the split result
                String[] days = (serviceTime.charAt(serviceTime.length() - 1) == ',' ? serviceTime + "/" : serviceTime).split(",");
                DebugLog.logDebug("ParserUtility", "serviceTime: " + days.length);
                profile.monday = days[0];
                profile.tuesday = days[1];
                profile.wednesday = days[2];
                profile.thursday = days[3];
                profile.friday = days[4];
                profile.saturday = days[5];
                if (days[6].equalsIgnoreCase("/")) {
                    profile.sunday = "";
                } else {
                    profile.sunday = days[6];
                }
            } catch (Exception e) {
                DebugLog.logDebug("ParserUtility", "Service time error");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DebugLog.logDebug("ParserUtility", "ParserUtility_parseProfileDoctor: " + e);
            return profile;
        }

        // Runs only when the first block completed; a failure here returns the profile with every
        // field up to the failing one.
        try {
            try {
                // point falls back to 0 on any error, so a missing point never aborts the block.
                profile.point = doctorJson.getInt("point");
            } catch (Exception e) {
                profile.point = 0;
            }

            profile.aboutMe = JsonUtils.getString(doctorJson, "about_me");
            ArrayList<LicenseObject> doctorLicenses = new ArrayList<>();
            ArrayList<LicenseObject> otherLicenses = new ArrayList<>();
            // licenses is required here: without it getJSONArray throws, and the clinic and link
            // fields below are never set.
            JSONArray licensesJson = doctorJson.getJSONArray("licenses");

            for (int i = 0; i < licensesJson.length(); ++i) {
                JSONObject licenseJson = licensesJson.getJSONObject(i);
                String licenseId = JsonUtils.getString(licenseJson, "id");
                int type = licenseJson.getInt("type");
                JsonUtils.getString(licenseJson, "doctor_id");
                JsonUtils.getString(licenseJson, "name");
                JsonUtils.getString(licenseJson, "image");
                String isPublished = JsonUtils.getString(licenseJson, "is_published");
                LicenseObject license = new LicenseObject();
                license.licenseId = licenseId;
                license.urlLicense = JsonUtils.getString(licenseJson, "image");
                license.licenseName = JsonUtils.getString(licenseJson, "name");
                // An empty is_published is stored as "0"; any other text is kept as given.
                if (isPublished.equals("")) {
                    license.isPublic = "0";
                } else {
                    license.isPublic = isPublished;
                }

                // Type 1 goes to doctorLicenses, type 0 goes to otherLicenses, and any other type
                // is dropped. For example, types [1, 2, 0] put one entry in each list.
                if (type == 1) {
                    doctorLicenses.add(license);
                } else if (type == 0) {
                    otherLicenses.add(license);
                }
            }

            // Empty lists are not assigned, so when no license of a type arrives, the profile
            // keeps its existing value for that field.
            if (doctorLicenses.size() > 0) {
                profile.doctorLicenses = doctorLicenses;
            }

            if (otherLicenses.size() > 0) {
                profile.otherLicenses = otherLicenses;
            }

            profile.clinic = JsonUtils.getString(doctorJson, "clinic");
            profile.clinicLocation = JsonUtils.getString(doctorJson, "clinic_location");
            profile.doctorLicense = JsonUtils.getString(doctorJson, "license_number");
            profile.specialty = JsonUtils.getString(doctorJson, "specialty");
            profile.clinicId = JsonUtils.getString(doctorJson, "clinic_id");
            profile.staticLink = JsonUtils.getString(doctorJson, "static_link");
            return profile;
        } catch (JSONException e) {
            e.printStackTrace();
            DebugLog.logDebug("ParserUtility", "ParserUtility_parseProfileDoctor: " + e);
            return profile;
        }
    }

    /**
     * Expects item to hold Member, Country and MemberHealth as JSON text. Any JSONException
     * outside the relationship block stops parsing, and the profile is returned with only the
     * fields set before it, never null.
     */
    public static MemberProfile parseProfileMember(String json) {
        DebugLog.logDebug("ParserUtility", "parseProfileMember: " + json);
        MemberProfile profile = new MemberProfile();

        try {
            String item = JsonUtils.getString(new JSONObject(json), "item");
            JSONObject itemJson = new JSONObject(item);
            String member = JsonUtils.getString(itemJson, "Member");
            JSONObject memberJson = new JSONObject(member);
            String country = JsonUtils.getString(itemJson, "Country");
            JSONObject countryJson = new JSONObject(country);
            profile.id = JsonUtils.getString(memberJson, "id");
            profile.email = JsonUtils.getString(memberJson, "email");
            profile.birthDate = JsonUtils.getString(memberJson, "birthdate");
            profile.firstName = JsonUtils.getString(memberJson, "first_name");
            profile.lastName = JsonUtils.getString(memberJson, "last_name");
            profile.gender = JsonUtils.getString(memberJson, "gender");
            profile.avatar = JsonUtils.getString(memberJson, "avatar");
            profile.memberType = JsonUtils.getString(memberJson, "group");
            profile.active = JsonUtils.getBoolean(memberJson, "active");
            profile.employeeId = JsonUtils.getString(memberJson, "employee_id");
            // The country id comes from the separate Country object, not from Member.
            profile.country = JsonUtils.getString(countryJson, "id");
            profile.education = JsonUtils.getString(memberJson, "education");
            profile.occupation = JsonUtils.getString(memberJson, "occupation");
            profile.phoneNumber = JsonUtils.getString(memberJson, "phone");
            profile.mobileNumber = JsonUtils.getString(memberJson, "mobile");
            profile.annualIncome = JsonUtils.getString(memberJson, "annual_income");
            profile.language = JsonUtils.getString(memberJson, "mother_language");
            profile.freeppId = JsonUtils.getString(memberJson, "freepp_id");
            profile.activeDoctorId = JsonUtils.getString(memberJson, "active_doctor_id");
            // marital_status must be a boolean: true maps to "yes" and false to "no". A missing
            // value aborts every remaining step, including the health data.
            if (memberJson.getBoolean("marital_status")) {
                profile.maritalStatus = "yes";
            } else {
                profile.maritalStatus = "no";
            }

            // Relationship errors are only logged: flags not yet read keep their defaults, and
            // parsing continues with the health data.
            try {
                String relationship = JsonUtils.getString(memberJson, "relationship");
                JSONObject relationshipJson = new JSONObject(relationship);
                profile.authorize = relationshipJson.getBoolean("authorize");
                profile.stopMessage = relationshipJson.getBoolean("stop_message");
                profile.isChat = relationshipJson.getBoolean("is_chat");
                profile.requestAuthorize = relationshipJson.getBoolean("request_authorize");
                // unbind_flag is true only when its text equals "1"; "0" is passed as the fallback
                // value.
                profile.unbindFlag = "1".equals(JsonUtils.getString(relationshipJson, "unbind_flag", "0"));
            } catch (Exception e) {
                DebugLog.logDebug("ParserUtility", "ERROR RELATIONSHIP: " + e.getMessage());
            }

            String memberHealth = JsonUtils.getString(itemJson, "MemberHealth");
            JSONObject healthJson = new JSONObject(memberHealth);
            profile.weight = JsonUtils.getString(healthJson, "weight");
            profile.height = JsonUtils.getString(healthJson, "height");
            profile.chiefComplaints = JsonUtils.getString(healthJson, "chief_complaints");
            profile.medicalHistory = JsonUtils.getString(healthJson, "medical_history");
            profile.familyHistory = JsonUtils.getString(healthJson, "family_history");
            profile.allergies = JsonUtils.getString(healthJson, "allergies");
            profile.smokingHabit = JsonUtils.getString(healthJson, "smoking_habit");
            profile.drinkingHabit = JsonUtils.getString(healthJson, "drinking_habit");
            profile.betelNutsHabit = JsonUtils.getString(healthJson, "betel_nuts_habit");
            profile.exerciseHabit = JsonUtils.getString(healthJson, "eercise_habit");
            profile.bowelHabit = JsonUtils.getString(healthJson, "bowel_habit");
            // lifecare_share is read with getBoolean, so if it is missing, the local record lookup
            // below is skipped as well.
            profile.lifeCare = memberJson.getBoolean("lifecare_share");
            // Looks up the local record by this member's freeppId and the current user's id. When
            // the lookup returns null, unreadMsg, lastMsgTime and isMissCall keep their defaults.
            UserRec userRec = UserDao.findByFreeppId(HealthyApplication.getInstance().getApplicationContext(), profile.freeppId, HealthyApplication.getInstance().getMyFreePpId());
            if (userRec != null) {
                profile.unreadMsg = userRec.unreadCount;
                profile.lastMsgTime = userRec.lastMsgTime;
                profile.isMissCall = userRec.missCall;
            }
        } catch (JSONException e) {
            DebugLog.logDebug("ParserUtility", "parseprofile_Member: " + e);
        }

        return profile;
    }

    /**
     * Subtracts a fixed window in milliseconds from currentTime. Type 1 uses 604800000 (7 × 24 ×
     * 3600 × 1000, seven days), type 2 uses 2592000000 (30 days) and type 3 uses 7776000000 (90
     * days); any other type returns 0. For example, currentTime 1000000000000 with type 1 gives
     * 999395200000.
     */
    public static long getTimeFilter(long currentTime, int filterType) {
        DebugLog.logInfo("ParserUtility", "getTimeFilter>>ONE_WEEK_TYPE_FILTER>>currentTime: " + currentTime);
        long timeLimit;
        if (filterType == 1) {
            DebugLog.logInfo("ParserUtility", "getTimeFilter>>ONE_WEEK_TYPE_FILTER>>timeCount: 604800000");
            timeLimit = currentTime - 604800000L;
        } else if (filterType == 2) {
            DebugLog.logInfo("ParserUtility", "getTimeFilter>>ONE_MONTH_TYPE_FILTER>>timeCount: 2592000000");
            timeLimit = currentTime - 2592000000L;
        } else if (filterType == 3) {
            DebugLog.logInfo("ParserUtility", "getTimeFilter>>THREE_MONTHS_TYPE_FILTER>>timeCount: 7776000000");
            timeLimit = currentTime - 7776000000L;
        } else {
            timeLimit = 0L;
        }

        DebugLog.logInfo("ParserUtility", "getTimeFilter>>>>timeLimit: " + timeLimit);
        return timeLimit;
    }

    /**
     * Builds one UserRec per element of the list array from that element's Member object and its
     * nested relationship text. All records share ownerId, groupType 1 and one lastMsgTime, which
     * is read from FreePPManager.getServerTime() once before the loop. A JSONException stops the
     * loop and returns the records built before the failing element, so the list may be partial
     * but is never null.
     */
    public static List<UserRec> parseMemberContactedList(String json, int ownerId) {
        List<UserRec> list = new ArrayList<>();
        try {
            FreePPManager.getInstance(HealthyApplication.getInstance().getApplicationContext());
            long serverTime = FreePPManager.getServerTime();
            JSONArray jsonArray = new JSONObject(json).getJSONArray("list");

            for (int i = 0; i < jsonArray.length(); ++i) {
                String member = JsonUtils.getString(jsonArray.getJSONObject(i), "Member");
                JSONObject memberJson = new JSONObject(member);
                UserRec userRec = new UserRec();
                userRec.ownerId = ownerId;
                userRec.groupType = 1;
                userRec.uid = JsonUtils.getString(memberJson, "id");
                userRec.avatar = JsonUtils.getString(memberJson, "avatar");
                userRec.firstName = JsonUtils.getString(memberJson, "first_name");
                userRec.lastName = JsonUtils.getString(memberJson, "last_name");
                userRec.ppid = JsonUtils.getString(memberJson, "freepp_id");
                // gender becomes "false" only when the trimmed text is "0"; any other value,
                // including empty text, becomes "true".
                userRec.gender = JsonUtils.getString(memberJson, "gender").trim().equals("0") ? "false" : "true";
                userRec.employeeId = JsonUtils.getString(memberJson, "employee_id");
                // relationship must parse as JSON and contain all four flags; otherwise the whole
                // list stops at this element.
                JSONObject relationshipJson = new JSONObject(JsonUtils.getString(memberJson, "relationship"));
                userRec.authorized = relationshipJson.getBoolean("authorize");
                userRec.requestAuthorized = relationshipJson.getBoolean("request_authorize");
                userRec.stopMessage = relationshipJson.getBoolean("stop_message");
                userRec.isChat = relationshipJson.getBoolean("is_chat");
                userRec.unbindFlag = "1".equals(JsonUtils.getString(relationshipJson, "unbind_flag", "0"));
                userRec.lastMsgTime = serverTime;
                list.add(userRec);
            }
        } catch (JSONException e) {
            DebugLog.logInfo("ParserUtility", "parseMemberContactedList: " + e.toString());
        }
        return list;
    }

    /**
     * Produces the same record shape as parseMemberContactedList, but reads the data array instead
     * of list and sets fewer fields: lastName, ppid, isChat and lastMsgTime stay unset. A
     * JSONException likewise returns the records built before it.
     */
    public static List<UserRec> parseMemberContactedListByIds(String json, int ownerId) {
        List<UserRec> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONObject(json).getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); ++i) {
                String member = JsonUtils.getString(jsonArray.getJSONObject(i), "Member");
                JSONObject memberJson = new JSONObject(member);
                UserRec userRec = new UserRec();
                userRec.ownerId = ownerId;
                userRec.groupType = 1;
                userRec.uid = JsonUtils.getString(memberJson, "id");
                userRec.avatar = JsonUtils.getString(memberJson, "avatar");
                userRec.firstName = JsonUtils.getString(memberJson, "first_name");
                userRec.gender = JsonUtils.getString(memberJson, "gender").trim().equals("0") ? "false" : "true";
                userRec.employeeId = JsonUtils.getString(memberJson, "employee_id");
                JSONObject relationshipJson = new JSONObject(JsonUtils.getString(memberJson, "relationship"));
                userRec.authorized = relationshipJson.getBoolean("authorize");
                userRec.requestAuthorized = relationshipJson.getBoolean("request_authorize");
                userRec.stopMessage = relationshipJson.getBoolean("stop_message");
                userRec.unbindFlag = "1".equals(JsonUtils.getString(relationshipJson, "unbind_flag", "0"));
                list.add(userRec);
            }
        } catch (JSONException e) {
            DebugLog.logInfo("ParserUtility", "parseMemberContactedListGetByIds: " + e.toString());
        }
        return list;
    }

    /**
     * Builds MemberProfile entries from the list array and stamps each one with the same server
     * time as lastMsgTime. Unlike the two UserRec parsers, a JSONException discards the partial
     * list and returns null, so callers must handle null.
     */
    public static ArrayList<MemberProfile> parseMemberList(String json) {
        ArrayList<MemberProfile> list = new ArrayList<>();
        try {
            FreePPManager.getInstance(HealthyApplication.getInstance().getApplicationContext());
            long serverTime = FreePPManager.getServerTime();
            JSONArray jsonArray = new JSONObject(json).getJSONArray("list");

            for (int i = 0; i < jsonArray.length(); ++i) {
                String member = JsonUtils.getString(jsonArray.getJSONObject(i), "Member");
                JSONObject memberJson = new JSONObject(member);
                String freeppId = JsonUtils.getString(memberJson, "freepp_id");
                MemberProfile profile = new MemberProfile();
                profile.id = JsonUtils.getString(memberJson, "id");
                profile.avatar = JsonUtils.getString(memberJson, "avatar");
                profile.firstName = JsonUtils.getString(memberJson, "first_name");
                profile.lastName = JsonUtils.getString(memberJson, "last_name");
                profile.memberType = JsonUtils.getString(memberJson, "group");
                profile.freeppId = freeppId;
                profile.gender = JsonUtils.getString(memberJson, "gender").trim().equals("0") ? "false" : "true";
                profile.employeeId = JsonUtils.getString(memberJson, "employee_id");
                String relationship = JsonUtils.getString(memberJson, "relationship");
                // An empty relationship text is skipped rather than parsed, which leaves the four
                // flags and unbindFlag at their defaults; non-empty text must still contain all
                // four flags.
                if (!TextUtils.isEmpty(relationship)) {
                    JSONObject relationshipJson = new JSONObject(relationship);
                    profile.authorize = relationshipJson.getBoolean("authorize");
                    profile.stopMessage = relationshipJson.getBoolean("stop_message");
                    profile.isChat = relationshipJson.getBoolean("is_chat");
                    profile.requestAuthorize = relationshipJson.getBoolean("request_authorize");
                    profile.unbindFlag = "1".equals(JsonUtils.getString(relationshipJson, "unbind_flag", "0"));
                }

                profile.lastMsgTime = serverTime;
                // optBoolean yields false when lifecare_share is missing, so this field never
                // aborts the parse.
                profile.lifeCare = memberJson.optBoolean("lifecare_share");
                list.add(profile);
            }
            return list;
        } catch (JSONException e) {
            DebugLog.logInfo("ParserUtility", "refreshListMember: " + e);
            return null;
        }
    }

    /**
     * Wraps data.member in a GeneralDataObject. optJSONObject returns null for a missing key, so a
     * missing data object fails on the next call. That failure, invalid JSON, or any exception
     * from the constructor all give null.
     */
    public static GeneralDataObject parseMemberInfo(String member) {
        GeneralDataObject rs = null;
        try {
            rs = new GeneralDataObject(new JSONObject(member).optJSONObject("data").optJSONObject("member"));
        } catch (Exception e) {
            rs = null;
        }
        return rs;
    }

    /**
     * parse exams JSON response
     *
     * @return list of exams
     */
    public static ArrayList<ExamRecord> parseExamItems(String examDataJson) {
        DebugLog.logInfo("ParserUtility", "jSon: " + examDataJson);
        ArrayList<ExamRecord> examList = new ArrayList<ExamRecord>();

        // Any exception, including a NumberFormatException from an unparsable value, stops the
        // loop; the items added so far are returned, and the list is never null.
        try {
            JSONObject json = new JSONObject(examDataJson);
            json = new JSONObject(json.getString("data"));
            JSONArray jsonArray = new JSONArray(json.getString("exams_item"));

            // A non-empty current_area is saved as the exam_type_unit preference and passed to
            // notifyItemsChanged before any item is parsed, so it is stored even if a later item
            // fails.
            String examTypeUnit = JsonUtils.getString(json, "current_area", "");

            if (!TextUtils.isEmpty(examTypeUnit)) {
                PrefHelper.putStringPref(HealthyApplication.getInstance().getApplicationContext(), "exam_type_unit", examTypeUnit);
                HealthyApplication.getInstance().notifyItemsChanged(examTypeUnit);
            }
            Gson gson = new Gson();
            ExamRecord obj;

            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is turned back into text and mapped onto an ExamRecord by Gson.
                obj = gson.fromJson(String.valueOf(jsonArray.get(i)), ExamRecord.class);

                // cuValue, siValue and enValue go through the same steps: normalize, format by
                // code, then replace commas. Empty fields are left untouched.
                if (!TextUtils.isEmpty(obj.cuValue)) {
                    obj.cuValue = HealthUtils.normalizeDecimal(obj.cuValue);
                    // Only exam item 00002C-05 is formatted with threeDigitFormat; every other
                    // item uses threeDigitFormatAlt.
                    if ("00002C-05".equals(obj.examItemId)) {
                        obj.cuValue = DecimalFormats.threeDigitFormat.format(Double.parseDouble(obj.cuValue));
                    } else {
                        obj.cuValue = DecimalFormats.threeDigitFormatAlt.format(Double.parseDouble(obj.cuValue));
                    }
                    // Commas in the formatted text become periods, so a formatted "5,250" is
                    // stored as "5.250".
                    obj.cuValue = obj.cuValue.replace(",", ".");
                }

                if (!TextUtils.isEmpty(obj.siValue)) {
                    obj.siValue = HealthUtils.normalizeDecimal(obj.siValue);

                    if ("00002C-05".equals(obj.examItemId)) {
                        obj.siValue = DecimalFormats.threeDigitFormat.format(Double.parseDouble(obj.siValue));
                    } else {
                        obj.siValue = DecimalFormats.threeDigitFormatAlt.format(Double.parseDouble(obj.siValue));
                    }
                    obj.siValue = obj.siValue.replace(",", ".");
                }
                if (!TextUtils.isEmpty(obj.enValue)) {
                    obj.enValue = HealthUtils.normalizeDecimal(obj.enValue);

                    if ("00002C-05".equals(obj.examItemId)) {
                        obj.enValue = DecimalFormats.threeDigitFormat.format(Double.parseDouble(obj.enValue));
                    } else {
                        obj.enValue = DecimalFormats.threeDigitFormatAlt.format(Double.parseDouble(obj.enValue));
                    }
                    obj.enValue = obj.enValue.replace(",", ".");
                }
                examList.add(obj);
            }
        } catch (Exception e) {
            DebugLog.logInfo("ParserUtility", "Exception: " + e.getMessage());
            e.printStackTrace();
        }

        return examList;
    }

    /**
     * get shared unit of input exam items
     *
     * @param list Exams
     * @return unit
     */
    public static String getSharedUnit(ArrayList<ExamRecord> list) {
        if (CollectionUtils.isNullOrEmpty(list)) {
            return "NR_DHO";
        }
        int size = list.size();
        String unit = list.get(0).normalRange;
        for (int i = 1; i < size; i++) {
            if (!list.get(i).normalRange.equals(unit)) {
                unit = "NR_DHO";
                break;
            }
        }
        return unit;
    }

    /**
     * Applies the rule of getSharedUnit to ExamRecord2 entries: one common normalRange, or NR_DHO
     * when the values differ or the list is null or empty.
     */
    public static String getSharedCode(List<ExamRecord2> list) {
        if (CollectionUtils.isNullOrEmpty(list)) {
            return "NR_DHO";
        }
        int size = list.size();
        String unit = list.get(0).normalRange;
        for (int i = 1; i < size; i++) {
            if (!list.get(i).normalRange.equals(unit)) {
                unit = "NR_DHO";
                break;
            }
        }
        return unit;
    }

    /**
     * Scans in order and returns the first examItemId that is neither null nor empty; returns null
     * when the list is null, empty or has no such id.
     */
    public static String getFirstCode(List<ExamRecord> list1) {
        if (!CollectionUtils.isNullOrEmpty(list1)) {
            for (ExamRecord obj : list1) {
                if (!TextUtils.isEmpty(obj.examItemId)) {
                    return obj.examItemId;
                }
            }
        }
        return null;
    }

    /**
     * Rebuilds the currency list from the array and picks the currency to use; with a null or
     * empty array, nothing changes and null is returned. Otherwise the given list is cleared, or a
     * new one is made when it is null (that new list reaches the app only through currencyRates).
     * The list is then filled without duplicates by Currency.equals and stored as currencyRates. A
     * JSONException from an element propagates after the list has already been cleared.
     */
    public static Currency parseCurrencyList(List<Currency> currencies, JSONArray currencyJsonArray) throws JSONException {
        Currency savedCurrency = null;
        if (currencyJsonArray != null && currencyJsonArray.length() > 0) {
            if (currencies == null) {
                currencies = new ArrayList<>();
            } else {
                currencies.clear();
            }
            savedCurrency = HealthyApplication.getInstance().getSavedCurrency();

            // isSave is fixed before the loop, so the chosen currency is persisted only when
            // nothing was saved beforehand; an existing saved choice is returned and never
            // overwritten.
            boolean isExistSavedCurrency = savedCurrency != null;
            boolean isSave = !isExistSavedCurrency;
            for (int i = 0; i < currencyJsonArray.length(); i++) {
                JSONObject jsonObject = currencyJsonArray.getJSONObject(i);
                Currency currency = new Currency(jsonObject);
                // With no saved currency, the first element in array order that matches the
                // locale's currency or is USD wins, because later matches are ignored once
                // savedCurrency is set. For example, a Japanese locale with [USD, JPY] picks USD,
                // while [JPY, USD] picks JPY.
                if (savedCurrency == null
                        && ((LocaleUtils.isJapanese() && "JPY".equalsIgnoreCase(currency.currencyCode))
                        || (LocaleUtils.isSimplifiedChinese() && "CNY".equalsIgnoreCase(currency.currencyCode))
                        || (LocaleUtils.isTraditionalChinese() && "TWD".equalsIgnoreCase(currency.currencyCode))
                        || (LocaleUtils.isVietnamese() && "VND".equalsIgnoreCase(currency.currencyCode)) || "USD".equalsIgnoreCase(currency.currencyCode))) {
                    savedCurrency = currency;
                }

                if (!currencies.contains(currency)) {
                    currencies.add(currency);
                }
            }
            // With no match, the first entry is used. The list cannot be empty here, because the
            // array had at least one element and the first one is always added.
            if (savedCurrency == null) {
                savedCurrency = currencies.get(0);
            }
            if (isSave) {
                HealthyApplication.getInstance().saveCurrency(HealthyApplication.getInstance(), savedCurrency);
            }
            HealthyApplication.getInstance().currencyRates = currencies;
        }
        return savedCurrency;
    }
}

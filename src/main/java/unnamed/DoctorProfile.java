/*
 * Serializable record of a doctor account. It covers identity, credentials, licenses, bank details
 * and a weekly service schedule. The no-arg constructor sets most string fields to "", so callers
 * and toString see empty text rather than null. The license lists stay null until they are
 * assigned. getAccountCurrencyValue reads the stored currency text as an int.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public final class DoctorProfile implements Serializable {

    public String id;
    public String email;
    public String firstName, lastName;
    public String birthday, address, avatar, coverUrl;
    public String phone, mobile;
    public String specialty, clinic, clinicLocation;
    public String freeppId;
    /**
     * token and extraToken default to "" and are read here only by toString.
     */
    public String token;
    public String extraToken;
    public boolean active;

    /**
     * These three private strings have no accessors here; the constructor sets them to "" and they
     * appear only in toString.
     */
    private String citizenOrPassport;
    private String division;
    private String otherLicense;
    public String created, country, countryCode, motherLanguage;
    public String current, experience, education, professionalCertifications, doctorLicense;
    /**
     * Both lists start as null, not empty, so callers must null-check them before iterating.
     */
    public List<LicenseObject> doctorLicenses, otherLicenses;
    /**
     * All bank fields are kept as text; accountCurrency is also parsed as a number by
     * getAccountCurrencyValue.
     */
    public String bankName, bankCode, bankAccountNumber, bankPassbookUrl, beneficiary, accountCurrency, branch, bankAddress;
    /**
     * There is one string per weekday, plus zone, language and time zone; every one except
     * serviceTimeZone starts as "".
     */
    public String serviceDivisions, sunday, monday, tuesday, wednesday, thursday, friday, saturday, serviceZone, serviceLanguage,
            serviceTimeZone;
    /**
     * The constructor does not touch the numeric fields, so they start at 0, and the booleans
     * start false.
     */
    public int point;
    public int stage;
    /**
     * The constructor does not set aboutMe, the two attachment paths, clinicId or staticLink, so
     * they stay null until assigned.
     */
    public String aboutMe;
    public String videoAttachPath;
    public String recordAttachPath;
    public int status;
    public int advisoryMode;
    public int chargeRuleStatus;
    public String clinicId;
    public String staticLink;
    public int userType;

    /**
     * Empty strings let concatenation and comparisons run before any data is loaded; only the two
     * license lists are left null on purpose.
     */
    public DoctorProfile() {
        id = "";
        email = "";
        firstName = "";
        lastName = "";
        birthday = "";
        address = "";
        avatar = "";
        coverUrl = "";
        citizenOrPassport = "";
        phone = "";
        mobile = "";
        specialty = "";
        clinic = "";
        clinicLocation = "";
        freeppId = "";
        division = "";
        token = "";
        extraToken = "";
        created = "";
        country = "";
        countryCode = "";
        motherLanguage = "";
        current = "";
        experience = "";
        education = "";
        professionalCertifications = "";
        doctorLicense = "";
        otherLicense = "";
        // Explicitly null, unlike the "" defaults around these lines.
        doctorLicenses = null;
        otherLicenses = null;

        bankName = "";
        bankCode = "";
        bankAccountNumber = "";
        bankPassbookUrl = "";
        beneficiary = "";
        accountCurrency = "";
        branch = "";
        bankAddress = "";

        serviceDivisions = "";
        sunday = "";
        monday = "";
        tuesday = "";
        wednesday = "";
        thursday = "";
        friday = "";
        saturday = "";
        serviceZone = "";
        serviceLanguage = "";
    }

    /**
     * Parses accountCurrency as an int and falls back to 0. "840" gives 840. The default "", text
     * such as "USD", null, or a value too big for an int like "99999999999" each throw
     * NumberFormatException, which is printed and swallowed, leaving 0.
     */
    public final int getAccountCurrencyValue() {
        int currency = 0;
        try {
            currency = Integer.parseInt(accountCurrency);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return currency;
    }

    /**
     * Lists every field, including tokens and bank data, mostly under snake_case keys; the license
     * lists print through their own toString.
     */
    @Override
    public String toString() {
        return "DoctorProfile{" +
                "id='" + id + '\'' +
                ", email='" + email + '\'' +
                ", first_name='" + firstName + '\'' +
                ", last_name='" + lastName + '\'' +
                ", birthday='" + birthday + '\'' +
                ", address='" + address + '\'' +
                ", citizenOrPassport='" + citizenOrPassport + '\'' +
                ", avatar='" + avatar + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", phone='" + phone + '\'' +
                ", mobile='" + mobile + '\'' +
                ", division='" + division + '\'' +
                ", specialty='" + specialty + '\'' +
                ", clinic='" + clinic + '\'' +
                ", clinic_location='" + clinicLocation + '\'' +
                ", freepp_id='" + freeppId + '\'' +
                ", token='" + token + '\'' +
                ", extraToken='" + extraToken + '\'' +
                ", active=" + active +
                ", created='" + created + '\'' +
                ", country='" + country + '\'' +
                ", country_code='" + countryCode + '\'' +
                ", motherLanguage='" + motherLanguage + '\'' +
                ", current='" + current + '\'' +
                ", experience='" + experience + '\'' +
                ", education='" + education + '\'' +
                ", professionalCertifications='" + professionalCertifications + '\'' +
                ", doctorLicense='" + doctorLicense + '\'' +
                ", otherLicense='" + otherLicense + '\'' +
                ", listDoctorLicens=" + doctorLicenses +
                ", listOhtherLicens=" + otherLicenses +
                ", bankName='" + bankName + '\'' +
                ", bank_code='" + bankCode + '\'' +
                ", bank_account_number='" + bankAccountNumber + '\'' +
                ", bank_passbook_url='" + bankPassbookUrl + '\'' +
                ", beneficiary='" + beneficiary + '\'' +
                ", account_currency='" + accountCurrency + '\'' +
                ", branch='" + branch + '\'' +
                ", bank_address='" + bankAddress + '\'' +
                ", serviceDivisions='" + serviceDivisions + '\'' +
                ", serviceTimeZone='" + serviceTimeZone + '\'' +
                ", sunday='" + sunday + '\'' +
                ", monday='" + monday + '\'' +
                ", tuesday='" + tuesday + '\'' +
                ", wednesday='" + wednesday + '\'' +
                ", thursday='" + thursday + '\'' +
                ", friday='" + friday + '\'' +
                ", saturday='" + saturday + '\'' +
                ", serviceZone='" + serviceZone + '\'' +
                ", serviceLanguage='" + serviceLanguage + '\'' +
                ", point=" + point +
                ", stage=" + stage +
                ", aboutMe='" + aboutMe + '\'' +
                ", videoAttachPath='" + videoAttachPath + '\'' +
                ", recordAttachPath='" + recordAttachPath + '\'' +
                ", status=" + status +
                ", advisory_mode=" + advisoryMode +
                ", charge_rule_status=" + chargeRuleStatus +
                ", clinicId='" + clinicId + '\'' +
                ", staticLink='" + staticLink + '\'' +
                ", userType=" + userType +
                '}';
    }
}

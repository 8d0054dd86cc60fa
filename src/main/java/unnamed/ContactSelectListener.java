package unnamed;

/**
 * PhoneNumberAdapter passes CountryInfo values here, so CountryInfo must be assignable to
 * SettingObject.
 */
public abstract interface ContactSelectListener {
	public abstract void onContactSelected(SettingObject contact);

}

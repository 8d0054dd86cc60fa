package unnamed;

/**
 * PhoneNumberAdapter passes ContactModel values here, so ContactModel must be assignable to
 * ContactItem.
 */
public abstract interface ContactSelectListener {
	public abstract void onContactSelected(ContactItem contact);

}

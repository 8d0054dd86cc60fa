package unnamed;

import android.view.View;

/**
 * Does nothing when listener is null. Otherwise it reports the contact at the index the holder
 * gives at click time.
 */
final class ContactClickListener extends ViewClickListener {
	final PhoneNumberAdapter adapter;
	final ContactViewHolder holder;

	ContactClickListener(PhoneNumberAdapter adapter, ContactViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public final void onViewClick(View view) {
		String tag = PhoneNumberAdapter.TAG;
		if (this.adapter.listener != null) {
			ContactModel contact = (ContactModel) this.adapter.items
					.get(this.holder.e());
			this.adapter.listener.onContactSelected(contact);
		}
	}
}

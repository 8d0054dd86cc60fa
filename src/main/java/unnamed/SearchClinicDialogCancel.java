/*
 * Click handler for the cancel button of the clinic dialog. It only dismisses the dialog and
 * leaves the clinic list unchanged, and the base listener debounces the clicks.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.activity.SearchClinicActivity;

public final class SearchClinicDialogCancel extends DebouncingOnClickListener {

	final SearchClinicActivity activity;

	final ActionDialog dialog;

	public SearchClinicDialogCancel(final SearchClinicActivity activity, final ActionDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void doClick(final View view) {
        this.dialog.dismiss();
	}
}

/*
 * Click handler for the confirm button of the clinic dialog. It dismisses the dialog first, then
 * asks the activity to remove the doctor contact that was captured when the dialog was built.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.activity.SearchClinicActivity;

/**
 * Dialog confirm listener
 */
public final class SearchClinicDialogConfirm extends DebouncingOnClickListener {

	final SearchClinicActivity activity;

	final ActionDialog dialog;

	final MemberContact doctor;

	public SearchClinicDialogConfirm(final SearchClinicActivity activity, final ActionDialog dialog, final MemberContact doctor) {
		super();
		this.activity = activity;
		this.dialog = dialog;
		this.doctor = doctor;
	}

	@Override
	public final void doClick(final View view) {
        this.dialog.dismiss();
        SearchClinicActivity.removeClinic(this.activity, this.doctor);
	}
}

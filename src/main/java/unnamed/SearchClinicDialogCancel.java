package unnamed;

import android.view.View;

import com.gardatix.dho.doc.activity.SearchClinicActivity;

public final class SearchClinicDialogCancel extends ClickListener {

	final SearchClinicActivity activity;

	final ActionDialog dialog;

	public SearchClinicDialogCancel(final SearchClinicActivity activity, final ActionDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view) {
        this.dialog.dismiss();
	}
}

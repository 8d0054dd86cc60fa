/*
 * Binds the dialog's two views by id: the constructor assigns them to the dialog's public fields,
 * and unbind clears those fields and drops the target. A second unbind throws
 * IllegalStateException.
 */
package com.gardatix.dho.doc.utility;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.gardatix.dho.doc.R;

import butterknife.internal.Utils;

public class SyncAppDataDialog_ViewBinding implements Unbinder {
    private SyncAppDataDialog target;

    public SyncAppDataDialog_ViewBinding(SyncAppDataDialog target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from source or the view is not of the
        // given class.
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        SyncAppDataDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind fail the null check above.
        this.target = null;

        target.tvProgress = null;
        target.progressBar = null;
    }
}

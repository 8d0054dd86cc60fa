/*
 * Binds the AdvancedWebView field of ProfileSmartClinicWebPageActivity by looking up
 * R.id.wvProfileClinic under the given root view, and clears that field again in unbind.
 */
package com.gardatix.dho.doc.activity;

import android.view.View;

import butterknife.Unbinder;

import com.gardatix.dho.doc.R;

import im.delight.android.webview.AdvancedWebView;

import butterknife.internal.Utils;


public class ProfileSmartClinicWebPageActivity_ViewBinding implements Unbinder {
    private ProfileSmartClinicWebPageActivity target;

    public ProfileSmartClinicWebPageActivity_ViewBinding(ProfileSmartClinicWebPageActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the layout or the view has a
        // different type.
        target.wvProfileClinic = Utils.findRequiredViewAsType(source,
                R.id.wvProfileClinic, "field 'wvProfileClinic'", AdvancedWebView.class);
    }

    @Override
    public void unbind() {
        ProfileSmartClinicWebPageActivity target = this.target;
        // The target is cleared on the first unbind, so a second unbind throws.
        if (null == target) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.wvProfileClinic = null;
    }
}

package com.gardatix.dho.doc.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatix.dho.doc.R;

import unnamed.ImageLoader2;
import unnamed.PrivacyPolicyClickListener;
import unnamed.ServerEnvironment;
import unnamed.TermsOfUseClickListener;

public class AboutActivity2 extends BaseActivity {

    TextView versionText, termsView, privacyView;
    LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

         container = (LinearLayout) findViewById(R.id.main_container);
         container.setVisibility(View.VISIBLE);



        versionText = (TextView) findViewById(R.id.version_text);
        termsView = (TextView) findViewById(R.id.terms_of_view);
        privacyView = (TextView) findViewById(R.id.privacy_view);

        versionText.setVisibility(View.VISIBLE);

        privacyView.setOnClickListener(new PrivacyPolicyClickListener(this));
        termsView.setOnClickListener(new TermsOfUseClickListener(this));


        TextView devLabel = (TextView) findViewById(R.id.devlabel);
        // INVISIBLE rather than GONE keeps the label's space in the layout, so the screen doesn't
        // shift between environments.
        if (ServerEnvironment.isDevEnvironment(getApplicationContext())) {
            devLabel.setVisibility(View.VISIBLE);
            devLabel.setText(getString(R.string.dev_server_label));
        } else {
            devLabel.setVisibility(View.INVISIBLE);
        }

        TextView ownershipLbl = (TextView) findViewById(R.id.ownership_lbl);
        String ownership = getString(R.string.ownership_lbl);
        SpannableString sp = new SpannableString(ownership);
        // Only the first © found gets the 1.3× size span; text without one is shown unchanged.
        int pos = ownership.indexOf('©');
        if (pos != -1) {
            sp.setSpan(new RelativeSizeSpan(1.3f), pos, pos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ownershipLbl.setText(sp);

        ImageView logo = (ImageView) findViewById(R.id.logo);
        ImageLoader2.loadPlaceholder(this, logo);

        // If the package lookup throws, the exception is swallowed and the version text keeps
        // whatever the layout gave it.
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionStr = getString(R.string.version);
            versionText.setText(versionStr + " " + pi.versionName);
        } catch (Exception ex) {
        }

    }


}

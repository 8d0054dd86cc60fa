/*
 * Screen shown once registration is complete. It reads the stored email preference and gives the
 * login button the base class's activityHelper as its listener. onClick opens LoginActivity2 for
 * that button and closes this screen.
 */
package com.gardatix.dho.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gardatix.dho.doc.R;

import unnamed.PrefHelper;

public class RegistrationConpleteActivity extends BaseActivityAbs 
{


    String initialValue="";
    private Button nextButton;
    String savedValue ="";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Falls back to "" when no email has been stored.
		savedValue = PrefHelper.getStringPref(this, PrefHelper.emailKey, "");
		nextButton = (Button) this.findViewById(R.id.buttonLogin);
		// The button's clicks go through the base class's activityHelper, not through this
		// activity directly.
		nextButton.setOnClickListener(activityHelper);

	}

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buttonLogin) {
            startActivity(new Intent(this, LoginActivity2.class));
            // finish removes this screen, so pressing back on the login screen does not return
            // here.
            finish();
        }
    }

    @Override
    public final Activity getHostActivity() {
        return this;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_registration_conpleted;
    }
}

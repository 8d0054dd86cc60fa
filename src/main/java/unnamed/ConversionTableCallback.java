/*
 * Saves the currency conversion table returned by the server, then continues the startup chain
 * with checkDoctorProfile.
 */
package unnamed;

import android.widget.Toast;

import com.gardatix.dho.doc.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ConversionTableCallback implements ResultCallback {
    final AppSyncController owner;
    final List conversions;

    ConversionTableCallback(AppSyncController owner, List conversions) {
        this.owner = owner;
        this.conversions = conversions;
    }

    @Override
    public final void onSuccess(final String json) {
        DebugLog.logInfo(AppSyncController.TAG, "getConversionTable>>onSuccess>>json: " + json);

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("conversions");
            // The raw array is saved as a string before it is parsed into the list given at
            // construction.
            PrefHelper.putStringPref(owner.activity, "currency_conversion", jsonArray.toString());
            ParserUtility.parseCurrencyList(conversions, jsonArray);
        } catch (JSONException e) {

            e.printStackTrace();
        }

        // Runs whether or not parsing succeeded, because a JSONException is only printed.
        owner.checkDoctorProfile();
    }

    @Override
    public final void onFailure(final int wsErrCode, final String wsErrMsg, boolean increaseListener) {
        // Counts 0, 1 and 2 each allow a retry through syncContacts. The fourth consecutive
        // failure shows the toast, resets the counter to 0 and moves on without the table.
        if (owner.retryCount < 3) {
            owner.retryCount++;
            owner.syncContacts();
            return;
        }
        Toast.makeText(owner.activity, owner.activity.getString(R.string.kCsEcodeAuthTknExpr), Toast.LENGTH_SHORT).show();
        owner.retryCount = 0;
        owner.checkDoctorProfile();
    }
}

/*
 * On a country pick, stores the picked item's id as a string in the activity, then runs back-press
 * handling to leave the list.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ListCountryActivity;

public final class CountrySelectedListener implements ContactSelectListener
{


    final ListCountryActivity activity;

    public CountrySelectedListener(ListCountryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onContactSelected(SettingObject objectClient)
    {
        String countryID = String.valueOf(objectClient.getId());
        ListCountryActivity.setSelectedIds(activity, countryID);
        activity.onBackPressed();
    }
}

/*
 * Responds to a selection change on the service time list: the chosen id is stored in the
 * activity, and the selected flag is cleared on every list item whose id differs.
 */
package unnamed;

import android.text.TextUtils;

import com.gardatix.dho.doc.activity.ListServiceTimeActivity;

import java.util.ArrayList;

public final class CountryChangeHandler implements DivisionSelectionListener
{


    final ListServiceTimeActivity activity;

    public CountryChangeHandler(ListServiceTimeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onDivisionSelected(String conutryID)
    {
        ListServiceTimeActivity.getTag();
        new StringBuilder().append(ListServiceTimeActivity.getTag()).append(" - onchange countryID").append(conutryID);

        // The id is stored before any flags change, and this happens even when the id is empty.
        ListServiceTimeActivity.setServiceTimeIds(activity, conutryID);

        // Example: id "5" clears every item except the one with id 5, whose flag stays as it was;
        // an empty id clears all of them.
        if (!TextUtils.isEmpty(conutryID))
        {
            for (SettingObject item : (ArrayList<SettingObject>) ListServiceTimeActivity.getFilteredList(activity))
            {
                if (!String.valueOf(item.getId())
                                        .equals(conutryID))
                {
                    item.selected = false;
                }
            }
        }
        else
        {
            for (SettingObject item : (ArrayList<SettingObject>) ListServiceTimeActivity.getFilteredList(activity))
            {
                item.selected = false;
            }
        }
    }
}

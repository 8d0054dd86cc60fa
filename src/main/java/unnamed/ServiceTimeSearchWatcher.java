/*
 * Filters the service-time list as the user types: each text change rebuilds the activity's
 * displayed list from its full filtered list and tells the adapter to redraw. Matching is a
 * trimmed, upper-cased substring test. Accents are stripped from names when the typed text has
 * none, so a plain keyword still matches accented names.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.gardatix.dho.doc.activity.ListServiceTimeActivity;

import java.util.ArrayList;

public final class ServiceTimeSearchWatcher implements TextWatcher
{


    final ListServiceTimeActivity activity;

    public ServiceTimeSearchWatcher(ListServiceTimeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Reads the search field directly rather than the s argument, so the whole current text is
        // used.
        final String search = ListServiceTimeActivity.getSearchEdit(activity)
                                                     .getText()
                                                     .toString();

        // With an empty source list, nothing is rebuilt and the adapter is only notified.
        if (ListServiceTimeActivity.getFilteredList(activity)
                                   .size() != 0)
        {
            if (!TextUtils.isEmpty(search))
            {
                ListServiceTimeActivity.getDataList(activity)
                                       .clear();
                // Decided once per change; if the keyword itself contains accented characters,
                // names are compared with their accents kept.
                boolean hasAccentChars = StringUtils.hasVietnameseChars(search);

                for (SettingObject serviceTime : (ArrayList<SettingObject>) ListServiceTimeActivity.getFilteredList(activity))
                {
                    String serviceName = serviceTime.getLocalizedName();

                    if (!hasAccentChars)
                    {
                        serviceName = StringUtils.removeVietnameseAccents(serviceName);
                    }
                    // Example: name "Morning " and search " morn" become MORNING and MORN, which
                    // match.
                    if (serviceName.trim()
                                   .toUpperCase()
                                   .contains(search.trim()
                                                   .toUpperCase()))
                    {
                        // Skips an entry already added, so a duplicate in the source list appears
                        // only once.
                        if (!ListServiceTimeActivity.getDataList(activity)
                                                    .contains(serviceTime))
                        {
                            ListServiceTimeActivity.getDataList(activity)
                                                   .add(serviceTime);
                        }
                    }
                }
            }
            else
            {
                // An empty search restores every entry of the source list, in its order.
                ListServiceTimeActivity.getDataList(activity)
                                       .clear();
                for (SettingObject serviceTime : (ArrayList<SettingObject>) ListServiceTimeActivity.getFilteredList(activity))
                {
                    ListServiceTimeActivity.getDataList(activity)
                                           .add(serviceTime);
                }
            }

            ListServiceTimeActivity.getAdapter(activity).notifyDataSetChanged();
        }
        else
        {
            ListServiceTimeActivity.getAdapter(activity).notifyDataSetChanged();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence,
                                        int i,
                                        int j,
                                        int k)
    {
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
    }
}

/*
 * Filters the country list as the search text changes: after each edit the displayed list is
 * cleared and refilled from the activity's full filtered list, then the adapter redraws. Only
 * afterTextChanged does any work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.gardatix.dho.doc.activity.ListCountryActivity;

import java.util.ArrayList;

public final class CountrySearchWatcher implements TextWatcher
{


    final ListCountryActivity activity;

    public CountrySearchWatcher(ListCountryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        // Reads the search field itself rather than the Editable argument.
        String keyword = ListCountryActivity.getSearchEdit(activity)
                                            .getText()
                                            .toString();
        ListCountryActivity.getDataList(activity)
                           .clear();

        // An empty keyword restores every country in source order.
        if (TextUtils.isEmpty(keyword))
        {
            ListCountryActivity.getDataList(activity)
                               .addAll(ListCountryActivity.getFilteredList(activity));
        }
        else
        {
            // When the keyword has no accented characters, accents are stripped from each name
            // before matching, so plain input still finds accented names.
            boolean hasAccentChars = StringUtils.hasVietnameseChars(keyword);

            for (CountryInfo city : (ArrayList<CountryInfo>) ListCountryActivity.getFilteredList(activity))
            {
                String cityName = city.getLocalizedName();
                if (!hasAccentChars)
                {
                    cityName = StringUtils.removeVietnameseAccents(cityName);
                }
                // Case and surrounding spaces are ignored: " Ja" matches "Japan" because JAPAN
                // contains JA.
                if (cityName.trim()
                            .toUpperCase()
                            .contains(keyword.trim()
                                             .toUpperCase()))
                {
                    ListCountryActivity.getDataList(activity)
                                       .add(city);
                }
            }
        }
        // Notified in both branches, so the list redraws after every edit.
        ListCountryActivity.getAdapter(activity).notifyDataSetChanged();
    }
}

/*
 * Sorts CountryInfo objects by localized name using String.compareTo, which is case-sensitive and
 * compares UTF-16 code units, so "Zambia" sorts before "albania"; other object types throw
 * ClassCastException.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ListCountryActivity;

import java.util.Comparator;

public final class CountryNameComparator implements Comparator
{


    final ListCountryActivity activity;

    public CountryNameComparator(ListCountryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final int compare(Object obj1, Object obj2)
    {
        CountryInfo countryObject1 = (CountryInfo) obj1;
        CountryInfo countryObject2 = (CountryInfo) obj2;

        return countryObject1.getLocalizedName()
                             .compareTo(countryObject2.getLocalizedName());
    }
}

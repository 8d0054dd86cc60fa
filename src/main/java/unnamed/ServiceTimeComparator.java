/*
 * Orders service times ascending by turning each colon-separated time value into a float, with the
 * colon replaced by a point.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ListServiceTimeActivity;

import java.util.Comparator;

public final class ServiceTimeComparator implements Comparator
{


    final ListServiceTimeActivity activity;

    public ServiceTimeComparator(ListServiceTimeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final int compare(Object obj1, Object obj2)
    {
        SettingObject serviceTime1 = (SettingObject) obj1;
        SettingObject serviceTime2 = (SettingObject) obj2;

        // Example: "08:05" becomes 8.05 and "08:30" becomes 8.3, so the first sorts earlier and
        // compare returns -1; a value that does not parse throws NumberFormatException.
        float t1 = Float.parseFloat(serviceTime1.value.replace(":", "."));
        float t2 = Float.parseFloat(serviceTime2.value.replace(":", "."));

        if (t2 > t1)
        {
            return -1;
        }
        else if (t2 < t1)
        {
            return 1;
        }
        return 0;
    }
}

/*
 * Orders GenderOption items in ascending order by subtracting their sortOrder values. For
 * sortOrder 1 and 3, compare returns -2, which places the first item ahead.
 */
package unnamed;

import com.gardatix.dho.doc.frangment.FragmentMyProfile;

import java.util.Comparator;

public final class ProfileOrderComparator implements Comparator {
   final FragmentMyProfile profile;

   public ProfileOrderComparator(FragmentMyProfile profile) {
      this.profile = profile;
   }

   @Override
   public final int compare(Object first, Object second) {
      GenderOption firstOption = (GenderOption)first;
      GenderOption secondOption = (GenderOption)second;
      return firstOption.sortOrder - secondOption.sortOrder;
   }
}

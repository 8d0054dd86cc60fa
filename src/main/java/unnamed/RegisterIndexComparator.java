/*
 * Raw Comparator that casts both arguments to GenderOption and orders them by ascending sortOrder;
 * an argument of any other type throws ClassCastException.
 */
package unnamed;

import com.gardatix.dho.doc.frangment.FragmentMyProfileRegister;

import java.util.Comparator;

public final class RegisterIndexComparator
        implements Comparator {

    public RegisterIndexComparator(FragmentMyProfileRegister fragmentMyProfileRegister) {
        registerFrag = fragmentMyProfileRegister;
    }

    @Override
    public final int compare(Object first, Object second) {
        GenderOption genderoption = (GenderOption) first;
        GenderOption genderoption1 = (GenderOption) second;
        // Example: sortOrder 2 against 5 gives -3, so the first sorts earlier; equal orders give
        // 0.
        return genderoption.sortOrder - genderoption1.sortOrder;
    }

    final FragmentMyProfileRegister registerFrag;
}

/*
 * Orders MemberProfile objects so the newest message comes first, and breaks time ties by first
 * name.
 */
package unnamed;

import java.util.Comparator;

public final class LastMessageComparator implements Comparator {

    /**
     * Both arguments are cast, so any other type throws ClassCastException. A larger lastMsgTime
     * sorts first, so 200 comes before 100. Equal times compare firstName lexicographically.
     */
    @Override
    public final int compare(Object o1, Object o2) {

        MemberProfile m1 = (MemberProfile) o1;
        MemberProfile m2 = (MemberProfile) o2;
        if (m1.lastMsgTime == m2.lastMsgTime) {
            return m1.firstName.compareTo(m2.firstName);
        } else {
            return m1.lastMsgTime < m2.lastMsgTime ? 1 : -1;
        }

    }

    @Override
    public final boolean equals(Object o) {
        return false;
    }
}

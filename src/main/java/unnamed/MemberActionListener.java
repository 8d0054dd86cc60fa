/*
 * The callbacks that MemberListAdapter's row click handlers raise with the row position and
 * member.
 */
package unnamed;

public interface MemberActionListener {
    void onPrimaryAction(int position, MemberProfile memberProfile);

    void onSecondaryAction(int position, MemberProfile memberProfile);
}

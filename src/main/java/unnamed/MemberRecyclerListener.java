/*
 * The callbacks that MemberRecyclerAdapter's row click handlers raise with the bound position and
 * member.
 */
package unnamed;

public interface MemberRecyclerListener {
    void onPrimaryAction(int position, MemberProfile memberProfile);

    void onSecondaryAction(int position, MemberProfile memberProfile);
}

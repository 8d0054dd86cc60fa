/*
 * The callbacks that the clinic list's two click handlers raise with the tapped clinic.
 */
package unnamed;

public interface ClinicActionListener {
    void onClinicAction(MemberContact memberContact);

    void onClinicSelected(MemberContact memberContact);
}

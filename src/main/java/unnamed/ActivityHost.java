package unnamed;

/**
 * Marks an activity that hosts the registration form pages (ApplicationFormActivity).
 */
public interface ActivityHost {
}

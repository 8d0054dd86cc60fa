/*
 * Millisecond durations read by VibrationTask to build its vibration timings.
 */
package unnamed;

final class VibrationPattern {
    int onMs = 200;
    int offMs = 500;
    int shortMs = 200;
}

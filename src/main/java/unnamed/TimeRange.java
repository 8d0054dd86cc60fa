package unnamed;

/**
 * One "HH:mm" time of a CTimeFrameView row; the view draws each row from its earliest to its latest
 * time.
 */
public final class TimeRange {
    public String time;

    public TimeRange(String time) {
        this.time = time;
    }
}

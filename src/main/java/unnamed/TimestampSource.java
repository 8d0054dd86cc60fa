/*
 * Holds a fixed long and returns it unchanged from getDuration.
 */
package unnamed;

public final class TimestampSource implements DurationProvider {

  private final long timestamp;

  public TimestampSource(long timestamp) {
    this.timestamp = timestamp;
  }

  @Override
  public final long getDuration() {
    return timestamp;
  }
}

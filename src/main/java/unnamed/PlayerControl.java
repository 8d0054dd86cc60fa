/*
 * Playback contract covering position, duration, looping and playing state, plus play, pause, stop
 * and reset commands.
 */
package unnamed;

public interface PlayerControl {
    int getPosition();

    void setPosition(int position);

    int getDuration();

    boolean isPlaying();

    void play();

    void pause();

    boolean isLooping();

    void stop();

    void reset();
}

package unnamed;

/**
 * Set on MessagePlayer to hear of finished playback; the player only checks that one is set.
 */
interface PlaybackCallback {
}

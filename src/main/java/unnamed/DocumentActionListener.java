package unnamed;

/**
 * Marks the listener a media row is built with; the row reaches the adapter through it.
 */
interface DocumentActionListener {
}

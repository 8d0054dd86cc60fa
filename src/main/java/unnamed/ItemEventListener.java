package unnamed;

/**
 * Told by a sent picture row once its picture is shown.
 */
interface ItemEventListener {
    void onItemEvent(MessageRec item);
}

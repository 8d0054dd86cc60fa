package unnamed;

/**
 * Told by a text or picture row once its content is shown.
 */
interface ItemActionListener {
    void onItemAction(MessageRec item);
}

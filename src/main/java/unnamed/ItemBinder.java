package unnamed;

/**
 * A chat list row that shows one message; CallListAdapter binds every holder through it.
 */
public interface ItemBinder {
    void bind(MessageRec messageRec);
}

/*
 * Mutable holder pairing a count, timestamp and label with lists of gallery items, ids and codes,
 * plus a completion flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class MessageBatch {
    public int count;
    public long timestamp;
    public String label;
    public List<GalleryItem> items = new ArrayList<>();
    public List<Long> ids = new ArrayList<>();
    public List<Integer> codes = new ArrayList<>();
    public boolean complete = false;
}

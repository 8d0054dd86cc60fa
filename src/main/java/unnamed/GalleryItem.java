/*
 * Describes one gallery list entry. It can carry a folder name, count and directory flag, or a
 * thumbnail id, orientation and file path. A selection flag is kept for the list UI.
 */
package unnamed;

import android.app.Activity;

public final class GalleryItem {
    public String count;
    public long imageIdForThumb;
    public int orientation;
    public String filePath;
    /**
     * Holds the Activity passed in by the full constructor; toString prints it as well.
     */
    public Activity context;
    public boolean isSelected = false;
    private boolean isDirectory;
    private String folderName;

    /**
     * Leaves every field at its default: null references, zero numbers, false flags.
     */
    public GalleryItem() {

    }

    /**
     * imageOrientation is stored in the public orientation field; folderName and isDirectory are
     * private and readable only through toString.
     */
    public GalleryItem(Activity context, String folderName, String count, boolean isDirectory,
                       long imageIdForThumb, int imageOrientation, String filePath) {
        this.folderName = folderName;
        this.isDirectory = isDirectory;
        this.count = count;
        this.context = context;
        this.imageIdForThumb = imageIdForThumb;
        this.orientation = imageOrientation;
        this.filePath = filePath;
    }

    /**
     * filePath is the one field this output leaves out.
     */
    @Override
    public final String toString() {
        return "GalleryItem{" +
                "context=" + context +
                ", count='" + count + '\'' +
                ", folderName='" + folderName + '\'' +
                ", imageIdForThumb=" + imageIdForThumb +
                ", isDirectory=" + isDirectory +
                ", orientation=" + orientation +
                ", isSelect=" + isSelected +
                '}';
    }
}

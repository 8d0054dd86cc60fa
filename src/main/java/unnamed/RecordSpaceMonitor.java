/*
 * Keeps the storage and file-size readings that RecordPopup's updateProgress compares across ticks
 * to estimate the seconds left. The directory measured is the external storage root, and
 * limitState starts at 0.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

final class RecordSpaceMonitor {
  long maxFileSize;
  int bytesPerSecond;
  int limitState;
  File outputFile;
  long fileLength;
  long freeBlocks;
  long fileSizeSince;
  long freeSpaceSince;
  File storageDir;

  public RecordSpaceMonitor() {
    super();
    this.limitState = 0;
    this.storageDir = Environment.getExternalStorageDirectory();
  }

  public final void setOutputFile(File outputFile, long maxFileSize) {
    this.outputFile = outputFile;
    this.maxFileSize = maxFileSize;
  }
}

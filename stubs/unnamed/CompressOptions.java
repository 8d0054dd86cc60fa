// Stand-in for the settings object of the image compressor library (zelory Compressor), which is
// not served for this build: the target size, quality, format and output folder FileHelper sets.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class CompressOptions {
    public int maxWidth = 612;
    public int maxHeight = 816;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    public int quality = 80;
    public int sampleSize = 1;
    public String destinationDir;

    public CompressOptions(Context context) {
        destinationDir = context.getCacheDir().getPath() + File.separator + "images";
    }
}

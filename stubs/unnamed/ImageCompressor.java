// Stand-in for the image compressor library's compress call (zelory Compressor), which is not
// served for this build: decodes the picture scaled down to fit maxWidth x maxHeight and writes
// it to destinationPath in the given format and quality.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageCompressor {

    public static File compressImage(File imageFile, int maxWidth, int maxHeight, String destinationPath,
                                     int quality, Bitmap.CompressFormat format, int sampleSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        int inSampleSize = Math.max(1, sampleSize);
        while (options.outWidth / (inSampleSize * 2) >= maxWidth || options.outHeight / (inSampleSize * 2) >= maxHeight) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + imageFile);
        }
        File destination = new File(destinationPath);
        File parent = destination.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(destination);
        try {
            bitmap.compress(format, quality, out);
        } finally {
            out.close();
        }
        return destination;
    }
}

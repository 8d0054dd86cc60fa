/*
 * Decodes image files into Bitmaps that follow the EXIF orientation: one method fits the image to
 * a target box, and the other halves large images by pixel count. A third method picks a
 * power-of-two sample size for an existing bitmap. Both decoders read the EXIF tag first, then
 * decode, then rotate; an unreadable tag leaves rotation at zero.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class BitmapLoader {
    private static final String logTag = "emh";

    /**
     * Returns null when decoding fails, because a null bitmap makes the following getWidth call
     * throw and the catch leaves the result as it was.
     */
    public static Bitmap decodeScaledBitmap(String physicalPath, int wantedWidth, int wantedHeight) {
        Bitmap toReturn = null;
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(physicalPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }

        try {
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(physicalPath, boundsOptions);

            int width;
            int height;
            // At 90 or 270 degrees, width and height are swapped so the bounds are compared in the
            // orientation the image will have after rotation.
            if (rotation == 90 || rotation == 270) {
                width = boundsOptions.outHeight;
                height = boundsOptions.outWidth;
            } else {
                width = boundsOptions.outWidth;
                height = boundsOptions.outHeight;
            }

            if (width > wantedWidth || height > wantedHeight) {
                // The sample size is the larger ratio truncated to an int. For example, 4000x3000
                // into 1000x1000 gives 4, but a ratio of 2.5 gives 2, so the decoded image can
                // still be larger than the box until the final scaling step.
                float scale = Math.max((float) width / wantedWidth, (float) height / wantedHeight);
                boundsOptions.inJustDecodeBounds = false;
                boundsOptions.inSampleSize = (int) scale;
                toReturn = BitmapFactory.decodeFile(physicalPath, boundsOptions);
            } else {
                toReturn = BitmapFactory.decodeFile(physicalPath);
            }

            // Rotate, if needed
            if (rotation > 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                toReturn = Bitmap.createBitmap(toReturn, 0, 0, toReturn.getWidth(), toReturn.getHeight(), matrix, true);
            }

            // Scale, if needed
            width = toReturn.getWidth();
            height = toReturn.getHeight();
            // Scales by the larger ratio so the result fits inside the box with its aspect ratio
            // kept. Smaller images are enlarged: 500x400 into 1000x1000 gives a scale of 0.5, so
            // the result is 1000x800.
            if (width != wantedWidth || height != wantedHeight) {
                float scale = Math.max((float) width / wantedWidth, (float) height / wantedHeight);
                toReturn = Bitmap.createScaledBitmap(toReturn, (int) (width / scale), (int) (height / scale), true);
            }
        } catch (Exception e) {
        }

        return toReturn;
    }

    /**
     * Applies a sample size of 2 only when the pixel count exceeds 3,145,728. A 2048x2048 image
     * (4,194,304 pixels) is halved, while a 1920x1080 image (2,073,600 pixels) is not; the method
     * returns null if the decode fails.
     */
    public static Bitmap decodeSampledBitmap(String filePath) {
        Bitmap bitmap;

        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int sizeTemp = options.outWidth * options.outHeight;
        // A fresh Options replaces the bounds-only one, so inJustDecodeBounds is false and the
        // next decode returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sizeTemp > 3 * 1024 * 1024 ? 2 : 1;

        bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            // Every decoded bitmap goes through createBitmap, even at zero rotation.
            matrix.setRotate(rotate);

            Bitmap temp = bitmap;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            bitmap = Bitmap.createBitmap(temp, 0, 0, width, height, matrix, true);
        }

        return bitmap;
    }

    /**
     * Starting from 1, the sample size doubles while both half-dimensions divided by it stay above
     * 600. A 2400x2400 bitmap gives 2, because 1200/2 is no longer above 600, while a 4000x500
     * bitmap gives 1, since its half-height of 250 never passes the test.
     */
    public static int calculateSampleSize(Bitmap bmp) {
        int desiredMaxPix = 600;
        int inSampleSize = 1;

        int height = bmp.getHeight();
        int width = bmp.getWidth();

        if (height > desiredMaxPix || width > desiredMaxPix) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;

            while (halfHeight / inSampleSize > desiredMaxPix && halfWidth / inSampleSize > desiredMaxPix) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}

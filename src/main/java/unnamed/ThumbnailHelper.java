/*
 * Fetches the MediaStore mini thumbnail for an image row and, when asked, rotates it by 90, 180 or
 * 270 degrees. Once a new rotated bitmap replaces the original, the original is recycled.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.provider.MediaStore;

public class ThumbnailHelper {
	private static final String	TAG	= "enh";

	public static Bitmap getRotatedThumbnail(final Context context, long rowId, int rotation) {
		Bitmap thumbnail = null;
		Bitmap retBmp = null;
		ContentResolver cr = context.getContentResolver();
		// Init original bitmap
		thumbnail = MediaStore.Images.Thumbnails.getThumbnail(cr, rowId, MediaStore.Images.Thumbnails.MINI_KIND, null);
		// Init matrix
		if (thumbnail != null) {
			Matrix matrix = new Matrix();
			// Any other non-zero rotation leaves the matrix as identity, so no turn is applied.
			if (rotation == 90)
				matrix.postRotate(90);
			else if (rotation == 180)
				matrix.postRotate(180);
			else if (rotation == 270)
				matrix.postRotate(270);

			// Ret rotated
			if (rotation != 0) {
				// War: does not use the scale, it just uses the original scale
				retBmp = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), matrix, true);
			}
			// With rotation 0 the unrotated thumbnail is returned. With 90 a new bitmap comes back
			// and the original is recycled. If createBitmap returns the source itself, that bitmap
			// is returned without being recycled. The result is null when no thumbnail exists.
			if (retBmp == null) {
				return thumbnail;
			} else if (retBmp != thumbnail) {
				thumbnail.recycle();
				return retBmp;
			}
		}
		return retBmp;
	}
}

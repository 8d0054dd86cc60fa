/*
 * Starts Glide loads into ImageViews and reports their outcomes through a LoadCallback wrapped in
 * a listener. loadImage and loadImageWithType go through loadImageInternal to dispatchImageLoad,
 * which picks a bitmap request (type 2001) or a drawable request (type 2002). Thumbnail,
 * placeholder and simple loads build their requests directly. Every call uses Glide.with(context),
 * which ties the request to that context's lifecycle.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

public final class ImageLoader2 {

	public static void loadImage(Context context, String url, ImageView imageView,
			int imageType, LoadCallback loadCallback) {
		// The image type comes from the caller, so a value other than 2001 or 2002 starts no load
		// and the callback is never called.
		loadImageInternal(context, false, url, imageView, imageType, R.drawable.icon_default_avatar, loadCallback);
	}

	public static void loadImageWithType(Context context, String url, ImageView imageView,
			int defaultAvatar, LoadCallback loadCallback) {
		// The type is fixed to 2002, so this is always a drawable request with the given resource
		// as placeholder.
		loadImageInternal(context, false, url, imageView, 2002, defaultAvatar, loadCallback);
	}

	public static void loadImageInternal(Context context, boolean eatExceptions,
			String url, ImageView imageView, int imageType,
			int defaultAvatar, LoadCallback loadCallback) {
		dispatchImageLoad(context, eatExceptions, url, imageView, imageType, defaultAvatar, loadCallback);
	}

	// 2001 loads the image as a bitmap, 2002 as a drawable
	private static void dispatchImageLoad(Context context, boolean eatExceptions,
			String url, ImageView imageView, int imageType,
			int defaultAvatar, LoadCallback loadCallback) {
		// Unknown types fall into the default branch and do nothing, leaving the ImageView as it
		// was.
		switch (imageType) {
			default:
				break;
			case 2001:
				loadBitmapRequest(context, eatExceptions, url, imageView, defaultAvatar, loadCallback);
				break;
			case 2002:
				loadDrawableRequest(context, eatExceptions, url, imageView, defaultAvatar, loadCallback);
				break;
		}
	}

	private static void loadBitmapRequest(Context context, boolean eatExceptions, String url,
			ImageView imageView, int defaultAvatar, LoadCallback loadCallback) {
		try {
			RequestOptions requestOptions = new RequestOptions();
			requestOptions.centerCrop().placeholder(defaultAvatar);
			if (eatExceptions) {
				// When eatExceptions is true, the signature is the current time in milliseconds.
				// The cache key then differs on every call, so Glide fetches the image again
				// instead of reusing a cached copy.
				requestOptions.signature(new ObjectKey(Long.valueOf(System.currentTimeMillis())));
			}
			RequestBuilder imageRequest = Glide.with(context).asBitmap().load(url).apply(requestOptions);
			imageRequest.listener(new BitmapLoadListener(loadCallback));
			imageRequest.into(imageView);
		} catch (Exception e) {
			// An exception while building the request is only printed; no callback method is
			// called for it.
			e.printStackTrace();
		}
	}

	private static void loadDrawableRequest(Context context, boolean eatExceptions, String url,
			ImageView imageView, int defaultAvatar, LoadCallback loadCallback) {
		try {
			RequestOptions requestOptions = new RequestOptions();
			requestOptions.centerCrop().placeholder(defaultAvatar);
			if (eatExceptions) {
				requestOptions.signature(new ObjectKey(Long.valueOf(System.currentTimeMillis())));
			}
			RequestBuilder imageRequest = Glide.with(context).load(url).apply(requestOptions);
			imageRequest.listener(new ResourceLoadListener(loadCallback));
			imageRequest.into(imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadThumbnail(Context context, String url, ImageView imageView,
			int width, int height, LoadCallback loadCallback) {
		// override decodes the bitmap at width by height before the center crop, and the loading
		// icon shows until the result arrives.
		RequestBuilder imageRequest = Glide.with(context).asBitmap().load(url)
				.apply(new RequestOptions().override(width, height)
						.centerCrop().placeholder(R.mipmap.icon_default_loading));
		imageRequest.listener(new ThumbnailLoadListener(loadCallback));
		imageRequest.into(imageView);
	}

	public static void loadPlaceholder(Context context, ImageView imageView) {
		Glide.with(context).load(Integer.valueOf(R.drawable.bg_dho_white))
				.into(imageView);
	}

	public static void loadImageSimple(Context context, String url, ImageView imageView,
			final LoadCallback loadCallback) {
		// Only centerCrop is applied here, with no placeholder, and the callback receives onReady
		// rather than the image.
		RequestBuilder imageRequest = Glide.with(context).load(url)
				.apply(new RequestOptions().centerCrop());
		imageRequest.listener(new ImageLoadListener2(loadCallback));
		imageRequest.into(imageView);
	}
}

package unnamed;

import android.content.Context;
import android.widget.ImageView;

public final class ImageLoader2 {

	public static void loadImage(Context context, String url, ImageView imageView,
			int imageType, LoadCallback loadCallback) {
		loadImageInternal(context, false, url, imageView, imageType, R.drawable.icon_default_avatar, loadCallback);
	}

	public static void loadImageWithType(Context context, String url, ImageView imageView,
			int defaultAvatar, LoadCallback loadCallback) {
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
			bcx requestOptions = new bcx();
			requestOptions.e().a(defaultAvatar);
			if (eatExceptions) {
				requestOptions.b(new bdu(Long.valueOf(System.currentTimeMillis())));
			}
			aoc imageRequest = anr.b(context).d().a(url).a(requestOptions);
			imageRequest.c = new BitmapLoadListener(loadCallback);
			imageRequest.a(imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void loadDrawableRequest(Context context, boolean eatExceptions, String url,
			ImageView imageView, int defaultAvatar, LoadCallback loadCallback) {
		try {
			bcx requestOptions = new bcx();
			requestOptions.e().a(defaultAvatar);
			if (eatExceptions) {
				requestOptions.b(new bdu(Long.valueOf(System.currentTimeMillis())));
			}
			aoc imageRequest = anr.b(context).a(url).a(requestOptions);
			imageRequest.c = new ResourceLoadListener(loadCallback);
			imageRequest.a(imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadThumbnail(Context context, String url, ImageView imageView,
			int width, int height, LoadCallback loadCallback) {
		aoc imageRequest = anr.b(context).d().a(url)
				.a(new bcx().b(width, height)
						.e().a(R.mipmap.icon_default_loading));
		imageRequest.c = new ThumbnailLoadListener(loadCallback);
		imageRequest.a(imageView);
	}

	public static void loadPlaceholder(Context context, ImageView imageView) {
		anr.b(context).a(Integer.valueOf(R.drawable.bg_dho_white))
				.a(imageView);
	}

	public static void loadImageSimple(Context context, String url, ImageView imageView,
			final LoadCallback loadCallback) {
		aoc imageRequest = anr.b(context).a(url)
				.a(new bcx().e());
		imageRequest.c = new ImageLoadListener2(loadCallback);
		imageRequest.a(imageView);
	}
}

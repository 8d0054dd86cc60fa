/*
 * Shows a full-screen image with a close icon, using a PhotoView. The constructor shows the dialog
 * itself. Callers create the dialog and then call loadImage with the image URL, which ImageLoader2
 * draws into the PhotoView.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;

public class PhotoDialog extends BaseDialog {

	private final static String TAG = "dyy";
	private Context context;

	ImageView imageView;
	PhotoView photoView;
	public PhotoDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(android.R.color.transparent)));
		this.setContentView(R.layout.photo_layout);
		WindowManager.LayoutParams lParams = new WindowManager.LayoutParams();
		Window window = getWindow();
		lParams.copyFrom(window.getAttributes());
		lParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(lParams);
		this.context = context;

		imageView = (ImageView)findViewById(R.id.ivClose);
		imageView.setOnClickListener(clickListener);
		photoView = (PhotoView)findViewById(R.id.photoView);
		show();
	}

	@Override
	public final void onViewClick(View view) {
		int id = view.getId();
		switch (id) {
			case R.id.ivClose:
				// The close icon is the only view handled; other ids are ignored.
				dismiss();
				break;
			default:
				break;
		}
	}

	public final void loadImage(String url){
		DebugLog.logDebug("TAG", "path: " + url);
		// A null or empty URL loads nothing, and the dialog stays open with nothing drawn.
		if(url != null && !TextUtils.isEmpty(url))
			ImageLoader2.loadImageSimple(context, url, photoView, new PhotoLoadListener(this));
	}

}

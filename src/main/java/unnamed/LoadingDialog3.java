/*
 * A title-less progress dialog whose optional message can be given before or after it is shown.
 * Text set before onCreate is stored in messageText and applied once the views exist; later
 * setMessage calls update the views directly. Showing a message also switches the content
 * background to the black circle drawable.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class LoadingDialog3 extends Dialog {
	private TextView	titleView;
	private LinearLayout	contentLayout;
	private String messageText;

	public final void setMessage(String s) {
		messageText = s;
		// The views are null until onCreate runs, so before that only the stored text is kept.
		if (titleView != null) {
			titleView.setText(s);
			titleView.setVisibility(View.VISIBLE);
		}
		if (contentLayout != null)
			contentLayout.setBackgroundResource(R.drawable.common_circle_black_bg);
	}

	public LoadingDialog3(Context context) {
		super(context, R.style.NoTitleDialog);
	}

	public LoadingDialog3(Context context, String msg) {
		super(context, R.style.NoTitleDialog);
		messageText = msg;
	}

	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		requestWindowFeature(Window.FEATURE_NO_TITLE);// must before setContentView()
		setContentView(R.layout.layout_loading_dialog);

		titleView = (TextView) findViewById(R.id.message);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);

		 if (!TextUtils.isEmpty(messageText)) {
			titleView.setText(messageText);
			 titleView.setVisibility(View.VISIBLE);
			 contentLayout.setBackgroundResource(R.drawable.common_circle_black_bg);
		 }
	}
}

/*
 * Offers three text items labelled from the application's type labels. It reports the tapped item
 * to a ChoiceListener by index and then closes. The caller must assign listener before any item is
 * tapped, because onViewClick calls it without a check.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gardatix.dho.doc.HealthyApplication;

/**
 * Dialog offering three type choices.
 */
public final class ShareChoiceDialog extends BaseDialog {

    /**
     * Save the listener reference.
     */
    public ChoiceListener listener;

    /**
     * Context for the dialog.
     */
    private Context context;

    private TextView secondItem;
    private TextView thirdItem;
    private TextView firstItem;

    /**
     * Constructor with context.
     */
    public ShareChoiceDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(android.R.color.transparent)));
		this.setContentView(R.layout.dialog_share_choice);
		WindowManager.LayoutParams lParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        lParams.copyFrom(window.getAttributes());
        lParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lParams);
        // Back or an outside touch closes it without calling the listener.
        this.setCancelable(true);

        this.context = context;

        secondItem = (TextView) findViewById(R.id.secondItem);
        thirdItem = (TextView) findViewById(R.id.thirdItem);
		firstItem = (TextView) findViewById(R.id.firstItem);
        secondItem.setOnClickListener(clickListener);
        thirdItem.setOnClickListener(clickListener);
		firstItem.setOnClickListener(clickListener);
        // The labels array needs at least three entries: index 0 goes to the first item, 1 to the
        // second and 2 to the third.
        String[] typesLabel = HealthyApplication.getInstance().getTypeLabels();
		firstItem.setText(typesLabel[0]);
        secondItem.setText(typesLabel[1]);
        thirdItem.setText(typesLabel[2]);
    }

    @Override
    public final void onViewClick(View view) {
        // Each item reports its position in the label array, so the index the listener gets
        // matches the label the user saw; for example, tapping the second item passes 1.
        switch (view.getId()) {
            case R.id.firstItem:
				listener.onChoiceSelected(0);
				dismiss();
                break;
            case R.id.secondItem:
                listener.onChoiceSelected(1);
                dismiss();
                break;
            case R.id.thirdItem:
                listener.onChoiceSelected(2);
                dismiss();
                break;
        }
    }

}

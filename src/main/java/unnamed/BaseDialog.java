package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Base of the app's dialogs. Views given clickListener report their clicks to onViewClick.
 */
public abstract class BaseDialog extends Dialog {

    protected final View.OnClickListener clickListener = new DebouncingOnClickListener() {
        @Override
        public final void doClick(View view) {
            onViewClick(view);
        }
    };

    public BaseDialog(Context context) {
        super(context);
    }

    public abstract void onViewClick(View view);
}

package unnamed;

import android.view.View;

import com.gardatix.dho.doc.activity.BaseFragmentActivity;

/**
 * Forwards each click unchanged to the wrapped BaseFragmentActivity's onClick method.
 */
public final class BaseFragmentClickListener extends ClickListener {
    final BaseFragmentActivity activity;
    
    public BaseFragmentClickListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        this.activity.onClick(view);
    }
}

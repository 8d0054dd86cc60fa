package unnamed;

import android.view.View;

import com.gardatix.dho.doc.activity.BaseActivity;

/**
 * Forwards each click unchanged to the wrapped BaseActivity's onClick.
 */
public final class BaseActivityClickListener extends ClickListener {
    final BaseActivity activity;
    
    public BaseActivityClickListener(BaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        this.activity.onClick(view);
    }
}

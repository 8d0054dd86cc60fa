package unnamed;

import android.view.View;

import com.gardatix.dho.doc.activity.BaseAppCompatActivity;

/**
 * Forwards each click unchanged to the wrapped BaseAppCompatActivity's onClick method.
 */
public final class BaseAppCompatClickListener extends ClickListener {
    final BaseAppCompatActivity activity;
    
    public BaseAppCompatClickListener(BaseAppCompatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        this.activity.onClick(view);
    }
}

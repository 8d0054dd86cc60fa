package unnamed;

import android.view.View;

/**
 * Base of the app's view click listeners; each subclass handles the click in onClick.
 */
public abstract class ClickListener implements View.OnClickListener {

    @Override
    public abstract void onClick(View view);
}

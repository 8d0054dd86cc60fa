/*
 * View references for one license row, stored as the row view's tag.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class LicenseItemHolder {

	ImageView thumbnail;
	CheckBox checkBox;
	TextView nameText;
}

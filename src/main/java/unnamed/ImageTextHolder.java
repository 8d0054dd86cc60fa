/*
 * Holds a row's main image, right-side image and two text views, looked up once in the
 * constructor.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ImageTextHolder {
    ImageView avatar;
    ImageView badge;
    TextView title;
    TextView subtitle;

    public ImageTextHolder(View view) {
        this.avatar = (ImageView) view.findViewById(R.id.iv_img);
        this.badge = (ImageView) view.findViewById(R.id.iv_right);
        this.title = (TextView) view.findViewById(R.id.tv_address);
        this.subtitle = (TextView) view.findViewById(R.id.tv_label);
    }
}

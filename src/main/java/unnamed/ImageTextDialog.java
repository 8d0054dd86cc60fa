/*
 * Plain dialog with an icon, a centred message, a title and a confirm view. Tapping the icon or
 * the message goes to one ToggleClickListener built around this dialog. The highlighted flag picks
 * a green or gray check background; it is still false when the constructor reads it, so the dialog
 * always opens with the gray check. The callback, title and confirm views are public for callers
 * to fill and wire.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardatix.dho.doc.view.CentrerAlignedTextView;

public final class ImageTextDialog extends Dialog {
    public DialogCallback listener;
    boolean highlighted = false;
    /**
     * Created during field initialisation, so it already exists when the constructor body attaches
     * it to the icon and the message.
     */
    private View.OnClickListener clickListener = new ToggleClickListener(this);
    ImageView iconView;
    private CentrerAlignedTextView messageView;
    public TextView titleView;
    public TextView confirmView;

    public ImageTextDialog(Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_image_text);
        this.getWindow().setBackgroundDrawableResource(17170445);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = this.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = -1;
        lp.height = -2;
        window.setAttributes(lp);
        this.setCancelable(false);
        this.iconView = (ImageView)this.findViewById(R.id.icon);
        this.messageView = (CentrerAlignedTextView)this.findViewById(R.id.message);
        this.titleView = (TextView)this.findViewById(R.id.title);
        this.confirmView = (TextView)this.findViewById(R.id.confirm);
        if (this.highlighted) {
            this.iconView.setBackgroundResource(R.drawable.ic_check_green);
        } else {
            this.iconView.setBackgroundResource(R.drawable.ic_check_gray);
        }

        this.iconView.setClickable(true);
        this.iconView.setOnClickListener(this.clickListener);
        this.messageView.setClickable(true);
        this.messageView.setOnClickListener(this.clickListener);
    }
}

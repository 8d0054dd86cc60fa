/*
 * Builds a title-less, full-width dialog from one layout and uses the mode integer passed to the
 * constructor to choose which sections show. Modes 0 and 1 show a footer with one or two buttons,
 * mode 2 shows a button row with a close link, and modes 3 and 4 show an error panel with a
 * network icon. The constructor must run first because it binds every view field the setters later
 * use. Callers then fill the dialog through setTitle, setBodyText and the button setters, and
 * updateButtonStyle recolours the buttons from their texts. Fonts follow the locale throughout:
 * Roboto faces for English, Vietnamese or Spanish, and the system default otherwise.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

public final class ActionDialog extends BaseDialog {


    /**
     * Public so callers can set these texts directly; the constructor gives them a locale-based
     * typeface but no text.
     */
    public TextView primaryText;
    public TextView secondaryText;
    public Button positiveButton;
    public Button negativeButton;
    private ImageView iconView;
    private TextView messageView;

    private TextView titleView,bodyView;
    /**
     * Public so callers can add to or toggle the error panel that modes 3 and 4 make visible.
     */
    public LinearLayout contentLayout;
    private LinearLayout buttonRow, footerLayout;
    private View divider;
    private TextView closeText;
    /**
     * Kept for string, colour and dimension lookups in the setters after construction.
     */
    private Context context;

    public ActionDialog(Context context, int pointer) {

        super(context);

        // Must come before setContentView, because Android rejects a window feature request once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set background dialog to transparent
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(android.R.color.transparent)));

        setContentView(R.layout.dialog_action);

        // Set the width & height of main layout
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();


        Window window = getWindow();

        // Copying the current attributes first means only width and height change: MATCH_PARENT
        // width spans the screen and WRAP_CONTENT height grows with the content.
        lp.copyFrom(window.getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);
        this.context=context;

        this.contentLayout=(LinearLayout)findViewById(R.id.content_layout);
        this.divider=findViewById(R.id.content_divider);
        this.iconView=(ImageView)findViewById(R.id.icon);
        this.messageView=(TextView)findViewById(R.id.message);
        this.buttonRow=(LinearLayout)findViewById(R.id.button_row);
        this.primaryText=(TextView)findViewById(R.id.primary_text);
        this.secondaryText=(TextView)findViewById(R.id.secondary_text);
        this.closeText=(TextView)findViewById(R.id.dialog_close);
        this.footerLayout=(LinearLayout)findViewById(R.id.footer_layout);


        this.positiveButton=(Button)findViewById(R.id.dialog_confirm);
        // Confirm and cancel share the inherited clickListener; onViewClick below dismisses only
        // for confirm and close.
        this.positiveButton.setOnClickListener(clickListener);
        this.titleView=(TextView)findViewById(R.id.dialog_title);
        this.bodyView=(TextView)findViewById(R.id.dialog_body);
        this.negativeButton=(Button)findViewById(R.id.dialog_cancel);
        this.negativeButton.setOnClickListener(clickListener);

        // Provisional; the call after the mode branches sets the final cancelable state.
        this.setCancelable(false);

        if(pointer==1){

            // Mode 1: footer with only the confirm button; the negative button, button row, error
            // panel and the view with id divider are all hidden.
            this.footerLayout.setVisibility(View.VISIBLE);
            this.negativeButton.setVisibility(View.GONE);
            this.buttonRow.setVisibility(View.GONE);
            this.contentLayout.setVisibility(View.GONE);
            findViewById(R.id.divider).setVisibility(View.GONE);



        }else if(pointer==0){

            // Mode 0: footer with both confirm and cancel visible, and the button row and error
            // panel hidden.
            this.footerLayout.setVisibility(View.VISIBLE);
            this.buttonRow.setVisibility(View.GONE);
            this.contentLayout.setVisibility(View.GONE);
            this.negativeButton.setVisibility(android.view.View.VISIBLE);

        }else if(pointer==2){
            // Mode 2: only the button row shows, and its close text is wired to the shared
            // listener so onViewClick can dismiss it.
            this.footerLayout.setVisibility(View.GONE);
            this.contentLayout.setVisibility(View.GONE);

            this.buttonRow.setVisibility(View.VISIBLE);
            this.closeText.setOnClickListener(clickListener);
            this.setCancelable(true);
        }else if(pointer==3){
            // Mode 3: error panel with divider and network-error icon. The error title and message
            // get their own locale-based fonts because they are not among the fields styled after
            // the branches.
            this.footerLayout.setVisibility(View.GONE);
            this.contentLayout.setVisibility(View.VISIBLE);
            this.divider.setVisibility(View.VISIBLE);

            this.buttonRow.setVisibility(View.GONE);

            this.iconView.setVisibility(android.view.View.VISIBLE);
            this.iconView.setImageResource(R.drawable.ic_error_network);

            if (LocaleUtils.isEnglishVietnameseOrSpanish()) {
                ((TextView)findViewById(R.id.error_title)).setTypeface(FontUtils.loadTypeface(context,"Roboto_Medium.ttf"));
                ((TextView)findViewById(R.id.error_message)).setTypeface(FontUtils.loadTypeface(context,"Roboto_Regular.ttf"));
            } else {
                ((TextView)findViewById(R.id.error_title)).setTypeface(Typeface.DEFAULT);
                ((TextView)findViewById(R.id.error_message)).setTypeface(Typeface.DEFAULT);
            }
        }else if(pointer==4){
            // Mode 4: the same panel without the divider or the error title, with the message
            // taken from a fixed string resource.
            this.footerLayout.setVisibility(View.GONE);
            this.contentLayout.setVisibility(View.VISIBLE);
            this.divider.setVisibility(View.GONE);

            this.buttonRow.setVisibility(View.GONE);

            this.iconView.setVisibility(android.view.View.VISIBLE);
            this.iconView.setImageResource(R.drawable.ic_error_network);

            findViewById(R.id.error_title).setVisibility(View.GONE);
            TextView tvSerSecondaryText = (TextView) findViewById(R.id.error_message);
            tvSerSecondaryText.setText(getContext().getString(R.string.msg_fail_gps_not_speak_text));
            // The message's current params supply the left and right margins; only top and bottom
            // are replaced, and gravity is set to centre.
            LinearLayout.LayoutParams tvSecondaryTextParams = (LinearLayout.LayoutParams) tvSerSecondaryText.getLayoutParams();
            LinearLayout.LayoutParams secondaryTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Top and bottom come from the item_margin and item_margin_1f dimensions, each passed
            // through DeviceInfo.convertDimension before use.
            secondaryTextParams.setMargins(tvSecondaryTextParams.leftMargin, DeviceInfo.convertDimension(getContext(), (int)this.context.getResources().getDimension(R.dimen.item_margin)), tvSecondaryTextParams.rightMargin, DeviceInfo.convertDimension(getContext(), (int)this.context.getResources().getDimension(R.dimen.item_margin_1f)));
            secondaryTextParams.gravity = Gravity.CENTER;
            tvSerSecondaryText.setLayoutParams(secondaryTextParams);
            if (LocaleUtils.isEnglishVietnameseOrSpanish()) {
                tvSerSecondaryText.setTypeface(FontUtils.loadTypeface(context,"Roboto_Medium.ttf"));
            } else {
                tvSerSecondaryText.setTypeface(Typeface.DEFAULT);
            }
        }

        // A mode outside 0 to 4 matches no branch and leaves every section as the layout declares
        // it. Only mode 2 ends cancelable; this call overrides the earlier setCancelable calls, so
        // it must stay after the branches.
        this.setCancelable(pointer==2);

        // Covers all eight text fields: medium weight for buttons, close, title and the two public
        // texts, and regular for body and message. Each face is loaded once here rather than once
        // per view.
        if (LocaleUtils.isEnglishVietnameseOrSpanish()) {
            Typeface robotoMedium = FontUtils.loadTypeface(context, "Roboto_Medium.ttf");
            Typeface robotoRegular = FontUtils.loadTypeface(context, "Roboto_Regular.ttf");
            negativeButton.setTypeface(robotoMedium);

            positiveButton.setTypeface(robotoMedium);
            closeText.setTypeface(robotoMedium);
            titleView.setTypeface(robotoMedium);
            bodyView.setTypeface(robotoRegular);
            primaryText.setTypeface(robotoMedium);
            secondaryText.setTypeface(robotoMedium);
            messageView.setTypeface(robotoRegular);
        } else {
            Typeface defaultTypeface = Typeface.DEFAULT;
            titleView.setTypeface(defaultTypeface);
            bodyView.setTypeface(defaultTypeface);
            closeText.setTypeface(defaultTypeface);
            primaryText.setTypeface(defaultTypeface);
            secondaryText.setTypeface(defaultTypeface);
            messageView.setTypeface(defaultTypeface);
            positiveButton.setTypeface(defaultTypeface);
            negativeButton.setTypeface(defaultTypeface);
        }
    }

    /**
     * Replaces the body's layout params outright, so earlier margins are lost and gravity returns
     * to centre. The values go straight to setMargins, which takes pixels.
     */
    public final void setBodyMargins(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(left, top, right, bottom);
        layoutParams.gravity = Gravity.CENTER;
        this.bodyView.setLayoutParams(layoutParams);
    }
    /**
     * Sets text only; the title's visibility is controlled by showTitle and applyFonts.
     */
    public final void setTitle(String title){
        this.titleView.setText(title);
    }
    /**
     * The same text goes to both bodyView and messageView, so it appears in whichever one the mode
     * displays. In simplified or traditional Chinese, when a full-width question mark occurs after
     * index 0, the last character is drawn 10% larger. For example, a three-character text ending
     * in that mark gets the span over indices 2 to 3. A mark only at index 0 does not qualify, and
     * a null argument throws before any view changes.
     */
    public final void setBodyText(String bodyText){
        if (bodyText.lastIndexOf("？") > 0 && (LocaleUtils.isSimplifiedChinese() || LocaleUtils.isTraditionalChinese())) {
            SpannableString spannableString = new SpannableString(bodyText);
            spannableString.setSpan(new RelativeSizeSpan(1.1f), bodyText.length() - 1, bodyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.bodyView.setText(spannableString);
            this.messageView.setText(spannableString);
        } else {
            this.bodyView.setText(bodyText);
            this.messageView.setText(bodyText);
        }
    }
    /**
     * Sets the positive text, then hands both texts to updateButtonStyle, which sets them again
     * along with the colours.
     */
    public final void setButtonTexts(int pointer, String positive,String negative){

        this.positiveButton.setText(positive);
        this.updateButtonStyle(pointer, positive, negative);

    }

    /**
     * Reverses the hiding done by applyFonts.
     */
    public final void showTitle() {
        this.titleView.setVisibility(View.VISIBLE);
    }

    public final void setPositiveText(String positive) {
        this.positiveButton.setText(positive);
    }

    public final void setNegativeText(String negative){

        this.negativeButton.setText(negative);

    }

    /**
     * In mode 0 the colours follow the texts, compared case-insensitively with string resources. A
     * yes or ok positive, or a no or cancel negative, gives the green pair with a solid right
     * side. A see-settings positive gives the other green pair, and anything else gives gray with
     * black text. The positive text must be non-null here; the negative is compared only when the
     * positive matches neither yes nor ok. Other modes style and label only the positive button
     * and leave the negative one untouched.
     */
    public final void updateButtonStyle(int pointer, String positive,String negative){
        if(pointer==0) {

            if (positive.equalsIgnoreCase(context.getResources().getString(R.string.dialog_yes)) ||
                    positive.equalsIgnoreCase(context.getResources().getString(R.string.dialog_ok)) ||
                    negative.equalsIgnoreCase(context.getResources().getString(R.string.dialog_no)) ||
                    negative.equalsIgnoreCase(context.getResources().getString(R.string.text_cancel)) ||
                    negative.equalsIgnoreCase(context.getResources().getString(R.string.dialog_cancel))

                    ){

                this.titleView.setBackgroundResource(R.drawable.white_circle);
                this.positiveButton.setBackgroundResource(R.drawable.green_left_corner);
                this.negativeButton.setBackgroundResource(R.drawable.green_right_corner_solid);
                this.positiveButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                this.negativeButton.setTextColor(ContextCompat.getColor(context, R.color.white));

            }else{
                if (positive.equalsIgnoreCase(context.getString(R.string.dialog_see_settings))) {
                    this.positiveButton.setBackgroundResource(R.drawable.green_left_corner);
                    this.negativeButton.setBackgroundResource(R.drawable.green_right_corner);
                    this.positiveButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                    this.negativeButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    this.positiveButton.setBackgroundResource(R.drawable.gray_left_corner);
                    this.negativeButton.setBackgroundResource(R.drawable.gray_right_corner);
                    this.positiveButton.setTextColor(ContextCompat.getColor(context, R.color.black));
                    this.negativeButton.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
            }
            this.positiveButton.setText(positive);
            this.negativeButton.setText (negative);

        }else{
            this.titleView.setBackgroundResource(R.drawable.white_circle);
            this.positiveButton.setBackgroundResource(R.drawable.green_full_corner);
            this.positiveButton.setText(positive);



        }

    }
    /**
     * Switches to a compact look: hides the title, sets Roboto Medium or the default face on
     * message and body, and sets message, body and both buttons to small_text_size. getDimension
     * already returns pixels, so the size is passed with COMPLEX_UNIT_PX to avoid scaling it
     * twice.
     */
    public final void applyFonts() {

        this.titleView.setVisibility(View.GONE);


        if (LocaleUtils.isEnglishVietnameseOrSpanish()) {
            ((TextView) findViewById(R.id.message)).setTypeface(FontUtils.loadTypeface(context,"Roboto_Medium.ttf"));
            ((TextView) findViewById(R.id.dialog_body)).setTypeface(FontUtils.loadTypeface(context,"Roboto_Medium.ttf"));
        } else {
            ((TextView) findViewById(R.id.message)).setTypeface(Typeface.DEFAULT);
            ((TextView) findViewById(R.id.dialog_body)).setTypeface(Typeface.DEFAULT);
        }

        this.messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.small_text_size));
        this.bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.small_text_size));

        this.positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.small_text_size));
        this.negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.small_text_size));



    }
    /**
     * Shows the given drawable and gives the body fresh centred params with raw pixel margins: 35
     * left and right, 30 bottom, and a top of 0 in mode 1 or 75 otherwise. Mode 1 also puts a
     * yellow circle behind the title. These params replace any set by setBodyMargins.
     */
    public final void showIcon(int resource, int pointer) {

        if(pointer==1){
            this.titleView.setBackgroundResource(R.drawable.ic_bg_yellow_circled);
            this.iconView.setVisibility(android.view.View.VISIBLE);
            this.iconView.setImageResource(resource);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lp.setMargins(35, 0, 35, 30);
            lp.gravity = Gravity.CENTER;
            this.bodyView.setLayoutParams(lp);
        }else{

            this.iconView.setVisibility(android.view.View.VISIBLE);
            this.iconView.setImageResource(resource);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lp.setMargins(35, 75, 35, 30);
            lp.gravity = Gravity.CENTER;
            this.bodyView.setLayoutParams(lp);


        }
    }



    /**
     * Confirm and close both dismiss; any other id, including the cancel button's, is ignored
     * here.
     */
    @Override
    public final void onViewClick(View v) {
        int resId = v.getId();

        switch (resId){
            case R.id.dialog_confirm:
                dismiss();
                break;
            case R.id.dialog_close:
                dismiss();
                break;
            default:
                break;
        }

    }

}

/*
 * Shows a non-cancelable dialog with two radio options for the advisory mode. The constructor
 * reads the current mode from the profile held by ProfileManager and checks the matching option.
 * It then attaches AdvisoryModeCheckListener, which records changes in advisoryMode, and
 * AdvisoryModeSaveListener on the save button. Those listeners share this dialog's context,
 * settings and advisoryMode fields.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public final class AdvisoryModeDialog extends Dialog{
   Context context;
   DoctorProfile settings;
   /**
    * Stays -1 when there is no profile; otherwise holds the pending choice, 0 or 1.
    */
   int advisoryMode = -1;
   private Button saveButton;

	public AdvisoryModeDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(android.R.color.transparent)));
		this.setContentView(R.layout.dialog_set_advisory_mode);
		WindowManager.LayoutParams lParams = new WindowManager.LayoutParams();
		Window window = getWindow();
		lParams.copyFrom(window.getAttributes());
		lParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lParams);
		// Back and outside touches do not close it, so the save path is the way out.
		this.setCancelable(false);
		this.context = context;
		saveButton = (Button)findViewById(R.id.save_button);
		final RadioGroup radioGroup = (RadioGroup) this.findViewById(R.id.rb_goup);
		settings = ProfileManager.getInstance().profile;
		// Without a profile no option is checked and no listener is attached, so the save button
		// does nothing.
		if (settings != null) {
			advisoryMode = settings.advisoryMode;
			// Any stored mode other than 0 checks the second option; for example, both 1 and -1
			// select mode2.
			if (advisoryMode == 0) radioGroup.check(R.id.mode1);
			else radioGroup.check(R.id.mode2);
			// Attached after the initial check, so that showing the stored mode does not run the
			// listener.
			radioGroup.setOnCheckedChangeListener(new AdvisoryModeCheckListener(this));

			findViewById(R.id.save_button).setOnClickListener(new AdvisoryModeSaveListener(this));
		}
		if (LocaleUtils.isEnglishVietnameseOrSpanish()) {
			saveButton.setTypeface(FontUtils.getTypeface(getContext(), "Roboto_Medium.ttf"));
			((TextView)findViewById(R.id.title)).setTypeface(FontUtils.getTypeface(getContext(),"Roboto_Medium.ttf"));
			((RadioButton)findViewById(R.id.mode1)).setTypeface(FontUtils.getTypeface(getContext(),"Roboto_Regular.ttf"));
			((RadioButton)findViewById(R.id.mode2)).setTypeface(FontUtils.getTypeface(getContext(),"Roboto_Regular.ttf"));
		} else {
			((TextView)findViewById(R.id.title)).setTypeface(Typeface.DEFAULT);
			((RadioButton)findViewById(R.id.mode1)).setTypeface(Typeface.DEFAULT);
			((RadioButton)findViewById(R.id.mode2)).setTypeface(Typeface.DEFAULT);
			saveButton.setTypeface(Typeface.DEFAULT);
		}
	}

}

/*
 * Shows a cancelable dialog with four radio options for the FreeppSDK audio mode. The constructor
 * reads the SDK's current "key.audio.mode" value and checks the matching option. Only then does it
 * attach AudioModeCheckListener, which applies, saves and closes on the next change. The context
 * and audioMode fields are shared with that listener.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quarovex.freeppsdk.FreeppSDK;

public final class AudioModeDialog extends Dialog {
    /**
     * Mode codes as the SDK stores them. 3 is not among them, so the fourth option is 4.
     */
    private  final int modeOff = 0;
    private  final int modeOn = 1;
    private  final int modeWhisper = 2;
    private  final int modeAuto = 4;

    Context context;
    int audioMode = modeAuto;

    public AudioModeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(android.R.color.transparent)));
        this.setContentView(R.layout.dialog_audio_mode);
        WindowManager.LayoutParams lParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        lParams.copyFrom(window.getAttributes());
        lParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lParams);
        // Back or an outside touch closes it with no change, since each choice is applied as soon
        // as it is checked.
        this.setCancelable(true);
        this.context = context;
        final RadioGroup radioGroup = (RadioGroup) this.findViewById(R.id.rb_audio_group);
        // A null or non-numeric value makes parseInt throw, and the catch turns that into -1.
        try {
            String audioModeStr = FreeppSDK.getInstance().getParameter("key.audio.mode");
            audioMode = Integer.parseInt(audioModeStr);
        } catch (Exception ex) {
            DebugLog.logDebug("SettingAudioDialog", ex.getMessage());
            audioMode = -1;
        }
        // A value outside 0, 1, 2 and 4, including -1, leaves every option unchecked.
        switch (audioMode) {
            case modeOff:
                radioGroup.check(R.id.audio_mode1);
                break;
            case modeOn:
                radioGroup.check(R.id.audio_mode2);
                break;
            case modeWhisper:
                radioGroup.check(R.id.audio_mode3);
                break;
            case modeAuto:
                radioGroup.check(R.id.audio_mode4);
                break;
        }
        // Attached after the initial check. Attaching it first would make that check set the SDK
        // value, write preferences and dismiss the dialog at once.
        radioGroup.setOnCheckedChangeListener(new AudioModeCheckListener(this));
        // Roboto fonts are used only for the locales LocaleUtils accepts; other locales get the
        // default typeface.
        if (LocaleUtils.isEnglishVietnameseOrSpanish()) {
            ((TextView)findViewById(R.id.title)).setTypeface(FontUtils.getTypeface(getContext(),"Roboto_Medium.ttf"));
            ((RadioButton)findViewById(R.id.audio_mode1)).setTypeface(FontUtils.getTypeface(getContext(),"Roboto_Regular.ttf"));
            ((RadioButton)findViewById(R.id.audio_mode2)).setTypeface(FontUtils.getTypeface(getContext(),"Roboto_Regular.ttf"));
            ((RadioButton)findViewById(R.id.audio_mode3)).setTypeface(FontUtils.getTypeface(getContext(),"Roboto_Regular.ttf"));
            ((RadioButton)findViewById(R.id.audio_mode4)).setTypeface(FontUtils.getTypeface(getContext(),"Roboto_Regular.ttf"));
            ((TextView)findViewById(R.id.tvNote)).setTypeface(FontUtils.getTypeface(getContext(),"Roboto_Regular.ttf"));
        } else {
            ((TextView)findViewById(R.id.title)).setTypeface(Typeface.DEFAULT);
            ((TextView)findViewById(R.id.tvNote)).setTypeface(Typeface.DEFAULT);
            ((RadioButton)findViewById(R.id.audio_mode1)).setTypeface(Typeface.DEFAULT);
            ((RadioButton)findViewById(R.id.audio_mode2)).setTypeface(Typeface.DEFAULT);
            ((RadioButton)findViewById(R.id.audio_mode3)).setTypeface(Typeface.DEFAULT);
            ((RadioButton)findViewById(R.id.audio_mode4)).setTypeface(Typeface.DEFAULT);
        }
    }

}

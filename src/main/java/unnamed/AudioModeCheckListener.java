/*
 * Applies an audio mode as soon as a radio option is checked. It maps the option to a mode code,
 * pushes the code to FreeppSDK as "key.audio.mode", saves it in preferences, shows a toast and
 * closes the dialog.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.quarovex.freeppsdk.FreeppSDK;

final class AudioModeCheckListener implements RadioGroup.OnCheckedChangeListener
{
    final AudioModeDialog dialog;
    
    AudioModeCheckListener(final AudioModeDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onCheckedChanged(final RadioGroup radioGroup, final int n) {
        // Codes are 0, 1, 2 and 4, the same values AudioModeDialog's constants use when reading
        // the SDK setting back. An unknown id keeps the previous audioMode, which is still applied
        // below.
        switch (n) {
            case R.id.audio_mode1: {
                this.dialog.audioMode = 0;
                break;
            }
            case R.id.audio_mode2: {
                this.dialog.audioMode = 1;
                break;
            }
            case R.id.audio_mode3: {
                this.dialog.audioMode = 2;
                break;
            }
            case R.id.audio_mode4: {
                this.dialog.audioMode = 4;
                break;
            }
        }
        FreeppSDK.getInstance().setParameter("key.audio.mode", String.valueOf(this.dialog.audioMode));
        PrefHelper.putStringPref(this.dialog.context, "_Audio_mode", String.valueOf(this.dialog.audioMode));
        Toast.makeText(this.dialog.context, this.dialog.context.getString(R.string.audio_mode_toast), Toast.LENGTH_SHORT).show();
        this.dialog.dismiss();
    }
}

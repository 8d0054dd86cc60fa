/*
 * Shows one measurement in a full-screen dialog. For a blood-pressure reading it looks up one rule
 * from systolic and diastolic values plus the person's gender, height, weight and age, and another
 * rule from the pulse. Any other measurement is treated as glucose, with a rule looked up from
 * gender, timing and injury flag. Each rule yields a pair of advice texts for the two appendix
 * views, and the measurement time is split into a date header and a time line. All of this happens
 * in the constructor, which ends by calling show(), so callers only need to construct it.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardatix.dho.doc.object.ExamBloodPressureObject;
import com.gardatix.dho.doc.object.ExamGlucoseObject;
import com.gardatix.dho.doc.object.ExamMessureObject;
import com.gardatix.dho.doc.object.SuggestionBloodPressureObject;
import com.gardatix.dho.doc.object.SuggestionGlucoseObject;

import java.text.SimpleDateFormat;

import android.support.v4.content.ContextCompat;

public final class ExamDetailDialog extends BaseDialog {
    private Context context;
    private TextView headerText;
    private TextView valueText;
    private TextView detailText;
    private TextView adviceTextTop;
    private TextView adviceTextBottom;
    private ExamMessureObject examData;
    private SimpleDateFormat dateFormat;
    private SuggestionGlucoseObject suggestion;
    private ImageView closeButton;

    /**
     * Filled by the constructor: glucoseRule for glucose readings, or the high and low pair for
     * blood pressure, depending on which branch runs.
     */
    private SuggestionGlucoseObject.SuggestionRuleHealthObject glucoseRule;
    private SuggestionBloodPressureObject.SuggestionRuleBloodPressureObject.SuggestionRule bloodPressureRuleHigh, bloodPressureRuleLow;

    public ExamDetailDialog(Context context, ExamMessureObject exam, SuggestionGlucoseObject suggestion) {
        super(context);
        this.dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        // Must precede setContentView, since window features cannot be requested after content is
        // added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)));
        this.setContentView(R.layout.dialog_exam_detail);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = this.getWindow();
        lp.copyFrom(window.getAttributes());
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        lp.width = -1;
        lp.height = -1;
        window.setAttributes(lp);
        this.context = context;
        this.examData = exam;
        this.suggestion = suggestion;
        this.closeButton = (ImageView)this.findViewById(R.id.close);
        this.closeButton.setOnClickListener(clickListener);
        this.headerText = (TextView)this.findViewById(R.id.top_header_text);
        this.valueText = (TextView)this.findViewById(R.id.main_value);
        this.detailText = (TextView)this.findViewById(R.id.detail);
        this.adviceTextTop = (TextView)this.findViewById(R.id.appendix1);
        this.adviceTextBottom = (TextView)this.findViewById(R.id.appendix2);
        // Not cancelable, so a plain back press would not close it; onBackPressed below handles
        // that explicitly.
        this.setCancelable(false);

        String valueString;


        // With null data no text is filled, yet the dialog is still shown at the end.
        if (this.examData != null) {
            if (this.examData instanceof ExamBloodPressureObject) {
                ExamBloodPressureObject examBloodPressureData = (ExamBloodPressureObject)examData;
                // For a blood-pressure exam the caller must pass a SuggestionBloodPressureObject,
                // or this cast throws ClassCastException.
                SuggestionBloodPressureObject bloodPressureSuggestion = (SuggestionBloodPressureObject)this.suggestion;
                this.bloodPressureRuleHigh = HealthUtils.findBloodPressureRule(examBloodPressureData.getGender(), examBloodPressureData.getHeight(), examBloodPressureData.getWeight(), DateTimeUtils.getAgeInYearsText(examBloodPressureData.birthday), examBloodPressureData.systolic().value, examBloodPressureData.diastolic().value, bloodPressureSuggestion.suggestionBloodPressureRules);
                this.bloodPressureRuleLow = HealthUtils.findSingleRule(examBloodPressureData.pulse().value, bloodPressureSuggestion.suggestionBloodPressureRules);

                // Each returned array is read at indexes 0 and 1 below, so every lookup must yield
                // at least two entries.
                String[] lowRuleTexts = HealthUtils.findRuleTexts(this.bloodPressureRuleLow, bloodPressureSuggestion.adviceTexts);
                String[] highRuleTexts = HealthUtils.findRuleTexts(this.bloodPressureRuleHigh, bloodPressureSuggestion.adviceTexts);

                // Three lines, for systolic, diastolic and pulse, each built as a label, the
                // value, a space and the unit.
                this.detailText.setText(this.getContext().getResources().getString(R.string.max_bpm_value) + examBloodPressureData.systolic().value + " " + examBloodPressureData.systolic().unit + "\n" + this.getContext().getResources().getString(R.string.max_blood_value) + examBloodPressureData.diastolic().value + " " + examBloodPressureData.diastolic().unit + "\n" + this.getContext().getResources().getString(R.string.min_bpm_value) + examBloodPressureData.pulse().value + " " + examBloodPressureData.pulse().unit);
                // High-rule advice comes first in both views and is separated from the pulse
                // advice by a blank line.
                this.adviceTextTop.setText(highRuleTexts[0] + "\n\n" + lowRuleTexts[0]);
                this.adviceTextBottom.setText(highRuleTexts[1] + "\n\n" + lowRuleTexts[1] + "\n");
            } else {
                ExamGlucoseObject examGlucoseData = (ExamGlucoseObject)this.examData;

                String displayText = "";
                // measureTiming must be a numeric string, since Integer.valueOf throws
                // NumberFormatException otherwise. Values other than 0, 1 or 2 leave the label
                // empty.
                switch (Integer.valueOf(examGlucoseData.measureTiming)) {
                    case 0:
                        displayText = this.context.getResources().getString(R.string.group_before_eating);
                        break;
                    case 1:
                        displayText = this.context.getResources().getString(R.string.group_morning_hungry);
                        break;
                    case 2:
                        displayText = this.context.getResources().getString(R.string.group_two_before_after_food);
                        break;
                    default:
                        break;
                }

                this.glucoseRule = HealthUtils.findGlucoseRule(examGlucoseData.getGender(), ExamGlucoseObject.isAbnormal(), examGlucoseData.measureTiming, this.suggestion.glucoseRules, examGlucoseData.injuryFlag);

                // Only the exact string "1" counts as yes; any other value, including null, shows
                // no.
                String hasInjuryString = "1".equals(examGlucoseData.injuryFlag) ? this.context.getResources().getString(R.string.with_injury) + " : " + this.context.getResources().getString(R.string.dialog_yes) : this.context.getResources().getString(R.string.with_injury) + " : " + this.context.getResources().getString(R.string.dialog_no);
                if (ExamGlucoseObject.isAbnormal()) {
                    valueString = this.glucoseRule.description;
                } else {
                    valueString = this.glucoseRule.description;
                }

                // First line is the timing label, an equals sign, the value and the unit; the
                // injury line comes second, then the rule description.
                this.detailText.setText(displayText + " = " + examGlucoseData.cuValue + " " + examGlucoseData.getUnit() + "\n" + hasInjuryString + "\n" + valueString);
                String[] ruleTexts = HealthUtils.findRuleTexts(this.glucoseRule, this.suggestion.adviceTexts);
                this.adviceTextTop.setText(ruleTexts[0]);
                this.adviceTextBottom.setText(ruleTexts[1] + "\n");
            }

            // valueString is reused for the formatted exam time. The text is split on spaces: part
            // 0 is the date for the header and part 1 the time. In 12-hour mode part 2 is appended
            // after a space, so the formatted text must contain that many spaces or the index
            // throws.
            valueString = DateTimeUtils.formatDateTimeMillis(this.getContext(), this.examData.getExamTimeMillis());
            String[] parts = valueString.split(" ");
            this.headerText.setText(parts[0]);
            if (DateTimeUtils.isTwentyFourHourFormat(this.getContext())) {
                this.valueText.setText(parts[1]);
            } else {
                this.valueText.setText(parts[1] + " " + parts[2]);
            }
        }

        // The dialog shows itself, so callers only construct it.
        this.show();
    }

    /**
     * Dialog's own back handling cancels only when the dialog is cancelable, which this one is
     * not, so dismiss runs first to make back close it.
     */
    @Override
    public final void onBackPressed() {
        this.dismiss();
        super.onBackPressed();
    }

    /**
     * Only the close icon is wired to the shared listener here.
     */
    @Override
    public final void onViewClick(View v) {
        if (v.getId() == R.id.close) {
            this.dismiss();
        }

    }
}

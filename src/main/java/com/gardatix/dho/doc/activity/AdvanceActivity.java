/*
 * Shows three lists of selectable items, each known by code 13, 14 or 15, and loads and displays
 * the current selections at start. Tapping a row opens a selection dialog for that list, with a
 * callback that is given this activity. The static methods let such outside code replace a list,
 * reach the dialog, reload everything, or redraw one row through bindItems, which also saves that
 * list. The save button only returns RESULT_OK and closes; writing to storage happens in bindItems
 * and in the reload path of loadItems.
 */
package com.gardatix.dho.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardatix.dho.doc.R;

import java.util.ArrayList;

import unnamed.AdvanceRefreshCallback;
import unnamed.AppUtility;
import unnamed.BackKeyListener;
import unnamed.DocumentSelectDialog;
import unnamed.FamilyMedicationCallback;
import unnamed.FinishCallback;
import unnamed.LocaleUtils;
import unnamed.LocalizedGeneralItem;
import unnamed.MedicationHistoryCallback;
import unnamed.MedicationNutritionalCallback;
import unnamed.ViewUtils;

public class AdvanceActivity extends BaseActivityAbs {

    public static final String TAG = AdvanceActivity.class.getName();

    @BindView(R.id.tvMedicationHistory)
    public TextView tvMedicationHistory;
    @BindView(R.id.tvMedicationNutritional)
    public TextView tvMedicationNutritional;
    @BindView(R.id.tvFamily)
    public TextView tvFamily;
    @BindView(R.id.lnAdvance)
    LinearLayout lnAdvance;

    // Dialog types: 13 medication history, 14 family, 15 nutritional
    private ArrayList<LocalizedGeneralItem> historyItems;
    private ArrayList<LocalizedGeneralItem> nutritionItems;
    private ArrayList<LocalizedGeneralItem> familyItems;

    /**
     * Only one selection dialog is tracked at a time; onClickItem replaces it on each row tap.
     */
    private DocumentSelectDialog dialog;

    // Static accessors for the activity's dialog and item lists
    public static DocumentSelectDialog getDialog(AdvanceActivity activity) {
        return activity.dialog;
    }

    /**
     * Assigns the given list reference directly and returns the same reference; the other two
     * setters work the same way.
     */
    public static ArrayList setHistoryItems(AdvanceActivity activity, ArrayList items) {
        activity.historyItems = items;
        return items;
    }

    public static ArrayList setNutritionItems(AdvanceActivity activity, ArrayList items) {
        activity.nutritionItems = items;
        return items;
    }

    /**
     * Takes the non-initial path of loadItems, which rebuilds all three lists and writes them
     * back.
     */
    public static void refreshItems(AdvanceActivity activity) {
        activity.loadItems(326);
    }

    public static ArrayList setFamilyItems(AdvanceActivity activity, ArrayList items) {
        activity.familyItems = items;
        return items;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_advance;
    }

    @Override
    public final Activity getHostActivity() {
        return this;
    }

    /**
     * All four views route here, and the view id picks the action.
     */
    @OnClick({R.id.layout_medication_history,
            R.id.layout_medication_nutritional,
            R.id.layout_family_medication,
            R.id.btnSave})
    public void onClickItem(View v) {
        // A dialog still on screen is dismissed first, so two selection dialogs never stack.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        switch (v.getId()) {
            case R.id.layout_medication_history:
                // Code 13 picks the history list, the same code that loadItems and bindItems use
                // for it.
                dialog = new DocumentSelectDialog(this, 13);
                dialog.setTitle(getString(R.string.medication_history));
                // Not cancelable, so the back key and outside touches don't cancel it; back-key
                // handling comes from the listener attached after the switch.
                dialog.setCancelable(false);
                dialog.callback = new MedicationHistoryCallback(AdvanceActivity.this);
                dialog.show();
                break;
            case R.id.layout_medication_nutritional:
                dialog = new DocumentSelectDialog(this, 15);
                dialog.setTitle(getString(R.string.nutritional_supplements));
                dialog.setCancelable(false);
                dialog.callback = new MedicationNutritionalCallback(AdvanceActivity.this);
                dialog.show();
                break;
            case R.id.layout_family_medication:
                dialog = new DocumentSelectDialog(this, 14);
                dialog.setTitle(getString(R.string.family_medical_history));
                dialog.setCancelable(false);
                dialog.callback = new FamilyMedicationCallback(AdvanceActivity.this);
                dialog.show();
                break;
            // Returns RESULT_OK with an empty intent; nothing is saved in this branch.
            case R.id.btnSave:
                Intent intent1 = new Intent();
                setResult(RESULT_OK, intent1);
                finish();
                break;

        }
        // Attached after show() for whichever dialog branch ran; the save branch builds no dialog.
        if (dialog != null) {
            dialog.setOnKeyListener(new BackKeyListener(AdvanceActivity.this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding must come before alignViews and loadItems, because both use the bound fields.
        ButterKnife.bind(this);

        ViewUtils.alignViews(lnAdvance, tvMedicationHistory, 5);
        ViewUtils.alignViews(lnAdvance, tvMedicationNutritional, 5);
        ViewUtils.alignViews(lnAdvance, tvFamily, 5);

        // On affiche les items déja selectionner
        loadItems(325);

        setTitleText(getString(R.string.title_advance_menu));
        setCenterIconResource(R.drawable.icon_clear);
        setCenterIconVisibility(View.VISIBLE);

        // These inherited fields take the handlers for the title bar's left icon and for the
        // centre icon that was just given the clear drawable and made visible.
        leftClickListener = new FinishCallback(this);
        centerClickListener= new AdvanceRefreshCallback(this);

    }

    // 325: initial load; any other value reloads the lists and saves them
    private void loadItems(int mode){
        // The initial path only reads the stored lists; nothing is written back.
        if(mode== 325){
            historyItems = AppUtility.loadSelectableZones(this, 13, 325);
            nutritionItems = AppUtility.loadSelectableZones(this, 15, 325);
            familyItems = AppUtility.loadSelectableZones(this, 14, 325);
        }else{
            historyItems.clear();
            nutritionItems.clear();
            nutritionItems.clear();
            // The lists are rebuilt with mode 326 and then saved under the same codes, so storage
            // holds what is displayed next.
            historyItems = AppUtility.loadSelectableZones(this, 13, 326);
            nutritionItems = AppUtility.loadSelectableZones(this, 15, 326);
            familyItems = AppUtility.loadSelectableZones(this, 14, 326);

            AppUtility.saveSelectableZones(getApplicationContext(), historyItems, 13);
            AppUtility.saveSelectableZones(getApplicationContext(), nutritionItems, 15);
            AppUtility.saveSelectableZones(getApplicationContext(), familyItems, 14);

        }

        // Both paths end by writing each list's selected names into its row's text view.
        AppUtility.displaySelectedNames(historyItems, tvMedicationHistory);
        AppUtility.displaySelectedNames(nutritionItems, tvMedicationNutritional);
        AppUtility.displaySelectedNames(familyItems, tvFamily);


    }

    /**
     * Rebuilds one row's text from the list chosen by which, saves that list and scrolls the text
     * view back to its start. A which other than 13, 14 or 15 matches neither switch, so only the
     * scroll is reset.
     */
    public static void bindItems(AdvanceActivity activity, int which, TextView tv){
        switch (which) {

            case 13:
                // Each selected item's localized text is followed by the separator, so the built
                // string ends with one trailing separator.
                StringBuilder sb1 = new StringBuilder();
                for (LocalizedGeneralItem gi : activity.historyItems) {
                    if (gi.selected) {
                        sb1.append(gi.getLocalizedText());
                        sb1.append(LocaleUtils.getCommaSeparator());
                    }
                }
                if (sb1.length() > 0) {
                    // Trimming drops any trailing whitespace and the minus one then drops the
                    // separator's last character. With a ", " separator, "A, B, " trims to "A, B,"
                    // (5 chars), and substring(0, 4) gives "A, B".
                    String str = sb1.substring(0, sb1.toString().trim().length() - 1);
                    tv.setText(str);
                } else {
                    tv.setText("");
                }

                break;
            case 15:
                StringBuilder sb2 = new StringBuilder();
                for (LocalizedGeneralItem gi : activity.nutritionItems) {
                    if (gi.selected) {
                        sb2.append(gi.getLocalizedText());
                        sb2.append(LocaleUtils.getCommaSeparator());
                    }
                }
                if (sb2.length() > 0) {
                    String str2 = sb2.substring(0, sb2.toString().trim().length() - 1);
                    tv.setText(str2);
                } else {
                    tv.setText("");
                }

                break;
            case 14:
                StringBuilder sb = new StringBuilder();
                for (LocalizedGeneralItem gi : activity.familyItems) {
                    if (gi.selected) {
                        sb.append(gi.getLocalizedText());
                        sb.append(LocaleUtils.getCommaSeparator());
                    }
                }
                if (sb.length() > 0) {
                    String str = sb.substring(0, sb.toString().trim().length() - 1);
                    tv.setText(str);
                } else {
                    tv.setText("");
                }

                break;
        }

        // Saving follows in a second switch on the same codes, so the list whose text was just
        // built is the one stored.
        switch (which) {
            case 13:
                AppUtility.saveSelectableZones(activity.getApplicationContext(), activity.historyItems, 13);
                break;

            case 15:
                AppUtility.saveSelectableZones(activity.getApplicationContext(), activity.nutritionItems, 15);
                break;

            case 14:
                AppUtility.saveSelectableZones(activity.getApplicationContext(), activity.familyItems, 14);
                break;

        }
        // Resets scrolling so a shortened text isn't left scrolled past its end.
        tv.setScrollX(0);
        tv.setScrollY(0);
    }


}

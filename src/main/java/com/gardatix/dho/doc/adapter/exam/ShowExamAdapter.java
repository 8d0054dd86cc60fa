/*
 * Shows one row per ItemInfoObject of an exam result: the title, the measured value, the reference
 * range, the unit and a compare button. onBindViewHolder takes the value from rangeCalculator and
 * picks the CU or SI bounds, range and unit from the item type and unit system. It colours the
 * value by HealthUtils' range check and hands range, unit and compare taps to listener objects
 * that receive this adapter and the row state. The static showFormulaDialog turns a value and its
 * conversion data into two lines of text and shows them in an ActionDialog. Callers fill the
 * public items list, and the adapter reads it by position.
 */
package com.gardatix.dho.doc.adapter.exam;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.object.examdata.ItemInfoObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import unnamed.ActionDialog;
import unnamed.AppUtility;
import android.support.v4.content.ContextCompat;
import unnamed.DecimalFormats;
import unnamed.ExamDetailVisibility;
import unnamed.ExamItemCallback;
import unnamed.ExamItemClickListener;
import unnamed.ExamItemSelectListener;
import unnamed.ExamItemTapListener;
import unnamed.ExamRecord2;
import com.udojava.evalex.Expression;
import unnamed.HealthUtils;

import android.support.v7.widget.RecyclerView;

public class ShowExamAdapter extends RecyclerView.Adapter {
    /**
     * Sent to the range check, and also used to keep only the M: or F: part of a range string that
     * holds both.
     */
    boolean male = false;
    /**
     * Gives each row its value, looked up by item code, unit system and item type. While it is
     * null, onBindViewHolder changes nothing, so a recycled row keeps the content of its last
     * bind.
     */
    public ExamRecord2 rangeCalculator;
    /**
     * Starts empty and is filled by callers; getItemCount and onBindViewHolder both read it
     * directly.
     */
    public List<ItemInfoObject> items;

    final private String tag = ShowExamAdapter.class.getName();
    private ExamItemCallback callback;

    public ShowExamAdapter(ExamRecord2 rangeCalculator, boolean male, ExamItemCallback callback) {
        this.male = male;
        this.rangeCalculator = rangeCalculator;

        items = new ArrayList<>();
        this.callback = callback;
    }

    // Static access to the adapter's private fields.
    public static String getTag(ShowExamAdapter adapter) {
        return adapter.tag;
    }

    public static ExamItemCallback getCallback(ShowExamAdapter adapter) {
        return adapter.callback;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still lets the row root's layout params take effect.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_list_detail, parent, false);
        return new ShowExamViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ShowExamViewHolder.
        ShowExamViewHolder holderApp = (ShowExamViewHolder) holder;
        if (rangeCalculator != null) {
            Context context = holderApp.itemView.getContext();
            ItemInfoObject item = items.get(position);

            // Type 2 shows the subgroup title plus a sub-subgroup title from a string resource.
            // Type 1 shows only the subgroup title. Any other type hides both headers.
            int typeView = item.getTypeView();
            if (2 == typeView) {
                holderApp.tvTittleSubGroup.setText(item.getSubGroupDisplayName());
                ExamDetailVisibility.showSubSubGroup(holderApp, context.getString(item.idTitleSubGroup));
            } else if (1 == typeView) {
                holderApp.tvTittleSubGroup.setText(item.getSubGroupDisplayName());
                ExamDetailVisibility.hideSubSubGroup(holderApp);
            } else {
                ExamDetailVisibility.hideSubGroups(holderApp);
            }

            holderApp.llItem.setBackgroundColor(context.getResources().getColor(item.idColorHigh));

            String itemCode = item.getItemCode();
            // Every switch branch assigns ranges. The four level bounds start empty and stay empty
            // for types 2 and 4, so the range check gets only the range string for those types.
            String ranges;
            String uom = "";
            String level1 = "", level2 = "", level3 = "", level4 = "";
            String cusiFactor = item.getCusiFactor();
            String cusiOperand = item.getCusiOperand();
            // Integer.parseInt throws NumberFormatException if the item type is not numeric.
            int itemType = Integer.parseInt(item.getItemType());

            String typeUnit = item.getTypeUnit().trim();
            String value = rangeCalculator.getValue(itemCode, typeUnit, itemType);
            String title = item.getDisplayName();

            // Type 1 needs typeUnit to equal cu or si exactly, ignoring case, and clears all
            // limits for anything else. Type 3 picks CU whenever the text contains cu, so "CU
            // (+/-)" counts as CU, and picks SI for any other text. Types 2 and 4 always use the
            // CU range and unit.
            switch (itemType) {
                case 1:
                    if (typeUnit.equalsIgnoreCase("cu")) {
                        level1 = item.getCuMaleLo();
                        level2 = item.getCuMaleUp();
                        level3 = item.getCuFemaleLo();
                        level4 = item.getCuFemaleUp();
                        ranges = item.getCuRange();
                        uom = item.getCuUom();
                    }
                    else if (typeUnit.equalsIgnoreCase("si")) {
                        level1 = item.getSiMaleLo();
                        level2 = item.getSiMaleUp();
                        level3 = item.getSiFemaleLo();
                        level4 = item.getSiFemaleUp();
                        ranges = item.getSiRange();
                        uom = item.getSiUom();
                    }
                    else {
                        level1 = "";
                        level2 = "";
                        level3 = "";
                        level4 = "";
                        ranges = "";
                    }

                    break;
                case 2:
                    uom = item.getCuUom();
                    ranges = item.getCuRange();

                    break;
                case 3:
                    if (typeUnit.toLowerCase().contains("cu")) {
                        level1 = item.getCuMaleLo();
                        level2 = item.getCuMaleUp();
                        level3 = item.getCuFemaleLo();
                        level4 = item.getCuFemaleUp();
                        ranges = item.getCuRange();
                        uom = item.getCuUom();
                    }
                    else {
                        level1 = item.getSiMaleLo();
                        level2 = item.getSiMaleUp();
                        level3 = item.getSiFemaleLo();
                        level4 = item.getSiFemaleUp();
                        ranges = item.getSiRange();
                        uom = item.getSiUom();
                    }
                    break;
                case 4:
                    uom = item.getCuUom();
                    ranges = item.getCuRange();

                    break;
                default:
                    level1 = "";
                    level2 = "";
                    level3 = "";
                    level4 = "";
                    ranges = "";
            }

            holderApp.tvTitle.setText(HealthUtils.toSpannedKeepingBreaks(title));
            // Only this one item code gets a selected title. Both branches set the flag because
            // recycled holders would otherwise keep it from an earlier row.
            if (itemCode.equalsIgnoreCase("12111C")) {
                holderApp.tvTitle.setSelected(true);
            } else {
                holderApp.tvTitle.setSelected(false);
            }

            // A value that is empty or is the literal text null hides the value and greys the
            // title. INVISIBLE keeps the value's space in the layout, unlike GONE.
            if (TextUtils.isEmpty(value) || value.equalsIgnoreCase("null")) {
                holderApp.tvValue.setVisibility(View.INVISIBLE);
                holderApp.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.texts_4a505c));

            }
            else {
                holderApp.tvValue.setText(value);
                // The value is red by default and turns to the normal colour only when HealthUtils
                // reports it in range.
                int idColor = R.color.red;
                if (HealthUtils.isValueInRangeForCode(item.item_code, male, value, itemType, ranges,
                        level1, level2, level3, level4)) {
                    idColor = R.color.normal_044749;
                }

                holderApp.tvValue.setTextColor(ContextCompat.getColor(context, idColor));
                holderApp.tvValue.setVisibility(View.VISIBLE);
                holderApp.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text_black));

            }

            String finalValue = value;

            // With no range, the listener is cleared as well as the view hidden, because a reused
            // holder may still carry a listener from an earlier item.
            if (TextUtils.isEmpty(ranges)) {
                holderApp.tvRange.setVisibility(View.GONE);
                holderApp.tvRange.setOnClickListener(null);
            } else {
                holderApp.tvRange.setVisibility(View.VISIBLE);
                // Show only the range for the patient's sex when both are given.
                if (ranges.contains("M:") && ranges.contains("F:")) {
                    if (!male) {
                        // With "M: 10-20<br>F: 8-18", a female patient keeps "F: 8-18" through to
                        // the end of the string. A male patient keeps the text from M: up to F:
                        // with <br> removed, giving "M: 10-20". This relies on the M: part coming
                        // before the F: part.
                        ranges = ranges.substring(ranges.indexOf("F:"), ranges.length());

                    } else {
                        ranges = ranges.substring(ranges.indexOf("M:"), ranges.indexOf("F:")).replace("<br>", "");
                    }
                }

                holderApp.tvRange.setText(HealthUtils.toSpannedKeepingBreaks(ranges));
                // The range can be tapped only when the conversion factor is not "0" and a value
                // is shown. Otherwise it is greyed and its listener removed.
                if (cusiFactor.equals("0") || TextUtils.isEmpty(value) || value.equalsIgnoreCase("null")) {
                    holderApp.tvRange.setTextColor(ContextCompat.getColor(context, R.color.text_cccccc));
                    holderApp.tvRange.setOnClickListener(null);
                } else {
                    holderApp.tvRange.setTextColor(ContextCompat.getColor(context, R.color.orange_filter));
                    holderApp.tvRange.setOnClickListener(new ExamItemClickListener(this, position, holderApp,
                            context, finalValue, typeUnit, cusiFactor, cusiOperand, item));
                }
            }
            String finalTypeUnit = typeUnit;

            if (TextUtils.isEmpty(uom)) {
                holderApp.tvUnit.setVisibility(View.GONE);
                holderApp.tvUnit.setOnClickListener(null);

            } else {
                holderApp.tvUnit.setVisibility(View.VISIBLE);
                holderApp.tvUnit.setText(HealthUtils.toSpanned(uom), TextView.BufferType.SPANNABLE);
                // The unit follows the same tap rule as the range, but uses ExamItemTapListener
                // instead of ExamItemClickListener.
                if (cusiFactor.equals("0") || TextUtils.isEmpty(finalValue) || finalValue.equalsIgnoreCase("null")) {
                    holderApp.tvUnit.setTextColor(ContextCompat.getColor(context, R.color.text_cccccc));
                    holderApp.tvUnit.setOnClickListener(null);
                } else {
                    holderApp.tvUnit.setTextColor(ContextCompat.getColor(context, R.color.orange_filter));
                    holderApp.tvUnit.setClickable(true);
                    holderApp.tvUnit.setOnClickListener(new ExamItemTapListener(this, position, holderApp,
                            context, finalValue, finalTypeUnit, cusiFactor, cusiOperand, item));
                }
            }

            // The icon and listener are set on every bind, so the compare action always gets the
            // current row's type, item and unit.
            holderApp.ivCompareDetail.setImageResource(R.drawable.ic_switch2);
            holderApp.ivCompareDetail.setOnClickListener(new ExamItemSelectListener(this, itemType, item, typeUnit));
        }
    }

    @Override
    public final long getItemId(int position) {
        // The id is simply the position, so it changes whenever an item moves in the list.
        return position;
    }

    /**
     * Builds a converted-value line and a conversion-rule line, then shows them. It returns
     * without showing the dialog if the value has no number and no "(", or if the generic path
     * gets a type other than cu, si or their (+/-) forms.
     */
    public static void showFormulaDialog(Context context, final String value, String type, final String convValue, String ratio, ItemInfoObject info) {
        final ActionDialog dialog = new ActionDialog(context, 2);
        dialog.setCancelable(true);

        dialog.showIcon(R.drawable.ic_converter, 0);

        String curValue = value;

        // A non-numeric value is cut before its parenthesised part.
        if (TextUtils.isEmpty(curValue) || !value.matches("\\d+(?:\\.\\d+)?")) {
            if (!value.contains("(")) {
                return;
            }
            // For "12.5 (H)", "(" is at index 5 and substring(0, 4) gives "12.5". The character
            // just before "(" is dropped on the expectation that it is a space.
            curValue = value.substring(0, value.indexOf("(") - 1);
        }

        // Unit symbols that are empty or read null print as nothing in the dialog text.
        String cuSymbol = info.cu_uom;
        if (TextUtils.isEmpty(cuSymbol) || cuSymbol.equalsIgnoreCase("null")) {
            cuSymbol = "";
        }
        String siSymbol = info.si_uom;
        if (TextUtils.isEmpty(siSymbol) || siSymbol.equalsIgnoreCase("null")) {
            siSymbol = "";
        }

        String finalValue;
        String[] results;

        // For this one item code, the conversion is evaluated from cusiFactor and cusiOperand.
        // Every other item goes through AppUtility.calculateFormatted.
        if ("00002C-05".equals(info.item_code)) {
            DecimalFormat format = DecimalFormats.threeDigitFormat;

            String cusiFactor = info.getCusiFactor();

            String cusiOperand = info.getCusiOperand();

            String uom1 = null;
            String uom2 = null;

            String typeUnit = info.getTypeUnit().trim();
            // idSwapSymbol is 0 for cu and 1 otherwise. A type that is neither cu nor si leaves
            // both units null, which makes symbolCUSI empty.
            int idSwapSymbol = 1;
            if ("cu".equals(typeUnit)) {
                uom1 = info.cu_uom;
                uom2 = info.si_uom;
                idSwapSymbol = 0;
            } else if ("si".equals(typeUnit)) {
                uom1 = info.si_uom;
                uom2 = info.cu_uom;
                idSwapSymbol = 1;
            }

            String symbolCUSI;
            if (TextUtils.isEmpty(uom1) || TextUtils.isEmpty(uom2)) {
                symbolCUSI = "";
            } else {
                // cusiFactor must hold one "+" and, before it, one "/". For "2/3 + 4" this gives
                // a1 = 2, a2 = 3 and a3 = 4.
                String[] split = cusiFactor.split("\\+");
                String[] split1 = split[0].split("/");

                String a1 = split1[0].trim();
                String a2 = split1[1].trim();

                String a3 = split[1].trim();

                // With units C and S, operand x and factor "2/3 + 4": the si case reads "(1S = 1C
                // x 2/3 + 4)", and the cu case reads "(1C = (1S - 4) x 3/2)".
                if (idSwapSymbol == 1) {
                    symbolCUSI = new StringBuilder().append("(1").append(uom1).append(" = 1").append(uom2).append(" ").append(cusiOperand).append(" ").append(a1).append("/").append(a2).append(" + ").append(a3).append(")").toString();
                } else {
                    symbolCUSI = new StringBuilder().append("(1").append(uom1).append(" = (1").append(uom2).append(" - ").append(a3).append(") ").append(cusiOperand).append(" ").append(a2).append("/").append(a1).append(")").toString();
                }
            }


            StringBuilder first = new StringBuilder();
            first.append(curValue).append(" ").append(uom1).append(" = ");

            String formatCUSI;

            // This picks the same symbol as uom1, because it branches on the same typeUnit; it is
            // the placeholder that gets replaced by the value.
            String symbolCU = info.getTypeUnit().trim();
            String symbol = "";
            if ("cu".equals(symbolCU)) {
                symbol = info.cu_uom;
            }
            else if ("si".equals(symbolCU)) {
                symbol = info.si_uom;
            }

            formatCUSI = cusiOperand;

            // x becomes * so that EvalEx can parse the operator. Every x in the operand text is
            // replaced.
            formatCUSI = formatCUSI.replace("x", "*");

            // This recomputes the same unit pair as above. sql is the arithmetic that gives the
            // other unit's value, with uom1 written where the input value goes.
            uom1 = null;
            uom2 = null;
            typeUnit = info.getTypeUnit().trim();
            idSwapSymbol = 1;
            if ("cu".equals(typeUnit)) {
                uom1 = info.cu_uom;
                uom2 = info.si_uom;
                idSwapSymbol = 0;
            } else if ("si".equals(typeUnit)) {
                uom1 = info.si_uom;
                uom2 = info.cu_uom;
                idSwapSymbol = 1;
            }

            String sql;
            if (TextUtils.isEmpty(uom1) || TextUtils.isEmpty(uom2)) {
                sql = "";
            } else {
                String[] split = cusiFactor.split("\\+");
                String[] split1 = split[0].split("/");

                String a1 = split1[0].trim();
                String a2 = split1[1].trim();

                String a3 = split[1].trim();

                // For si: (uom1 - a3) op a2/a1. For cu: uom1 op a1/a2 + a3. Each is the inverse of
                // the rule shown in symbolCUSI.
                if (idSwapSymbol == 1) {
                    sql = new StringBuilder().append("(").append(uom1).append(" - ").append(a3).append(") ").append(formatCUSI).append(" ").append(a2).append("/").append(a1).toString();
                } else {
                    sql = new StringBuilder().append(uom1).append(" ").append(formatCUSI).append(" ").append(a1).append("/").append(a2).append(" + ").append(a3).toString();
                }
            }

            // The unit symbol in the formula stands for the value to convert.
            String eval = sql.replace(symbol, curValue);

            // Example with si unit S, value 10 and factor "2/3 + 4": sql "(S - 4) * 3/2" becomes
            // "(10 - 4) * 3/2", which evaluates to 9.0 before normalising and formatting.
            String fo = String.valueOf(new Expression(eval).eval().doubleValue());
            fo = HealthUtils.normalizeDecimal(fo);

            fo = format.format(Double.parseDouble(fo));

            // A comma produced by a locale-dependent decimal separator is printed as a dot.
            fo = fo.replace(",", ".");

            first.append(fo).append(" ").append(uom2);

            results = new String[2];
            results[0] = first.toString();
            results[1] = symbolCUSI;
        } else {
            // Only the formatted result of AppUtility.calculateFormatted is used, as the converted
            // amount in the first line.
            String finalResult = AppUtility.calculateFormatted(curValue, type, convValue, ratio, DecimalFormats.threeDigitFormatAlt);

            finalValue = new StringBuilder(curValue).toString();

            String first = "";
            String second = "";

            // cu types print "v C = r S" and "1 C = convValue S". si types print "v S = r C" and
            // "convValue S = 1 C". The (+/-) spellings, with or without a space, print the same as
            // the plain type.
            if ("cu".equals(type)) {

                first = new StringBuilder().append(finalValue).append(" ").append(cuSymbol).append(" = ").append(finalResult).append(" ").append(siSymbol).toString();
                second = new StringBuilder().append("1").append(" ").append(cuSymbol).append(" = ").append(convValue).append(" ").append(siSymbol).toString();

            } else if ("si".equals(type)) {

                first = new StringBuilder().append(finalValue).append(" ").append(siSymbol).append(" = ").append(finalResult).append(" ").append(cuSymbol).toString();
                second = new StringBuilder().append(convValue).append(" ").append(siSymbol).append(" = ").append("1 ").append(cuSymbol).toString();

            } else if ("cu (+/-)".equals(type) || "cu(+/-)".equals(type)) {
                first = new StringBuilder().append(finalValue).append(" ").append(cuSymbol).append(" = ").append(finalResult).append(" ").append(siSymbol).toString();
                second = new StringBuilder().append("1").append(" ").append(cuSymbol).append(" = ").append(convValue).append(" ").append(siSymbol).toString();

            } else if ("si (+/-)".equals(type) || "si(+/-)".equals(type)) {
                first = new StringBuilder().append(finalValue).append(" ").append(siSymbol).append(" = ").append(finalResult).append(" ").append(cuSymbol).toString();
                second = new StringBuilder().append(convValue).append(" ").append(siSymbol).append(" = ").append("1 ").append(cuSymbol).toString();

            } else {
                return;
            }

            results = new String[2];
            results[0] = first;
            results[1] = second;
        }

        // Both lines go through HealthUtils.toSpanned before they are set on the dialog.
        dialog.primaryText.setText(HealthUtils.toSpanned(results[0]), TextView.BufferType.SPANNABLE);
        dialog.secondaryText.setText(HealthUtils.toSpanned(results[1]), TextView.BufferType.SPANNABLE);

        dialog.show();
    }

    /**
     * Its six extra view fields are filled by ShowExamAdapter$ShowExamViewHolder_ViewBinding. The
     * header views and row container it uses come from ExamDetailViewHolder.
     */
    public static class ShowExamViewHolder extends ExamDetailViewHolder {
        @BindView(R.id.tvTitle)
        public TextView tvTitle;
        @BindView(R.id.tvValue)
        public TextView tvValue;
        @BindView(R.id.llRangeUnit)
        public LinearLayout llRangeUnit;
        @BindView(R.id.tvRange)
        public TextView tvRange;
        @BindView(R.id.tvUnit)
        public TextView tvUnit;
        @BindView(R.id.ivCompareDetail)
        public ImageView ivCompareDetail;


        public ShowExamViewHolder(View v) {
            super(v);

        }
    }
}

/*
 * Shows two exam records side by side in a RecyclerView, with one row per ItemInfoObject. setData
 * supplies the item list and both records, and each record resolves an item's value from its code,
 * unit type and item type. onBindViewHolder sets the row's group header and background from the
 * item. It then takes the unit, the reference range and the male and female bounds from the item's
 * CU or SI fields, chosen by item type and unit. Each value is coloured in range or out of range
 * against those bounds for the patient's sex.
 */
package com.gardatix.dho.doc.adapter.exam;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatix.dho.doc.object.examdata.ItemInfoObject;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

import unnamed.ExamDetailVisibility;
import unnamed.ExamRecord2;
import android.support.v4.content.ContextCompat;
import unnamed.HealthUtils;

import android.support.v7.widget.RecyclerView;

import com.gardatix.dho.doc.R;

public class CompareExamDetailAdapter extends RecyclerView.Adapter {

    private final String className = CompareExamDetailAdapter.class.getName();

    /**
     * Picks which bounds the range check uses and which half of a combined "M:"/"F:" range text is
     * shown.
     */
    private boolean isMale;
    private ExamRecord2 valueResolverA;
    private ExamRecord2 valueResolverB;
    private List<ItemInfoObject> items;

    /**
     * Both records start as null, so rows show no content until setData is called.
     */
    public CompareExamDetailAdapter(boolean isMale) {
        this.isMale = isMale;
        this.valueResolverA = null;
        this.valueResolverB = null;
        items = new ArrayList<>();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * @param listItem      is full list
     * @param valueResolver is exam object
     */
    public final void setData(List<ItemInfoObject> listItem, ExamRecord2 valueResolver, ExamRecord2 valueResolverB) {
        items = listItem;
        this.valueResolverA = valueResolver;
        this.valueResolverB = valueResolverB;

    }

    @Override
    public final long getItemId(int position) {
        // Ids equal positions, so an item's id changes when the list changes.
        return position;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_compare_exam_detail, parent, false);
        return new CompareExamDetailViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CompareExamDetailViewHolder mHolder = ((CompareExamDetailViewHolder) holder);

        // Binds nothing until setData has supplied both records.
        if (valueResolverA == null || valueResolverB == null) return;

        Context mContext = mHolder.itemView.getContext();
        ItemInfoObject item = items.get(position);

        // Type 2 sets the subgroup title and passes the sub-subgroup title text to
        // showSubSubGroup. Type 1 sets the subgroup title and calls hideSubSubGroup. Any other
        // type calls hideSubGroups.
        if (2 == item.typeView) {
            mHolder.tvTittleSubGroup.setText(item.getSubGroupDisplayName());
            ExamDetailVisibility.showSubSubGroup(mHolder, mContext.getString(item.idTitleSubGroup));

        } else if (1 == item.typeView) {
            mHolder.tvTittleSubGroup.setText(item.getSubGroupDisplayName());
            ExamDetailVisibility.hideSubSubGroup(mHolder);

        } else {
            ExamDetailVisibility.hideSubGroups(mHolder);
        }

        // idColorHigh is used as a colour resource id, so every row gets its background from the
        // item.
        mHolder.llItem.setBackgroundColor(mContext.getResources().getColor(item.idColorHigh));

        // value, range and unit
        String value = "", valueB = "";
        String uom = "";
        String range = "";
        String maleLo = "";
        String maleUp = "";
        String femaleLo = "";
        String femaleUp = "";

        String itemCode = item.item_code;
        // item_type must be a number. parseInt throws for any other text, and that is not caught
        // here.
        int itemType = Integer.parseInt(item.item_type);
        String typeUnit = item.typeUnit;
        value = valueResolverA.getValue(itemCode, typeUnit, itemType);
        valueB = valueResolverB.getValue(itemCode, typeUnit, itemType);

        String title = item.getDisplayName();

        // Type 1 reads the CU or SI fields only on an exact case-insensitive match of the unit, so
        // any other unit leaves every field empty. Type 3 picks CU whenever the unit contains "cu"
        // in any case and SI otherwise. Types 2 and 4 take only the CU unit and range, with no sex
        // bounds. Any other type leaves all of them empty.
        switch (itemType) {
            case 1: {
                if (typeUnit.equalsIgnoreCase("cu")) {
                    uom = item.cu_uom;
                    range = item.cu_range;
                    maleLo = item.cu_male_lo;
                    maleUp = item.cu_male_up;
                    femaleLo = item.cu_female_lo;
                    femaleUp = item.cu_female_up;
                } else if (typeUnit.equalsIgnoreCase("si")) {
                    uom = item.si_uom;
                    range = item.si_range;
                    maleLo = item.si_male_lo;
                    maleUp = item.si_male_up;
                    femaleLo = item.si_female_lo;
                    femaleUp = item.si_female_up;
                }
                break;
            }

            case 2: {
                uom = item.cu_uom;
                range = item.cu_range;
                break;
            }

            case 3: {
                if (typeUnit.toLowerCase().contains("cu")) {
                    maleLo = item.cu_male_lo;
                    maleUp = item.cu_male_up;
                    femaleLo = item.cu_female_lo;
                    femaleUp = item.cu_female_up;

                    uom = item.cu_uom;
                    range = item.cu_range;
                } else {
                    maleLo = item.si_male_lo;
                    maleUp = item.si_male_up;
                    femaleLo = item.si_female_lo;
                    femaleUp = item.si_female_up;

                    uom = item.si_uom;
                    range = item.si_range;
                }
                break;
            }

            case 4: {
                uom = item.cu_uom;
                range = item.cu_range;
                break;
            }
        }

        mHolder.tvTitle.setText(HealthUtils.toSpannedKeepingBreaks(title));

        // The selected state is cleared for every other code because holders are recycled and
        // would otherwise keep an earlier row's state.
        if (itemCode.equalsIgnoreCase("12111C")) {
            mHolder.tvTitle.setSelected(true);
        } else {
            mHolder.tvTitle.setSelected(false);
        }

        // value
        if (TextUtils.isEmpty(value) || value.equalsIgnoreCase("null")) {
            mHolder.tvValue.setVisibility(View.INVISIBLE);

        } else {
            mHolder.tvValue.setText(value);
            // Text color of the individual values
            if (HealthUtils.isValueInRangeForCode(item.item_code, isMale, value, itemType, range, maleLo, maleUp, femaleLo, femaleUp)) {
                mHolder.tvValue.setTextColor(ContextCompat.getColor(mContext, R.color.exam_value_in_range));
            } else {
                mHolder.tvValue.setTextColor(ContextCompat.getColor(mContext, R.color.exam_value_out_of_range));
            }

            mHolder.tvValue.setVisibility(View.VISIBLE);
        }

        // Record B's value is checked against the same range and bounds as record A's.
        if (TextUtils.isEmpty(valueB) || valueB.equalsIgnoreCase("null")) {
            mHolder.tvValueB.setVisibility(View.INVISIBLE);

        } else {
            mHolder.tvValueB.setText(valueB);

            // Text color of the individual values
            if (HealthUtils.isValueInRangeForCode(item.item_code, isMale, valueB, itemType, range, maleLo, maleUp, femaleLo, femaleUp)) {
                mHolder.tvValueB.setTextColor(ContextCompat.getColor(mContext, R.color.exam_value_in_range));
            } else {
                mHolder.tvValueB.setTextColor(ContextCompat.getColor(mContext, R.color.exam_value_out_of_range));
            }

            mHolder.tvValueB.setVisibility(View.VISIBLE);
        }

        // Any exception from the range handling is printed, and the rest of this step is skipped.
        try {
            mHolder.tvRange.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(range)) {
                mHolder.tvRange.setVisibility(View.GONE);
            }

            // Range text holding both "M:" and "F:" parts shows only the part for the patient's sex
            if ((range.contains("M:") && range.contains("F:"))) {
                if (isMale) {
                    range = range.substring(range.indexOf("M:"), (range.indexOf("F:")));
                    range = range.replace("<br>", "");
                } else {
                    range = range.substring(range.indexOf("F:"), range.length());
                }
            }

            // The visibility is checked again after the split, because the trimmed text can be
            // empty or the literal "null".
            if (TextUtils.isEmpty(range) || range.equalsIgnoreCase("null")) {
                mHolder.tvRange.setVisibility(View.GONE);
            }
            mHolder.tvRange.setText(HealthUtils.toSpannedKeepingBreaks(range));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(uom) || uom.equalsIgnoreCase("null")) {
            mHolder.tvUnit.setVisibility(View.GONE);
        } else {
            mHolder.tvUnit.setVisibility(View.VISIBLE);
            // The minimum height, zero padding and top-centre gravity are set again on every bind,
            // not just once in the layout.
            mHolder.tvUnit.setMinHeight(mContext.getResources().getDimensionPixelSize(R.dimen.compare_unit_min_height));
            mHolder.tvUnit.setPadding(0, 0, 0, 0);
            mHolder.tvUnit.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

            mHolder.tvUnit.setText(HealthUtils.toSpanned(uom), TextView.BufferType.SPANNABLE);
        }
    }

    static class CompareExamDetailViewHolder extends ExamDetailViewHolder {

        @BindView(R.id.tvTitle)
        public TextView tvTitle;

        public TextView tvValue, tvValueB, tvUnit, tvRange;

        @BindView(R.id.llRangeUnit)
        public LinearLayout llRangeUnit;

        public CompareExamDetailViewHolder(View view) {
            super(view);
        }

    }

}

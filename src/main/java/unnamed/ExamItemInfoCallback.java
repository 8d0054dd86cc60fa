/*
 * Handles the result of the item-info request for ExamDataFragment. On failure it calls
 * showLoading with null and shows an exam dialog. On success it hands the areas and item-area data
 * to the fragment and turns the exam_items and newc arrays into ItemInfoObject lists with group
 * headers and alternating row colors. It stores those lists in HealthyApplication under NR_DHO and
 * NR_NEWC, notifies for the saved exam unit, and finally calls ExamDataFragment.requestData.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.member_view.ExamDataFragment;
import com.gardatix.dho.doc.object.examdata.ItemInfoObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ExamItemInfoCallback implements ResultCallback {
    final ExamDataFragment fragment;

    public ExamItemInfoCallback(ExamDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(int errorCode, String message, boolean isServerError) {
        DebugLog.logDebug(ExamDataFragment.getFragmentTag(), "GET ITEM INFO AIO Fail: error_code: " + errorCode + ", message: " + message);
        this.fragment.showLoading((String)null);
        ExamDataFragment.showExamDialog(this.fragment, "BVkVuPWAheXCgbKE4VsWbAnQDBUYvY");
    }

    @Override
    public final void onSuccess(String response) {
        DebugLog.logDebug(ExamDataFragment.getFragmentTag(), "GET ITEM INFO AIO Success: " + response);
        // With no attached activity there is no context for preferences or ItemInfoObject, so it
        // only calls showLoading with null and returns. The lists, the unit notification and
        // requestData are all skipped.
        if(this.fragment.getActivity() == null) {
            this.fragment.showLoading((String)null);
            return;
        }
        // The response must contain a data object; areas_data and items_areas_data are passed to
        // the fragment even when missing, in which case they are null.
        JSONObject data = JsonUtils.parseJson(response).optJSONObject("data");
        JSONObject areasData = data.optJSONObject("areas_data");
        ExamDataFragment.setAreasData(this.fragment, areasData);
        JSONObject itemsAreasData = data.optJSONObject("items_areas_data");
        ExamDataFragment.setItemAreasData(this.fragment, itemsAreasData);
        JSONObject itemsData = data.optJSONObject("items_data");
        FragmentActivity activity = this.fragment.getActivity();
        // Both lists are built only when items_data exists. When it is missing the stored lists
        // are left as they are, and the unit notification and requestData still run.
        if(activity != null && itemsData != null) {
            JSONArray examItems = itemsData.optJSONArray("exam_items");
            JSONArray newcItems = itemsData.optJSONArray("newc");
            HealthyApplication application = HealthyApplication.getInstance();
            DebugLog.logInfo("ParserUtility", "setupItemInfo>>mUnitCode: " + PrefHelper.getStringPref(activity, "exam_type_unit", ""));
            if(examItems != null) {
                // seenGroups records which sub_group_code values have already had their first
                // item, position counts rows within the current group, and groupColor holds the
                // color of the last recognised header.
                Map<String, Boolean> seenGroups = new HashMap<>();
                List<ItemInfoObject> items = new ArrayList<>();
                int position = 0;
                int groupColor = R.color.exam_row_default;
                // Items are processed in response order, and each one, header or not, is added to
                // the list exactly once.
                for(int index = 0; index < examItems.length(); ++index) {
                    JSONObject itemJson = examItems.optJSONObject(index);
                    ItemInfoObject item = new ItemInfoObject(activity, itemJson, application);
                    String groupCode = item.sub_group_code;
                    // the first item of a sub group becomes its header
                    if(seenGroups.get(groupCode) == null) {
                        seenGroups.put(groupCode, Boolean.TRUE);
                        // Ten known group codes make the first item a titled header (typeView 2)
                        // with its own string and color. Any other code makes it an untitled first
                        // row (typeView 1) with position 0, and groupColor keeps its previous
                        // value, for example the color of the group before it or exam_row_default
                        // at the start.
                        switch(groupCode) {
                            case "G1101":
                                item.typeView = 2;
                                item.idTitleSubGroup = R.string.exam_group_g1101;
                                position = 0;
                                groupColor = R.color.exam_group_g1101;
                                break;
                            case "G0201":
                                item.typeView = 2;
                                item.idTitleSubGroup = R.string.exam_group_g0201;
                                position = 0;
                                groupColor = R.color.exam_group_g0201;
                                break;
                            case "G0301":
                                item.typeView = 2;
                                item.idTitleSubGroup = R.string.exam_group_g0301;
                                position = 0;
                                groupColor = R.color.exam_group_g0301;
                                break;
                            case "G0401":
                                item.typeView = 2;
                                item.idTitleSubGroup = R.string.exam_group_g0401;
                                position = 0;
                                groupColor = R.color.exam_group_g0401;
                                break;
                            case "G0501":
                                item.typeView = 2;
                                item.idTitleSubGroup = R.string.exam_group_g0501;
                                position = 0;
                                groupColor = R.color.exam_group_g0501;
                                break;
                            case "G0601":
                                item.typeView = 2;
                                item.idTitleSubGroup = R.string.exam_group_g0601;
                                position = 0;
                                groupColor = R.color.exam_group_g0601;
                                break;
                            case "G0701":
                                item.typeView = 2;
                                item.idTitleSubGroup = R.string.exam_group_g0701;
                                position = 0;
                                groupColor = R.color.exam_group_g0701;
                                break;
                            case "G0801":
                                item.typeView = 2;
                                item.idTitleSubGroup = R.string.exam_group_g0801;
                                position = 0;
                                groupColor = R.color.exam_group_g0801;
                                break;
                            case "G0901":
                                item.typeView = 2;
                                item.idTitleSubGroup = R.string.exam_group_g0901;
                                position = 0;
                                groupColor = R.color.exam_group_g0901;
                                break;
                            case "G1001":
                                item.typeView = 2;
                                item.idTitleSubGroup = R.string.exam_group_g1001;
                                position = 0;
                                groupColor = R.color.exam_group_g1001;
                                break;
                            default:
                                item.typeView = 1;
                                position = 0;
                                break;
                        }
                    } else {
                        // Later items of an already seen group are plain rows (typeView 0) and
                        // move position up by one. Because only first sightings are tracked, a
                        // code that reappears after another group gets no new header and continues
                        // that other group's count and color.
                        item.typeView = 0;
                        position++;
                    }

                    item.positionInGroup = position;
                    // rows alternate between the group color and the default color
                    if(position % 2 == 0) {
                        item.idColorHigh = groupColor;
                    } else {
                        item.idColorHigh = R.color.exam_row_default;
                    }

                    items.add(item);
                }

                // The finished exam_items list, headers included, is stored in application state
                // under the NR_DHO key.
                application.putItemList("NR_DHO", items);
            }

            // The newc array follows the same header, position and color rules with its own fresh
            // tracking map, position and color, and is stored under NR_NEWC.
            if(newcItems != null) {
                Map<String, Boolean> seenGroups = new HashMap<>();
                List<ItemInfoObject> items = new ArrayList<>();
                int position = 0;
                int groupColor = R.color.exam_row_default;
                for(int index = 0; index < newcItems.length(); ++index) {
                    JSONObject itemJson = newcItems.optJSONObject(index);
                    ItemInfoObject item = new ItemInfoObject(activity, itemJson, application);
                    String groupCode = item.sub_group_code;
                    if(seenGroups.get(groupCode) == null) {
                        seenGroups.put(groupCode, Boolean.TRUE);
                        switch(groupCode) {
                            case "G1101":
                                item.typeView = 2;
                                item.idTitleSubGroup = R.string.exam_group_g1101;
                                position = 0;
                                groupColor = R.color.exam_group_g1101;
                                break;
                            case "G0201":
                                item.typeView = 2;
                                item.idTitleSubGroup = R.string.exam_group_g0201;
                                position = 0;
                                groupColor = R.color.exam_group_g0201;
                                break;
                            case "G0301":
                                item.typeView = 2;
                                item.idTitleSubGroup = R.string.exam_group_g0301;
                                position = 0;
                                groupColor = R.color.exam_group_g0301;
                                break;
                            case "G0401":
                                item.typeView = 2;
                                item.idTitleSubGroup = R.string.exam_group_g0401;
                                position = 0;
                                groupColor = R.color.exam_group_g0401;
                                break;
                            case "G0501":
                                item.typeView = 2;
                                item.idTitleSubGroup = R.string.exam_group_g0501;
                                position = 0;
                                groupColor = R.color.exam_group_g0501;
                                break;
                            case "G0601":
                                item.typeView = 2;
                                item.idTitleSubGroup = R.string.exam_group_g0601;
                                position = 0;
                                groupColor = R.color.exam_group_g0601;
                                break;
                            case "G0701":
                                item.typeView = 2;
                                item.idTitleSubGroup = R.string.exam_group_g0701;
                                position = 0;
                                groupColor = R.color.exam_group_g0701;
                                break;
                            case "G0801":
                                item.typeView = 2;
                                item.idTitleSubGroup = R.string.exam_group_g0801;
                                position = 0;
                                groupColor = R.color.exam_group_g0801;
                                break;
                            case "G0901":
                                item.typeView = 2;
                                item.idTitleSubGroup = R.string.exam_group_g0901;
                                position = 0;
                                groupColor = R.color.exam_group_g0901;
                                break;
                            case "G1001":
                                item.typeView = 2;
                                item.idTitleSubGroup = R.string.exam_group_g1001;
                                position = 0;
                                groupColor = R.color.exam_group_g1001;
                                break;
                            default:
                                item.typeView = 1;
                                position = 0;
                                break;
                        }
                    } else {
                        item.typeView = 0;
                        position++;
                    }

                    item.positionInGroup = position;
                    if(position % 2 == 0) {
                        item.idColorHigh = groupColor;
                    } else {
                        item.idColorHigh = R.color.exam_row_default;
                    }

                    items.add(item);
                }

                application.putItemList("NR_NEWC", items);
            }
        }

        // The unit code is read from preferences with an empty default, and notifyItemsChanged
        // runs only when a code has been saved.
        String unitCode = PrefHelper.getStringPref(this.fragment.getActivity(), "exam_type_unit", "");
        if(!TextUtils.isEmpty(unitCode)) {
            HealthyApplication.getInstance().notifyItemsChanged(unitCode);
        }

        // requestData runs last, after the lists are stored, on every success path that passed the
        // activity check.
        ExamDataFragment.requestData(this.fragment);
    }
}

/*
 * Shows a sorted, searchable list of service-time settings and returns the selected ids to the
 * caller as a comma-separated string. onCreate reads the preselected ids and wires the views.
 * loadServiceTimes loads the items, marks the preselected ones and builds the adapter.
 * onBackPressed hands back serviceTimeIds. The change handler and the search watcher are separate
 * classes that reach the lists, adapter, search field and serviceTimeIds through the static
 * accessors.
 */
package com.gardatix.dho.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.view.RoundedImageViewApp;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AppUtility;
import unnamed.SettingObject;
import unnamed.CountryChangeHandler;
import unnamed.DivisionAdapter;
import unnamed.DebugLog;
import unnamed.ServiceTimeComparator;
import unnamed.ServiceTimeSearchWatcher;

public class ListServiceTimeActivity extends BaseActivity {
    private static final String TAG = ListServiceTimeActivity.class.getSimpleName();
    private RoundedImageViewApp avatarView;
    private ImageView backButton;
    private RecyclerView recyclerView;
    private EditText searchEdit;
    private LinearLayout backLayout;
    private View emptyView;
    private DivisionAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<SettingObject> dataList;
    private ArrayList<SettingObject> filteredList;
    /**
     * Comma-separated selected ids, e.g. "3,7"; this string is what the result carries back.
     */
    private String serviceTimeIds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_service_times);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Bundle extras = getIntent().getExtras();
        this.serviceTimeIds = extras.getString("key.extra.ids.service.time");
        DebugLog.logDebug(TAG, "STR_COUNTRIES: " + this.serviceTimeIds);
        backButton = (ImageView) findViewById(R.id.back_btn);
        backLayout = (LinearLayout) findViewById(R.id.selected_country_container);
        avatarView = (RoundedImageViewApp) findViewById(R.id.icon_imgv) ;


        searchEdit = (EditText) findViewById(R.id.search_edt);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);

        avatarView.setImageResource(R.drawable.imgv_avatar_clock);
        emptyView.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // The header container acts as the back control, and onClick maps its id to onBackPressed.
        backLayout.setOnClickListener(helper);

        this.loadServiceTimes();
    }

    private void loadServiceTimes() {
        this.filteredList = new ArrayList<>();
        // The items come from AppUtility.loadItemsWithFlag with flag 16; a null or empty result
        // closes the screen.
        this.dataList = AppUtility.loadItemsWithFlag(this, 16);
        if (this.dataList == null || this.dataList.size() == 0) {
            this.finish();
            return;
        }
        Collections.sort(dataList, new ServiceTimeComparator(this));
        // Each comma-separated token is trimmed and parsed, so "3, 7" marks the items with ids 3
        // and 7, and the inner loop stops at the first item with that id. Items not named keep the
        // selected value they were loaded with. Every token must be an integer: an empty one, as
        // in "3,,7", makes Integer.parseInt throw NumberFormatException. With no ids at all, every
        // item is deselected instead.
        if (!TextUtils.isEmpty(this.serviceTimeIds)) {
            String[] items = this.serviceTimeIds.split(",");
            if (items != null && items.length > 0) {
                for (String item : items) {
                    for (SettingObject it : this.dataList) {
                        final int idx = Integer.parseInt(item.trim());
                        if (idx == it.getId()) {
                            it.selected = true;
                            break;
                        }
                    }
                }
            }
        } else {
            for (SettingObject it : this.dataList) {
                it.selected = false;
            }
        }


        // filteredList starts as a full copy of the sorted items, while the adapter is given
        // dataList itself.
        for (SettingObject it : this.dataList) {
            filteredList.add(it);
        }
        final CountryChangeHandler handler = new CountryChangeHandler(this);
        adapter = new DivisionAdapter(this.dataList, handler);

        recyclerView.setAdapter(adapter);

        searchEdit.addTextChangedListener(new ServiceTimeSearchWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selected_country_container:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // An empty or null selection keeps the screen open with a toast. Otherwise RESULT_OK is
        // always set with the current ids, even when they are unchanged.
        if (TextUtils.isEmpty(this.serviceTimeIds)) {
            Toast.makeText(this, this.getResources().getString(R.string.select_least_one_item), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("key.extra.ids.service.time", this.serviceTimeIds);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    public static String getTag() {
        return TAG;
    }
    /**
     * Stores and returns the new value; this is how outside classes change what onBackPressed
     * returns.
     */
    public static String setServiceTimeIds(ListServiceTimeActivity instance, String serviceTimeIds) {
        return (instance.serviceTimeIds = serviceTimeIds);
    }
    public static ArrayList getFilteredList(ListServiceTimeActivity instance) {
        return instance.filteredList;
    }
    public static EditText getSearchEdit(ListServiceTimeActivity instance) {
        return instance.searchEdit;
    }

    public static ArrayList getDataList(ListServiceTimeActivity instance) {
        return instance.dataList;
    }

    public static DivisionAdapter getAdapter(ListServiceTimeActivity instance) {
        return instance.adapter;
    }
}

/*
 * Shows a sorted, searchable list of countries and returns the chosen country id to the caller.
 * onCreate reads the preselected id and a view type from the launching intent. loadCountries then
 * fills dataList and filteredList, marks the matching item and hands dataList to a
 * PhoneNumberAdapter. The selection listener and the search watcher are separate classes that
 * reach the private state only through the static accessors. setSelectedIds is how a new choice
 * reaches onBackPressed.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatix.dho.doc.R;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.CountryInfo;
import unnamed.CountryNameComparator;
import unnamed.CountrySearchWatcher;
import unnamed.CountrySelectedListener;
import unnamed.CollectionUtils;
import unnamed.DebugLog;
import unnamed.AppUtility;
import unnamed.PhoneNumberAdapter;

public class ListCountryActivity extends BaseActivity {
    private static final String TAG = com.gardatix.dho.doc.activity.ListCountryActivity.class.getSimpleName();
    private int viewType;
    private ImageView backButton;
    private RecyclerView recyclerView;
    private EditText searchEdit;
    private RelativeLayout emptyLayout;
    private TextView titleView, hintView;
    /**
     * originalIds keeps the id passed in, so onBackPressed can tell whether the selection changed.
     * selectedIds follows the current choice.
     */
    private String originalIds;
    private String selectedIds;
    /**
     * dataList holds every loaded country in sorted order and backs the adapter; filteredList
     * starts as a full copy of it.
     */
    private ArrayList<CountryInfo> dataList = new ArrayList<>();
    private ArrayList<CountryInfo> filteredList = new ArrayList<>();

    private PhoneNumberAdapter adapter;

    private RecyclerView.LayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_list);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Bundle extras = getIntent().getExtras();
        this.selectedIds = extras.getString("key.extra.ids.country");
        this.originalIds = selectedIds;
        // Type 2 selects the calling-country title and adapter mode. Any other value, including
        // the default 1 when the extra is absent, gives the visiting-country variant.
        this.viewType = getIntent().getIntExtra("type_view_country", 1);
        DebugLog.logDebug(TAG, "STR_COUNTRIES: " + this.selectedIds);
        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(helper);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        hintView = (TextView) findViewById(R.id.hint_txt);
        hintView.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.title_txt);
        titleView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        if (2 == this.viewType) {
            titleView.setText(getString(R.string.txt_my_country_call));
        } else {
            titleView.setText(getString(R.string.txt_my_country_visit));
        }
        searchEdit = (EditText) findViewById(R.id.search_edt);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        backButton.setOnClickListener(helper);

        loadCountries();
    }

    private void loadCountries() {
        ArrayList<CountryInfo> list = AppUtility.loadCountries(this);
        // With no countries there is nothing to choose, so the screen closes instead of showing an
        // empty list.
        if (CollectionUtils.isNullOrEmpty(list)) {
            this.finish();
            return;
        }

        Collections.sort(list, new CountryNameComparator(this));
        dataList.addAll(list);
        filteredList.addAll(dataList);

        int indexCountry = -1;

        // The id is compared as one whole string, so "84" selects only the country whose id is 84,
        // and every other item is deselected. indexCountry ends at the sorted position of the last
        // match, or stays -1 so that no scroll happens.
        if (!TextUtils.isEmpty(selectedIds)) {
            for (CountryInfo item : dataList) {
                if (selectedIds.equals(String.valueOf(item.getId()))) {
                    item.selected = true;
                    indexCountry = dataList.indexOf(item);
                } else {
                    item.selected = false;
                }
            }
        } else {
            for (CountryInfo item : dataList) {
                item.selected = false;
            }
        }

        if (2 == this.viewType) {
            adapter = new PhoneNumberAdapter(this, dataList, 2);
        } else {
            adapter = new PhoneNumberAdapter(this, dataList, 1);
        }
        adapter.listener = new CountrySelectedListener(this);
        recyclerView.setAdapter(adapter);

        if (indexCountry >= 0) {
            recyclerView.scrollToPosition(indexCountry);
        }

        searchEdit.addTextChangedListener(new CountrySearchWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // An empty or null selection keeps the user on this screen with a toast instead of
        // returning.
        if (TextUtils.isEmpty(this.selectedIds)) {
            Toast.makeText(this, getString(R.string.select_least_one_item), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("key.extra.ids.country", this.selectedIds);
        // RESULT_OK is set only when the id differs from the one passed in, e.g. "84" changed to
        // "12". An unchanged choice finishes with the Activity default, RESULT_CANCELED, and the
        // built intent is not delivered.
        if (this.selectedIds != null && !this.selectedIds.equals(this.originalIds)) {
            this.setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * These accessors let the listener and watcher classes read and change private fields;
     * setSelectedIds returns the value it stored.
     */
    public static EditText getSearchEdit(ListCountryActivity instance) {
        return instance.searchEdit;
    }

    public static String setSelectedIds(ListCountryActivity instance, String selectedIds) {
        return (instance.selectedIds = selectedIds);
    }

    public static ArrayList getDataList(ListCountryActivity instance) {
        return instance.dataList;
    }

    public static ArrayList getFilteredList(ListCountryActivity instance) {
        return instance.filteredList;
    }

    public static PhoneNumberAdapter getAdapter(ListCountryActivity instance) {
        return instance.adapter;
    }
}

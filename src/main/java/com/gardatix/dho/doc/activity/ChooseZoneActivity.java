/*
 * Lets the user pick zones or services from a list passed in by the caller and returns the same
 * list with selection flags updated. The caller supplies a SettingObject list under
 * "key_intent_service" and an int type under "servicesetting.intent" that chooses the title and
 * messages. zoneItems holds the same objects as serviceItems, so a selection made through the
 * adapter and a select-all on serviceItems change the same items. Back returns the list with
 * RESULT_OK only when at least one item is selected.
 */
package com.gardatix.dho.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatix.dho.doc.R;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.ChooseZoneCallback;
import unnamed.ZoneSearchWatcher;
import unnamed.ContactListAdapter;
import unnamed.SettingObject;
import unnamed.ToastUtils;
import unnamed.SpacingItemDecoration;

public class ChooseZoneActivity extends BaseActivity {

	private View overlayView;
	private TextView selectAllText;
	private LinearLayout backButton;
	private RecyclerView zoneList;
	private TextView titleText;
	private TextView subtitleText;
	private RelativeLayout emptyLayout;
	private ImageView iconView;
	private EditText searchEdit;

	private boolean allSelected = false;
	private int serviceType;

	private ContactListAdapter zoneAdapter;
	private RecyclerView.LayoutManager layoutManager;
	private ArrayList<SettingObject> filteredItems;
	private ArrayList<SettingObject> zoneItems;
	private ArrayList<SettingObject> serviceItems;

	// Accessors used by ZoneSearchWatcher.
	public static EditText getSearchEdit(ChooseZoneActivity activity) {
		return activity.searchEdit;
	}

	/**
	 * filteredItems is built here but never read in this class; ZoneSearchWatcher reaches it
	 * through this accessor.
	 */
	public static ArrayList<SettingObject> getFilteredItems(ChooseZoneActivity activity) {
		return activity.filteredItems;
	}

	public static ArrayList<SettingObject> getZoneItems(ChooseZoneActivity activity) {
		return activity.zoneItems;
	}

	public static TextView getSelectAllText(ChooseZoneActivity activity) {
		return activity.selectAllText;
	}

	public static View getOverlayView(ChooseZoneActivity activity) {
		return activity.overlayView;
	}

	public static ContactListAdapter getZoneAdapter(ChooseZoneActivity activity) {
		return activity.zoneAdapter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_zone);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The extra must be present, since its size is read straight away; a missing type defaults
		// to -1 and gets the default labels.
		serviceItems = (ArrayList<SettingObject>) getIntent().getSerializableExtra("key_intent_service");
		serviceType = getIntent().getIntExtra("servicesetting.intent", -1);
		zoneItems = new ArrayList<SettingObject>();

		// Copies references, not items, so a selected flag changed on either list shows in both.
		for (int i = 0; i < serviceItems.size(); i++) {
			zoneItems.add(i, serviceItems.get(i));
		}

		iconView = (ImageView) findViewById(R.id.icon_img_id);
		backButton = (LinearLayout) findViewById(R.id.zone_back_layout_id);
		overlayView = findViewById(R.id.overlay_view_id);
		overlayView.setVisibility(View.VISIBLE);

		selectAllText = (TextView) findViewById(R.id.select_all_text);
		selectAllText.setOnClickListener(helper);
		selectAllText.setVisibility(View.VISIBLE);

		titleText = (TextView) findViewById(R.id.zone_title_text_id);

		// Codes 12589 and 1258 get their own title and select-all label; 12580 and any other value
		// share the default pair.
		if (serviceType == 12580) {
			titleText.setText(getString(R.string.str_bone_muscle_health_area_choose_muscle_joint_area));
			selectAllText.setText(getString(R.string.str_all_manage_service));
		} else if (serviceType == 12589) {
			titleText.setText(getString(R.string.service_ortho));
			selectAllText.setText(getString(R.string.str_all_orthopedic_surgeon));
		} else if (serviceType == 1258) {
			titleText.setText(getString(R.string.service_ortho_nur));
			selectAllText.setText(getString(R.string.str_all_orthopedic_nursing));
		} else {
			titleText.setText(getString(R.string.str_bone_muscle_health_area_choose_muscle_joint_area));
			selectAllText.setText(getString(R.string.str_all_manage_service));
		}

		subtitleText = (TextView) findViewById(R.id.subtitle_text_id);
		subtitleText.setVisibility(View.GONE);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout_id);
		emptyLayout.setVisibility(View.GONE);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		zoneList = (RecyclerView) findViewById(R.id.service_recycler_view);
		layoutManager = new LinearLayoutManager(this);
		zoneList.setLayoutManager(layoutManager);

		SpacingItemDecoration itemDecoration = new SpacingItemDecoration(this.getResources());
		// Spacing is set to zero, so the decoration adds no gap between rows.
		itemDecoration.spacing = 0;

		zoneList.addItemDecoration(itemDecoration);
		zoneList.setHasFixedSize(true);

		backButton.setOnClickListener(helper);

		setupZoneList();
	}

	private void setupZoneList() {
		filteredItems = new ArrayList<>();

		// Sorting needs SettingObject to be Comparable. Both lists hold the same objects and are
		// sorted the same way, so their indexes match for updateSelectAllState.
		Collections.sort(serviceItems);
		Collections.sort(zoneItems);

		for (SettingObject object : zoneItems) {
			filteredItems.add(object);
		}

		Collections.sort(filteredItems);

		// The adapter shows zoneItems; filteredItems is only a sorted copy kept for the search
		// watcher.
		zoneAdapter = new ContactListAdapter(getApplicationContext(), zoneItems, new ChooseZoneCallback(this));
		zoneList.setAdapter(zoneAdapter);

		this.updateSelectAllState();

		// Capture Text in EditText
		searchEdit.addTextChangedListener(new ZoneSearchWatcher(this));
	}

	/**
	 * Copies each item's selected flag from zoneItems to serviceItems where the ids match at the
	 * same index, then marks all selected only if every service item is selected. An empty list
	 * counts as all selected.
	 */
	public final void updateSelectAllState() {
		allSelected = true;

		for (int i = 0; i < serviceItems.size(); i++) {
			if (i < zoneItems.size() && zoneItems.get(i).getId() == serviceItems.get(i).getId()) {
				if (zoneItems.get(i).selected) {
					serviceItems.get(i).selected = true;
				} else {
					serviceItems.get(i).selected = false;
				}
			}
		}

		for (SettingObject object : serviceItems) {
			if (!object.selected) {
				allSelected = false;
				break;
			}
		}

		// The first drawable marks the all-selected state and the second the partial one; the
		// select-all click uses the same pair.
		if (allSelected) {
			selectAllText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bgtg3,
																  0,
																  0,
																  0);
		} else {
			selectAllText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bgtbg,
																  0,
																  0,
																  0);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.zone_back_layout_id:
				onBackPressed();
				break;
			case R.id.select_all_text:
				// Flips the flag and applies it to every service item. Because zoneItems holds the
				// same objects, notifyDataSetChanged redraws the adapter with the new state.
				allSelected = !allSelected;

				if (allSelected) {
					selectAllText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bgtg3, 0, 0, 0);
				} else {
					selectAllText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bgtbg, 0, 0, 0);
				}

				for (int i = 0; i < serviceItems.size(); i++) {
					serviceItems.get(i).selected = allSelected;
				}

				zoneAdapter.notifyDataSetChanged();

				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		int count = 0;

		for (SettingObject object : serviceItems) {
			if (object.selected) {
				count++;
			}
		}

		// With nothing selected the screen stays open and shows a type-specific toast. 12580 and
		// 12589 have their own messages, while 1258 and other codes share the last one.
		if (count == 0) {
			if (serviceType == 12580) {
				Toast.makeText(
						this,
						getResources().getString(R.string.service_message_select_muscle_health_zone),
						Toast.LENGTH_SHORT).show();
			} else if (serviceType == 12589) {
				ToastUtils.showToast(this, getString(R.string.str_mes_select_orthopedic_nursing));
			} else {
				ToastUtils.showToast(this, getString(R.string.str_mes_select_muscle_joint));
			}
		} else {
			Intent intent = new Intent();
			// The result uses the same extra key as the input, carrying serviceItems with their
			// updated selected flags.
			intent.putExtra("key_intent_service", serviceItems);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
}

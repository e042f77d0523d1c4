/*
 * Hosts the settings list and, on tablets, a details pane next to it. The tablet check picks the
 * layout in onCreate and sets showInTwoCollumns. That flag then decides how padding is applied and
 * what a selection does: on tablets the details fragment is swapped into the pane, otherwise
 * SettingsDetailsActivity is started for the chosen id. A local broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, refreshes the translated titles.
 */
package com.obbelio.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbelio.android.Device;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.analitics.TagManagerUtils;
import com.obbelio.android.fragments.settings.SettingsDetailsFragment;
import com.obbelio.android.fragments.settings.SettingsFragment;
import com.obbelio.androidapp.R;

public class SettingsActivity extends AppCompatActivity implements SettingsFragment.OnSettingSelectedListener {

	/**
	 * Set only by getOptimalLayout, so it must be computed before updatePadding or
	 * onSettingSelected read it.
	 */
	private boolean showInTwoCollumns;
	private SettingsDetailsFragment detailsFragment = null;
	private SettingsFragment fragmemt;
	/**
	 * Reacts to local broadcasts with the "TranslationsChanged" action by reapplying translated
	 * titles.
	 */
	private BroadcastReceiver trasnlationsChangedReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			loadTranslations();
		}
	};



	@Override
	protected void onStart() {
		super.onStart();
		TagManagerUtils.openScreen("settings");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(ActivityUtils.getActivityTheme());

		super.onCreate(savedInstanceState);

		// getOptimalLayout both picks the layout and sets showInTwoCollumns, so it has to run
		// before updatePadding on the next line.
		setContentView(getOptimalLayout());
		updatePadding();

		ActionBar actionBarr = getSupportActionBar();
		actionBarr.setDisplayHomeAsUpEnabled(true);
		actionBarr.setTitle(TranslationManager.getInstance().getTranslationForKey("txt_settings"));

		ActivityUtils.lockOrientationIfNeeded(this);

		FragmentManager fm = getSupportFragmentManager();
		fragmemt = new SettingsFragment();
		FragmentTransaction ftMaster = fm.beginTransaction();
		ftMaster.add(R.id.contentFrame, fragmemt);
		ftMaster.commit();

		// This registration is paired with the unregister call in onDestroy. Without that call the
		// receiver would keep this activity alive after it is destroyed.
		LocalBroadcastManager.getInstance(this).registerReceiver(trasnlationsChangedReceiver, new IntentFilter("TranslationsChanged"));
		
	}



	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// intentionally saves no state
	}

	@Override
	public void onDestroy() {		
		LocalBroadcastManager.getInstance(this).unregisterReceiver(trasnlationsChangedReceiver);

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			consumed = true;
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
		}
		return consumed;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// This callback runs only when the activity handles a configuration change itself rather
		// than being recreated. Padding depends on orientation, so it is recomputed here.
		updatePadding();
	}

	@Override
	public void onSettingSelected(int id) {
		if (showInTwoCollumns) {
			// In two columns, id -1 shows the first entry (id 0), so the pane is never left empty.
			// In one column, -1 is ignored.
			detailsFragment = SettingsFragment.getDetailsFragment(id == -1 ? 0 : id, this);
			TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
			tvTitle.setText(detailsFragment.getTitle());

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ftDetails = fm.beginTransaction();
			ftDetails.replace(R.id.detailsFrame, detailsFragment);
			ftDetails.commit();
		} else if (id != -1) {
			// The list selection is cleared before the separate details screen opens.
			fragmemt.clearSelection();

			Intent intent = new Intent(this, SettingsDetailsActivity.class);
			intent.putExtra(SettingsDetailsActivity.CURRENT_INDEX_ID, id);
			startActivity(intent);
		}
	}
	
	private int getOptimalLayout() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		showInTwoCollumns = Device.isTablet();

		return showInTwoCollumns ? R.layout.act_settings : R.layout.act_settings_mbl;
	}

	private void updatePadding() {
		if (showInTwoCollumns) {
			Display display = getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);


			// In landscape the list gets left padding and the details container a matching right
			// margin of 50 scaled density units. For example, scaledDensity 2.0 gives 100 px. In
			// portrait both are 0.
			int padding = (outMetrics.widthPixels > outMetrics.heightPixels) ? (int) (50 * outMetrics.scaledDensity) : 0;
			View listContainer = findViewById(R.id.contentFrame);
			listContainer.setPadding(padding, listContainer.getPaddingTop(), listContainer.getPaddingRight(), listContainer.getPaddingBottom());

			View detailsContainer = findViewById(R.id.detailsContainer);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) detailsContainer.getLayoutParams();
			lp.setMargins(lp.leftMargin, lp.topMargin, padding, lp.bottomMargin);
			detailsContainer.setLayoutParams(lp);
		}
	}

	private void loadTranslations() {
		getSupportActionBar().setTitle(TranslationManager.getInstance().getTranslationForKey("txt_settings"));
		// The details header exists only in the two-column layout and only after a setting has
		// been selected.
		if (showInTwoCollumns && detailsFragment != null) {
			TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
			tvTitle.setText(detailsFragment.getTitle());
		}
	}
	
}

/*
 * Builds the main screen from a radio group of five section buttons and a TabActivity host that
 * embeds each section's activities. Checking a button clears the host and refills it from the
 * matching row of SECTIONS. Rows are picked by the button's position among the group's children,
 * so the two orders must agree.
 */
package com.example.bxwphone;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;

/**
 * The main screen that loading opens. The bottom RadioGroup main_tab picks a section, and the tab
 * host above it then holds that section's screens, one sub-tab each.
 */
public class MainTabActivity extends TabActivity implements OnCheckedChangeListener {
	// The screens of radio_button0 to radio_button4, in the order of the buttons.
	private static final Class<?>[][] SECTIONS = {
			{ MainActivity1.class, MainActivity2.class, MainActivity3.class,
					MainActivity4.class, MainActivity5.class, MainActivity6.class },
			{ zzss1.class, zzss2.class, zzss5.class, zzss6.class },
			{ zyss2.class, zyss3.class, zyss4.class, zyss5.class, zyss6.class },
			{ SearchActivity.class },
			{ MoreActivity.class } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		RadioGroup mainTab = (RadioGroup) findViewById(R.id.main_tab);
		// The listener is set before the first check, so that check runs onCheckedChanged and
		// loads the first section.
		mainTab.setOnCheckedChangeListener(this);
		mainTab.check(R.id.radio_button0);
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each button must be a direct child of the group, placed in the order of SECTIONS.
		Class<?>[] screens = SECTIONS[group.indexOfChild(findViewById(checkedId))];
		TabHost tabHost = getTabHost();
		// Clearing first means the host never holds tabs from two sections at once.
		tabHost.clearAllTabs();
		// The first sub-tab added is shown; the sub-tab row only shows when there is a choice.
		for (int i = 0; i < screens.length; i++) {
			// Each tab is tagged with the screen's simple class name and labelled with its 1-based
			// position, so the second of four screens reads "2".
			tabHost.addTab(tabHost.newTabSpec(screens[i].getSimpleName())
					.setIndicator(String.valueOf(i + 1))
					.setContent(new Intent(this, screens[i])));
		}
		tabHost.getTabWidget().setVisibility(screens.length > 1 ? View.VISIBLE : View.GONE);
	}
}

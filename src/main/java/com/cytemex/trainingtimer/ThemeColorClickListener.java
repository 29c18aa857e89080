/*
 * Opens a single-choice theme dialog whose checked row is the theme saved now, and gives
 * ThemeColorSelectListener the activity, names and opening theme through its fields.
 */
package com.cytemex.trainingtimer;

import android.view.View;

class ThemeColorClickListener implements View.OnClickListener
{

	@Override
	public void onClick(View v)
	{
		(new android.app.AlertDialog.Builder(activity)).setTitle("\u4E3B\u9898\u989C\u8272")
				.setNegativeButton("\u53D6\u6D88", null)
				.setSingleChoiceItems(names, activity.settings.getCurrentTheme(), new ThemeColorSelectListener(this))
				.create().show();
	}

	ThemeColorClickListener(SettingsActivity settingsActivity, String[] itemNames, int openingValue)
	{
		activity = settingsActivity;
		names = itemNames;
		selected = openingValue;
	}

	final SettingsActivity activity;
	final String[] names;
	final int selected;

}

/*
 * Shows a single-choice dialog of countdown sound names, with the voice currently saved in
 * settings checked, and hands the pick to CountdownSoundSelectListener, which reads the fields
 * below.
 */
package com.cytemex.trainingtimer;

import android.view.View;

class CountdownSoundClickListener implements View.OnClickListener
{

	CountdownSoundClickListener(SettingsActivity settingsActivity, String[] itemNames, int openingValue)
	{
		activity = settingsActivity;
		names = itemNames;
		selected = openingValue;
	}

	@Override
	public void onClick(View v)
	{
		(new android.app.AlertDialog.Builder(activity)).setTitle("倒数提示音").setNegativeButton("\u53D6\u6D88", null)
				.setSingleChoiceItems(names, activity.settings.getVoice(), new CountdownSoundSelectListener(this)).create()
				.show();
	}

	final SettingsActivity activity;
	final String[] names;
	/**
	 * Voice index when the page opened; it is used only to check whether a pick changed the value.
	 */
	final int selected;

}

/*
 * Shows a single-choice dialog of sound stream names, with the stream currently saved in settings
 * checked rather than the opening value, and passes the pick to SoundEffectSelectListener.
 */
package com.cytemex.trainingtimer;

import android.view.View;

class SoundEffectClickListener implements View.OnClickListener
{

	SoundEffectClickListener(SettingsActivity settingsActivity, String[] itemNames, int openingValue)
	{
		activity = settingsActivity;
		names = itemNames;
		selected = openingValue;
	}

	@Override
	public void onClick(View v)
	{
		(new android.app.AlertDialog.Builder(activity)).setTitle("\u97F3\u6548\u7C7B\u578B").setNegativeButton("\u53D6\u6D88", null)
				.setSingleChoiceItems(names, activity.settings.getStream(), new SoundEffectSelectListener(this)).create()
				.show();
	}

	final SettingsActivity activity;
	final String[] names;
	/**
	 * Stream index at page opening; it stays fixed across repeated dialogs.
	 */
	final int selected;

}

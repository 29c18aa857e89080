/*
 * Stores the chosen theme index, shows its name, and marks a theme update as needed only while the
 * choice differs from the theme the page opened with, then closes the dialog.
 */
package com.cytemex.trainingtimer;

import android.content.DialogInterface;

class ThemeColorSelectListener implements DialogInterface.OnClickListener
{

	ThemeColorSelectListener(ThemeColorClickListener listener)
	{
		clickListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		clickListener.activity.settings.setTheme(which);
		clickListener.activity.themeText.setText(clickListener.names[which]);
		clickListener.activity.settings.setThemeNeedUpdateData(which != clickListener.selected);
		dialog.dismiss();
	}

	final ThemeColorClickListener clickListener;

}

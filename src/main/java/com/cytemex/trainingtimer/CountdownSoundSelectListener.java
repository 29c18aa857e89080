/*
 * Saves the picked countdown sound, shows its name, and sets the voice update flag only when the
 * pick differs from the voice at opening: opening at 1 and picking 2 sets true, while picking 1
 * again sets false.
 */
package com.cytemex.trainingtimer;

import android.content.DialogInterface;

class CountdownSoundSelectListener implements DialogInterface.OnClickListener
{

	CountdownSoundSelectListener(CountdownSoundClickListener listener)
	{
		clickListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		clickListener.activity.settings.setVoice(which);
		clickListener.activity.countdownSoundText.setText(clickListener.names[which]);
		clickListener.activity.settings.setVoiceNeedUpdateData(which != clickListener.selected);
		dialog.dismiss();
	}

	final CountdownSoundClickListener clickListener;

}

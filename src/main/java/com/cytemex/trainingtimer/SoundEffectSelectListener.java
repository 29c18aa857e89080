/*
 * Saves the picked stream, updates the label, and sets the stream update flag to whether the pick
 * differs from the opening stream, so picking the opening value again resets it to false.
 */
package com.cytemex.trainingtimer;

import android.content.DialogInterface;

class SoundEffectSelectListener implements DialogInterface.OnClickListener
{

	SoundEffectSelectListener(SoundEffectClickListener listener)
	{
		clickListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		clickListener.activity.settings.setStream(which);
		clickListener.activity.soundEffectText.setText(clickListener.names[which]);
		clickListener.activity.settings.setStreamNeedUpdateData(which != clickListener.selected);
		dialog.dismiss();
	}

	final SoundEffectClickListener clickListener;

}

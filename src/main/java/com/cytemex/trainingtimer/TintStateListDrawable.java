package com.cytemex.trainingtimer;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.StateListDrawable;

/**
 * A single-image state list that tints by colour and drops to half opacity while pressed or
 * focused.
 */
class TintStateListDrawable extends StateListDrawable
{
	public TintStateListDrawable(Context context, int drawable, int colorPressed)
	{
		addState(new int[0], context.getResources().getDrawable(drawable));
		PorterDuff.Mode mode;
		// Only these three colours get a filter, each with its own blend mode. Any other value
		// returns early and leaves the image untinted.
		if (colorPressed == -1)
		{
			mode = PorterDuff.Mode.SRC_IN;
		}
		else if (colorPressed == -16777216)
		{
			mode = PorterDuff.Mode.SCREEN;
		}
		else if (colorPressed == -11645362)
		{
			mode = PorterDuff.Mode.MULTIPLY;
		}
		else
		{
			return;
		}
		setColorFilter(colorPressed, mode);
	}

	@Override
	public boolean isStateful()
	{
		// This must return true, or views never call onStateChange and the alpha would never
		// change.
		return true;
	}

	@Override
	protected boolean onStateChange(int[] aint)
	{
		boolean flag = false;
		int i = 0;
		// 按下或获得焦点时半透明
		while (i < aint.length)
		{
			if (aint[i] == 16842919 || aint[i] == 16842908)
				flag = true;
			i++;
		}
		// 128 is about half of the full alpha of 255.
		if (flag)
			setAlpha(128);
		else
			setAlpha(255);
		return super.onStateChange(aint);
	}
}

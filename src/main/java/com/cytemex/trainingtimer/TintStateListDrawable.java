/*
 * A state-list drawable that holds one image for every state, tints it with a color filter chosen
 * from the given color, and draws it at half opacity while pressed or focused.
 */
package com.cytemex.trainingtimer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.StateListDrawable;

class TintStateListDrawable extends StateListDrawable
{
	public TintStateListDrawable(Context context, int drawableId, int color)
	{
		// An empty state set matches any state.
		addState(new int[0], context.getResources().getDrawable(drawableId));
		PorterDuff.Mode mode;
		if (color == Color.WHITE)
		{
			mode = PorterDuff.Mode.SRC_IN;
		}
		else if (color == Color.BLACK)
		{
			mode = PorterDuff.Mode.SCREEN;
		}
		else if (color == 0xFF4E4E4E)
		{
			mode = PorterDuff.Mode.MULTIPLY;
		}
		else
		{
			// Any color other than these three leaves the image without a color filter.
			return;
		}
		setColorFilter(color, mode);
	}

	@Override
	public boolean isStateful()
	{
		// Returning true makes the framework pass state changes to onStateChange.
		return true;
	}

	@Override
	protected boolean onStateChange(int[] stateSet)
	{
		boolean pressedOrFocused = false;
		int i = 0;
		// 按下或获得焦点时半透明
		while (i < stateSet.length)
		{
			if (stateSet[i] == android.R.attr.state_pressed || stateSet[i] == android.R.attr.state_focused)
				pressedOrFocused = true;
			i++;
		}
		if (pressedOrFocused)
			setAlpha(128);
		else
			setAlpha(255);
		return super.onStateChange(stateSet);
	}
}

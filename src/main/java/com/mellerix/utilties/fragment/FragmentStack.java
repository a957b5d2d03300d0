/*
 * Keeps a stack of fragments whose bottom entry is never popped by reserveOne or back.
 */
package com.mellerix.utilties.fragment;

import android.support.v4.app.Fragment;

import java.util.Stack;

@Deprecated
public class FragmentStack extends Stack<Fragment>
{
	private static final long serialVersionUID = -5675762693395512610L;

	public void reserveOne()
	{
		while(canBack())
			pop();
		return;
	}

	public boolean canBack()
	{
		return !(size() <= 1);
	}

	public Fragment back()
	{
		if (!canBack())
			return null;

		pop();
		return peek();
	}

	/**
	 * Back, like any mode not listed, leaves the stack unchanged, while PushToRoot empties it
	 * first.
	 */
	public void push(Fragment fragment , StackMode mode)
	{
		switch(mode)
		{
		case Push: push(fragment); break;
		case PushToRoot: clear(); push(fragment); break;
		case Back:
		default:
		}
		return;
	}
}

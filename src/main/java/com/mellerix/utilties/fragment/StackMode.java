/*
 * Tells FragmentStack.push how to place a fragment on the stack.
 */
package com.mellerix.utilties.fragment;

@Deprecated
public enum StackMode
{
	PushToRoot,
	Push,
	Back
}

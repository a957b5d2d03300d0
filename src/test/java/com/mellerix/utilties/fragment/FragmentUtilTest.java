/*
 * Exercises FragmentUtil's navigate and showDialog helpers and FragmentStack in a Robolectric
 * FragmentActivity whose content view is a FrameLayout with a fixed id. Each helper call is
 * followed by executePendingTransactions, so findFragmentById and findFragmentByTag see the
 * committed result rather than a queued transaction.
 */
package com.mellerix.utilties.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragmentUtilTest {
	public static class Page extends Fragment {
	}

	/**
	 * Id given to the FrameLayout in setUp; fragments are placed in and looked up by it.
	 */
	private static final int CONTAINER = 0x100;
	private FragmentActivity activity;
	private FragmentManager manager;

	@Before
	public void setUp() {
		// setup() drives the activity through create, start and resume, so its fragment manager
		// can commit transactions.
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FrameLayout container = new FrameLayout(activity);
		container.setId(CONTAINER);
		activity.setContentView(container);
		manager = activity.getSupportFragmentManager();
	}

	@Test
	public void navigateByClassKeepsAShownClassThenByInstanceReplaces() {
		Bundle args = new Bundle();
		args.putString("id", "1");
		FragmentUtil.navigate(activity, CONTAINER, Page.class, args);
		manager.executePendingTransactions();
		Fragment shown = manager.findFragmentById(CONTAINER);
		assertEquals("1", shown.getArguments().getString("id"));

		// Navigating to the class already shown, here with null arguments, must keep the same
		// instance, so the first one's arguments survive.
		FragmentUtil.navigate(activity, CONTAINER, Page.class, null);
		manager.executePendingTransactions();
		assertSame(shown, manager.findFragmentById(CONTAINER));

		Fragment other = new Fragment();
		// This overload takes the manager and a ready instance instead of the activity and a
		// class, and replaces what the container shows.
		FragmentUtil.navigate(manager, CONTAINER, other);
		manager.executePendingTransactions();
		assertSame(other, manager.findFragmentById(CONTAINER));
	}

	@Test
	public void showDialogRemovesTheEarlierDialogWithItsTag() {
		DialogFragment first = new DialogFragment();
		DialogFragment second = new DialogFragment();
		FragmentUtil.showDialog(manager, "dialog", first);
		manager.executePendingTransactions();
		FragmentUtil.showDialog(manager, "dialog", second);
		manager.executePendingTransactions();
		assertSame(second, manager.findFragmentByTag("dialog"));
		// The first dialog must be removed from the manager, not only replaced under the shared
		// tag.
		assertFalse(first.isAdded());
	}

	@Test
	public void stackPushesByModeAndKeepsItsBottom() {
		FragmentStack stack = new FragmentStack();
		Fragment root = new Fragment();
		Fragment page = new Fragment();
		stack.push(root, StackMode.Push);
		stack.push(page, StackMode.Push);
		// Trace: root and page make two entries, and the Back push still leaves two. back() then
		// returns root, the entry left on top, and returns null once only the bottom remains.
		stack.push(new Fragment(), StackMode.Back);
		assertEquals(2, stack.size());
		assertSame(root, stack.back());
		assertNull(stack.back());

		stack.push(page, StackMode.Push);
		stack.push(page, StackMode.Push);
		// The stack is root, page, page here; reserveOne keeps only the bottom, so root stays and
		// the size drops to 1.
		stack.reserveOne();
		assertSame(root, stack.peek());
		assertEquals(1, stack.size());
		// PushToRoot replaces the lone root, leaving page as the only entry.
		stack.push(page, StackMode.PushToRoot);
		assertSame(page, stack.peek());
		assertEquals(1, stack.size());
	}
}

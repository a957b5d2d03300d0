package com.mellerix.tccstore;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;

import java.util.List;

/** Helpers of the partner area's tests: screens found in the fragment tree, their views and lists. */
public abstract class PartnerTestBase extends HomeTestBase {

	@Before
	public void signInFirst() {
		signIn("demo", "demo1234");
	}

	/** Waits until a screen of the type is shown anywhere in the main tab, and returns it. */
	protected <T extends Fragment> T shown(Class<T> type) {
		idleUntil(() -> find(main.getSupportFragmentManager(), type) != null);
		return find(main.getSupportFragmentManager(), type);
	}

	static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
		List<Fragment> fragments = manager.getFragments();
		for (int i = fragments == null ? -1 : fragments.size() - 1; i >= 0; i--) {
			Fragment f = fragments.get(i);
			T found = f == null || f.getView() == null ? null
					: type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager(), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static View view(Fragment screen, int id) {
		return screen.getView().findViewById(id);
	}

	static String text(Fragment screen, int id) {
		return ((TextView) view(screen, id)).getText().toString();
	}

	/** A list of the screen, once its adapter is set. */
	static ListView list(Fragment screen, int id) {
		ListView list = (ListView) view(screen, id);
		idleUntil(() -> list.getAdapter() != null);
		return list;
	}
}

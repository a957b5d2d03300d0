/*
 * Tests BaseMultiPageActivity through Pages, a subclass that registers two tabs and counts
 * fetchData calls. A second test checks that ProductDataPack and UserDataPack read back in turn
 * from one shared parcel. A third checks back handling in nested RootFragment screens. Pages sets
 * base_multi_page_activity as its layout before calling init.
 */
package com.mellerix.tccstore.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.task.Parament.UICommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseMultiPageActivityTest {
	/**
	 * An empty type handed to the base constructor; getDataPack must still return a non-null pack.
	 */
	public static class Pack {
	}

	// plays the caller: nothing in the app extends the base yet
	public static class Pages extends BaseMultiPageActivity<Pack> {
		final Fragment first = new Fragment();
		final Fragment second = new Fragment();
		/**
		 * Counts fetchData calls; the first test expects exactly 1 after setup.
		 */
		int fetched;

		public Pages() {
			super(Pack.class);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.base_multi_page_activity);
			init();
		}

		@Override
		protected void initHeader() {
			// Each tab ties a tag, a label and a fragment together; updateTabWidget follows both
			// adds.
			addFragmentToTabs("first", "第一页", first);
			addFragmentToTabs("second", "第二页", second);
			updateTabWidget();
		}

		@Override
		protected void fetchData(Message msg) {
			fetched++;
		}
	}

	// a screen that holds its own children, as the app's screens do
	public static class Screen extends RootFragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Any layout serves here; the screen only needs a view so that its child fragment
			// manager can host children.
			return inflater.inflate(R.layout.carousel_layout, container, false);
		}

		@Override
		public boolean handleMessage(UICommand cmd, Message msg) {
			// Returning false means this screen takes no UI command.
			return false;
		}
	}

	@Test
	public void tabsAndPagesStayInStep() {
		Pages pages = Robolectric.buildActivity(Pages.class).setup().get();
		// Idling lets posted work run before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = pages.findViewById(R.id.viewpager);
		TabHost tabs = pages.findViewById(android.R.id.tabhost);
		assertEquals(View.VISIBLE, pages.findViewById(R.id.hscrollview).getVisibility());
		assertEquals(1, pages.fetched);
		assertNotNull(pages.getDataPack());
		assertSame(pages.second, pages.getFragmentFromTabs("second"));

		pages.setCurrentItemByTag("second");
		// An unknown tag leaves the current page alone, so the pager stays at 1 from the "second"
		// call.
		pages.setCurrentItemByTag("none");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("second", tabs.getCurrentTabTag());
		// Selecting a page adds its fragment.
		assertTrue(pages.second.isAdded());

		// Changing the tab host's tab must move the pager too.
		tabs.setCurrentTabByTag("first");
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void packsInOneParcelReadBackInTurn() {
		ProductDataPack product = new ProductDataPack();
		product.setItemName("水泥");
		UserDataPack user = new UserDataPack();
		user.setLevel(2);
		Parcel parcel = Parcel.obtain();
		// Two packs are written back to back and then a string. Each CREATOR must read exactly
		// what its writeToParcel wrote, or the trailing "next" would not read back.
		product.writeToParcel(parcel, 0);
		user.writeToParcel(parcel, 0);
		parcel.writeString("next");
		parcel.setDataPosition(0);
		assertEquals("水泥", ProductDataPack.CREATOR.createFromParcel(parcel).getItemName());
		assertEquals(2, UserDataPack.CREATOR.createFromParcel(parcel).getLevel());
		assertEquals("next", parcel.readString());
		parcel.recycle();
	}

	@Test
	public void backGoesToTheShownOfSeveralChildren() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// main_page_layout supplies the container that the parent screen is added to.
		host.setContentView(R.layout.main_page_layout);
		Screen parent = new Screen();
		Screen shown = new Screen();
		host.getSupportFragmentManager().beginTransaction().add(R.id.container, parent).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// Two children are put in parent, so shown is the later one; it then gets a child of its
		// own.
		parent.changFragments(new Screen());
		parent.changFragments(shown);
		parent.getChildFragmentManager().executePendingTransactions();
		shown.changFragments(new Screen());
		shown.getChildFragmentManager().executePendingTransactions();

		// Back on the parent goes to the shown child, which pops its own back stack to 0 and
		// reports true.
		assertTrue(parent.onBackPressed());
		assertEquals(0, shown.getChildFragmentManager().getBackStackEntryCount());
	}
}

/*
 * Checks the screens shown at launch: Home's bulletins and campaign badge, and the tab radio group
 * that switches between the cart and category tabs, whose screens hold a no-data child.
 */
package com.mellerix.tccstore;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.mellerix.tccstore.activity.ui.TabGroupActivity;
import com.mellerix.tccstore.activity.ui.ui_shoping_activity;
import com.mellerix.tccstore.activity.ui.ui_shoping_messanger_activity;
import com.mellerix.tccstore.fragment.ui_no_data_Fragment;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

	@Test
	public void homeShowsBulletinsAndCampaignBadge() {
		LinearLayout bulletins = home.getView().findViewById(R.id.nView);
		// Bulletins are added as child views after they load, so the wait comes before reading
		// their texts.
		idleUntil(() -> bulletins.getChildCount() > 0);
		assertEquals(Arrays.asList("歡迎使用台泥商城"), texts(bulletins));
		// The badge shows, as text, how many campaigns the gateway holds.
		assertEquals(String.valueOf(gateway.data("campaigns").getAsJsonArray("campaigns").size()), home.badge.getText().toString());
		assertEquals(View.VISIBLE, home.badge.getVisibility());
	}

	@Test
	public void radioGroupSwitchesTabsAndOtherTabsShowNoData() {
		RadioGroup group = tabs.findViewById(R.id.home_radio_button_group);
		group.check(R.id.home_tab_cart);
		assertEquals(TabGroupActivity.TAB_CART, tabs.getTabHost().getCurrentTabTag());
		group.check(R.id.home_tab_category);
		assertEquals(TabGroupActivity.TAB_CATEGORY, tabs.getTabHost().getCurrentTabTag());
		// Each tab activity holds one fragment; once its child is added, that child must be the
		// no-data screen, with login_string visible.
		for (Class<? extends android.support.v4.app.FragmentActivity> tab : Arrays.asList(
				ui_shoping_activity.class, ui_shoping_messanger_activity.class)) {
			android.support.v4.app.FragmentActivity activity = startTab(
					tab == ui_shoping_activity.class ? TabGroupActivity.TAB_CART : TabGroupActivity.TAB_CATEGORY, tab);
			idleUntil(() -> fragmentIn(activity.getSupportFragmentManager().getFragments().get(0)) != null);
			assertTrue(fragmentIn(activity.getSupportFragmentManager().getFragments().get(0)) instanceof ui_no_data_Fragment);
			assertEquals(View.VISIBLE, activity.findViewById(R.id.login_string).getVisibility());
		}
	}
}

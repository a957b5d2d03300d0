/*
 * Robolectric tests of the partner area: campaigns split by type and their read count, the
 * messages tab's notification list with its day groups and filters, the WeChat button and the news
 * list. Helpers from PartnerTestBase open screens and find views; notifications() opens the
 * messages tab, waits for its list, and keeps the fragment in notify for adapter() and groups().
 * groups() flattens the expandable list into one string, so a single assertEquals checks both the
 * grouping and the order. Several tests change the gateway's "notify" data before loading, or
 * point BaseService at an unreachable address, to reach the edge cases.
 */
package com.mellerix.tccstore;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.mellerix.tccstore.activity.data.ChildNotfilyStatusEntity;
import com.mellerix.tccstore.activity.data.GroupNotifyStatusEntity;
import com.mellerix.tccstore.activity.ui.TabGroupActivity;
import com.mellerix.tccstore.activity.ui.ui_shoping_messanger_activity;
import com.mellerix.tccstore.fragment.ui_action_one_Fragment;
import com.mellerix.tccstore.fragment.ui_action_two_Fragment;
import com.mellerix.tccstore.fragment.ui_friends_Fragment;
import com.mellerix.tccstore.fragment.ui_friends_tcc_msg_Fragment;
import com.mellerix.tccstore.fragment.ui_notify_massge_Fragment;
import com.mellerix.tccstore.fragment.ui_web_Fragment;
import com.mellerix.tccstore.task.LoadData.Campaign;
import com.mellerix.tccstore.task.Parament.Service;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: campaigns, notifications, WeChat and the news list. */
public class PartnerNewsTest extends PartnerTestBase {

	/**
	 * Set by notifications(); adapter() and the filter clicks read from it.
	 */
	private ui_notify_massge_Fragment notify;

	@Test
	public void campaignsAreSplitByTypeAndOneOpenedCountsAsRead() {
		// Before any campaign is opened, Home's badge shows 3 unread.
		idleUntil(() -> "3".contentEquals(home.badge.getText()));
		click(R.id.bn_action);
		ui_action_one_Fragment campaigns = shown(ui_action_one_Fragment.class);
		ListView tcc = list(campaigns, R.id.TccView);
		// Two campaigns of one type go to TccView and one to StoreView.
		assertEquals(2, tcc.getCount());
		assertEquals(1, list(campaigns, R.id.StoreView).getCount());
		tcc.performItemClick(null, 0, 0);
		ui_action_two_Fragment detail = shown(ui_action_two_Fragment.class);
		// The detail screen loads behind a wait dialog, so its texts are read only after the
		// dialog closes.
		idleUntil(() -> !detail.Wdialog.isShowing());
		assertEquals("春季水泥優惠", text(detail, R.id.textView64));
		assertEquals("2016-03-01~2016-05-31", text(detail, R.id.textView67));
		// Opening the campaign marks it visited, so reloading Home's information lowers the badge
		// to 2.
		assertTrue(((Campaign) tcc.getItemAtPosition(0)).isVisited());
		home.ReadHomeInfoTask();
		idleUntil(() -> "2".contentEquals(home.badge.getText()));
	}

	/** Opens the messages tab and waits for its notification list. */
	private ExpandableListAdapter notifications() {
		ui_shoping_messanger_activity messages = startTab(TabGroupActivity.TAB_CATEGORY, ui_shoping_messanger_activity.class);
		// The notification fragment is added asynchronously, and its list is filled only after its
		// own wait dialog closes.
		idleUntil(() -> find(messages.getSupportFragmentManager(), ui_notify_massge_Fragment.class) != null);
		notify = find(messages.getSupportFragmentManager(), ui_notify_massge_Fragment.class);
		idleUntil(() -> !notify.dialog.isShowing());
		return adapter();
	}

	private ExpandableListAdapter adapter() {
		// Fetched on every call, because a rebuilt view holds a new list with its own adapter.
		return ((ExpandableListView) view(notify, R.id.expandlist2)).getExpandableListAdapter();
	}

	/** The subjects by group: "day: subject, subject | day: ...". */
	private String groups() {
		// Builds, for example, "2016/05/03: a b | 2016/05/01: c", with each child's
		// getCompleteTime after its group's name.
		StringBuilder text = new StringBuilder();
		for (int g = 0; g < adapter().getGroupCount(); g++) {
			text.append(g == 0 ? "" : " | ").append(((GroupNotifyStatusEntity) adapter().getGroup(g)).getGroupName()).append(":");
			for (int c = 0; c < adapter().getChildrenCount(g); c++) {
				text.append(" ").append(((ChildNotfilyStatusEntity) adapter().getChild(g, c)).getCompleteTime());
			}
		}
		return text.toString();
	}

	@Test
	public void notificationsAreGroupedByDayFilteredAndAnArticleOpens() {
		notifications();
		assertEquals("2016/05/03: 訂單 SO1001 已確認 台泥新廠啟用 | 2016/05/01: 紅利點數已入帳", groups());
		view(notify, R.id.menu_acc).performClick();
		// menu_acc keeps the order and bonus notices; menu_tcc keeps only the new-plant notice.
		assertEquals("2016/05/03: 訂單 SO1001 已確認 | 2016/05/01: 紅利點數已入帳", groups());
		view(notify, R.id.menu_all).performClick();
		// menu_all brings back all three notices across the two groups.
		assertEquals(3, adapter().getChildrenCount(0) + adapter().getChildrenCount(1));
		view(notify, R.id.menu_tcc).performClick();
		assertEquals("2016/05/03: 台泥新廠啟用", groups());
		((ExpandableListView) view(notify, R.id.expandlist2)).performItemClick(null, 1, 0);
		// Clicking the one filtered notice opens its article page in the in-app browser.
		assertEquals(gateway.root() + "/tccstore/html/introduction2.html", loaded(notify));
	}

	@Test
	public void onlyNeighboursOfTheSameDayShareAGroupAndAnUnreadableTimeHasNoDay() {
		JsonArray notifys = gateway.data("notify").getAsJsonArray("notifys");
		// A copy of the first notice, renamed, is appended last; the second notice gets a time in
		// a form the list cannot read.
		notifys.add(notifys.get(0).deepCopy());
		notifys.get(3).getAsJsonObject().addProperty("subject", "訂單 SO1002 已確認");
		notifys.get(1).getAsJsonObject().addProperty("createtime", "2016-05-03 12:00");
		notifications();
		// The unreadable time yields a group with an empty day, and the appended notice of
		// 2016/05/03 forms its own group because it does not sit next to the first.
		assertEquals("2016/05/03: 訂單 SO1001 已確認 | : 台泥新廠啟用 | 2016/05/01: 紅利點數已入帳 | 2016/05/03: 訂單 SO1002 已確認", groups());
	}

	@Test
	public void aNotificationWithoutATimeIsLeftOutAndTheFiltersWorkOnARebuiltView() {
		// A null createtime on the third notice leaves it out of the list.
		gateway.data("notify").getAsJsonArray("notifys").get(2).getAsJsonObject().add("createtime", JsonNull.INSTANCE);
		notifications();
		assertEquals("2016/05/03: 訂單 SO1001 已確認 台泥新廠啟用", groups());
		// Detaching and attaching rebuilds the fragment's view; the filter must still work on the
		// new one.
		notify.getFragmentManager().beginTransaction().detach(notify).attach(notify).commit();
		ShadowLooper.idleMainLooper();
		view(notify, R.id.menu_tcc).performClick();
		assertEquals("2016/05/03: 台泥新廠啟用", groups());
	}

	@Test
	public void aFilterAfterAFailedLoadShowsAnEmptyList() {
		String base = Service.Pref.BaseService;
		// Port 1 on localhost does not answer, so the load fails; the address is put back right
		// after loading.
		Service.Pref.BaseService = "http://127.0.0.1:1/storegateway/tccstore";
		notifications();
		Service.Pref.BaseService = base;
		view(notify, R.id.menu_acc).performClick();
		// A filter applied after the failed load shows no groups.
		assertEquals(0, adapter().getGroupCount());
	}

	/** The page the in-app browser pushed over a screen was told to load. */
	private static String loaded(Fragment screen) {
		// The in-app browser is pushed over the screen asynchronously, so the test waits for it
		// before reading the URL it loaded.
		idleUntil(() -> fragmentIn(screen) instanceof ui_web_Fragment);
		return shadowOf((WebView) view(fragmentIn(screen), R.id.iWeb)).getLastLoadedUrl();
	}

	@Test
	public void weChatOpensOnlyWhenInstalledAndTheNewsListOpensAnArticle() {
		click(R.id.bn_talk);
		ui_friends_Fragment friends = shown(ui_friends_Fragment.class);
		view(friends, R.id.bWeChat).performClick();
		// Before the package is installed, the button only shows a toast.
		assertEquals(string(R.string.break_weixin_message_1), lastToast());
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(main.getPackageManager()).installPackage(wechat);
		view(friends, R.id.bWeChat).performClick();
		// Once the package is installed, the button asks first; confirming starts an activity
		// aimed at that package.
		dialog().getButton(BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals("com.tencent.mm", open.getPackage());

		view(friends, R.id.bTccAction).performClick();
		ui_friends_tcc_msg_Fragment news = shown(ui_friends_tcc_msg_Fragment.class);
		ListView articles = list(news, R.id.ListView);
		// The news list holds two articles; the second opens its page in the in-app browser.
		assertEquals(2, articles.getCount());
		articles.performItemClick(null, 1, 1);
		assertEquals(gateway.root() + "/tccstore/html/introduction1.html", loaded(news));
	}
}

/*
 * Pager adapter that keeps a TabHost, a ViewPager and the tab strip's horizontal scroll in step: a
 * tab change moves the pager, and a page change selects the tab and centers it. Fragments and tags
 * live in two parallel lists indexed by position, filled only through addTab.
 */
package com.mellerix.tccstore.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager的页面适配器, 使TabHost标签、ViewPager页面与标签栏的横向滚动同步
 */
public class SimpleTabsAdapter extends FragmentPagerAdapter
		implements TabHost.OnTabChangeListener, TabHost.TabContentFactory, ViewPager.OnPageChangeListener {
	private final TabHost mTabHost;
	private final ViewPager mViewPager;
	private final HorizontalScrollView mHScrollView;
	private final List<String> mTags = new ArrayList<String>();
	private final List<Fragment> mFragments = new ArrayList<Fragment>();

	public SimpleTabsAdapter(FragmentActivity activity, TabHost tabHost,
			ViewPager viewPager, HorizontalScrollView hScrollView) {
		super(activity.getSupportFragmentManager());
		mTabHost = tabHost;
		mViewPager = viewPager;
		mHScrollView = hScrollView;
		// The constructor registers the adapter as tab listener, pager adapter and page listener,
		// so callers only need to add tabs.
		mTabHost.setOnTabChangedListener(this);
		mViewPager.setAdapter(this);
		mViewPager.setOnPageChangeListener(this);
	}

	// 页面先加入ViewPager, 再加标签 (加第一个标签时TabHost会切换到它)
	public void addTab(String tag, String title, Fragment fragment) {
		mTags.add(tag);
		mFragments.add(fragment);
		// Notifying before addTab matters: the first tab makes TabHost switch to it, and its
		// listener calls setCurrentItem on a pager that must already count the page.
		notifyDataSetChanged();
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(title).setContent(this));
	}

	public Fragment getItem(String tag) {
		int position = getItemPositionByTag(tag);
		// An unknown tag gives null rather than throwing.
		return position == -1 ? null : getItem(position);
	}

	// 未知的tag返回-1
	public int getItemPositionByTag(String tag) {
		return mTags.indexOf(tag);
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	// 标签的内容由ViewPager显示, 这里只给一个空View
	@Override
	public View createTabContent(String tag) {
		return new View(mTabHost.getContext());
	}

	@Override
	public void onTabChanged(String tabId) {
		mViewPager.setCurrentItem(mTabHost.getCurrentTab());
	}

	@Override
	public void onPageSelected(int position) {
		mTabHost.setCurrentTab(position);
		// 标签栏滚动到当前标签居中 (标签尚未布局时不滚动)
		View tab = mTabHost.getTabWidget().getChildTabViewAt(position);
		// A tab with left 300 in a scroll view of width 400 and tab width 100 scrolls to 300 -
		// (400 - 100) / 2 = 150.
		if (tab != null)
			mHScrollView.smoothScrollTo(tab.getLeft() - (mHScrollView.getWidth() - tab.getWidth()) / 2, 0);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

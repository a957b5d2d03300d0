/*
 * Base for tabbed activities that keeps a TabHost and a ViewPager in step through
 * SimpleTabsAdapter and holds a data pack of type DataPack for subclasses. A subclass calls
 * init(), which finds the views, takes the data pack from the launching intent or makes a fresh
 * one, lets the subclass build its header, then posts a refresh message. Data fetching and page
 * switching both go through the activity's own Handler, so fetchData and page selection run in a
 * later message-loop turn, not inside the calling method.
 */
package com.mellerix.tccstore.activity.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.base.HandleID;
import com.mellerix.tccstore.base.SimpleTabsAdapter;

/**
 * 多页面activity基类, 使Tab标签与ViewPager同步
 */
public abstract class BaseMultiPageActivity<DataPack>
        extends FragmentActivity implements Handler.Callback{

    // 刷新数据消息
    private static final int MSG_REFRESH_DATA = HandleID.FETCH_DATA;
    // 切换当前页消息
    private static final int MSG_SET_CURRENT_ITEM = HandleID.INIT_HSCROLL_POSITION;

    // 页面初始化工作
    private SimpleTabsAdapter mTabsAdapter;
    private ViewPager mViewPager;
    private TabHost mTabHost;
    private HorizontalScrollView mHScrollView;

    // 页面修改操作
    private Handler mHandler = new Handler(this);
    
    // 页面数据@{
    private DataPack mDataPack;
    /**
     * Generic types are erased at runtime, so initDataPack needs this class to build a default
     * pack through its no-argument constructor.
     */
    private final Class<DataPack> mDataPackCls;
    // }@ 页面数据
    
    protected BaseMultiPageActivity(Class<DataPack> dataPackCls) {
        this.mDataPackCls = dataPackCls;
    }

    /**
     * Order matters: the views must exist before the header is built, and the pack before
     * refreshData. fetchData runs only after init returns, because refreshData just posts a
     * message.
     */
    protected void init() {
        initViews();
        initDataPack();
        initHeader();
        refreshData();
    }
    
    protected void initViews() {
        mTabHost = getView(android.R.id.tabhost);
        mViewPager = getView(R.id.viewpager);
        mHScrollView = getView(R.id.hscrollview);
        mTabHost.setup();
        mTabsAdapter = new SimpleTabsAdapter(this, mTabHost, 
                mViewPager, mHScrollView);
    }
    
    /**
     * A parcelable under the key "pack" in the intent extras wins; otherwise a new instance is
     * made. If reflection fails, the error is printed and getDataPack returns null. Calls made
     * after a pack is set change nothing.
     */
    protected void initDataPack() {
        if (mDataPack == null) {
            final Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                final DataPack pack = bundle.getParcelable("pack");
                if (pack != null) {
                    this.mDataPack = pack;
                }
            }
            
            if (mDataPack == null) {
                try {
                    mDataPack = mDataPackCls.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    // 页面数据
    protected void refreshData() {
        // request data
        mHandler.sendEmptyMessage(MSG_REFRESH_DATA);
    }
    
    // 从viewpage获取一个Fragment页面
    protected Fragment getFragmentFromTabs(String tag) {
        return mTabsAdapter != null ? mTabsAdapter.getItem(tag) : null;
    }
    
    // 向viewpage添加一个Fragment页面
    protected void addFragmentToTabs(String tag, String title, Fragment fragment) {
        if (mTabsAdapter != null)
            mTabsAdapter.addTab(tag, title, fragment);
    }
    
    protected void setCurrentItemByTag(String tag) {
        // Before initViews the adapter is null and this throws. A position of -1 means no tab has
        // the tag, so nothing is posted. For a tag at position 2, the message carries arg1 = 2 and
        // the pager moves there.
        int position = mTabsAdapter.getItemPositionByTag(tag);
        if (position != -1) {
            mHandler.obtainMessage(MSG_SET_CURRENT_ITEM, position, 0).sendToTarget();
        }
    }
    
    /**
     * Shows the tab strip once there are at least two tabs; nothing here hides it again.
     */
    protected void updateTabWidget() {
        if (mTabsAdapter.getCount() > 1 && 
                mHScrollView.getVisibility() != View.VISIBLE) {
            mHScrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_REFRESH_DATA:
            fetchData(msg);
            break;
            
        case MSG_SET_CURRENT_ITEM:
            initHscrollPosition(msg);
            break;
                    
        default:
            break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
    
    private void initHscrollPosition(Message msg) {
        mViewPager.setCurrentItem(msg.arg1);
    }
    
    /**
     * 在该方法中请求数据
     */
    protected abstract void fetchData(Message msg);
    
    /**
     * 在该方法中初始化头
     */
    protected abstract void initHeader();
    
    /**
     *  获取控件View, 返回类型可以由调用方确定，减少类型强制转换的代码
     */
    protected <T extends View> T getView(int viewId) {
        return (T)findViewById(viewId);
    }
    
    protected Handler getHandler() {
        return mHandler;
    }
    
    protected DataPack getDataPack() {
        return mDataPack;
    }
}

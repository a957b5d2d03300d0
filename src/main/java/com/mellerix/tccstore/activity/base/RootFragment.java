/*
 * Base fragment that hosts a child fragment stack in the fragment_mainLayout container and gives
 * subclasses helpers for screen switches, browser and dialer launches, and logout. While it
 * exists, each instance is registered with the UIHandler singleton and receives UI messages
 * through handleMessage, which maps the message code to a UICommand for the subclass. Back presses
 * go to BackPressImpl, which works on this fragment's child manager. The chang* methods differ
 * only in whether they add to the back stack, clear it first, set slide animations or tag the new
 * fragment.
 */
package com.mellerix.tccstore.activity.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.base.UIHandler;
import com.mellerix.tccstore.fragment.CarouselFragment;
import com.mellerix.tccstore.fragment.Home_Fragment;
import com.mellerix.tccstore.fragment.ui_web_Fragment;
import com.mellerix.tccstore.fragment.ui_web_login_Page_Fragment;
import com.mellerix.tccstore.task.Parament.UICommand;

import java.util.List;

public abstract class RootFragment extends Fragment implements
        OnBackPressListener,Handler.Callback {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //向UIHandler注册，接收UI消息
        UIHandler.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy pairs with the register call in onCreate, so the
        // singleton stops delivering messages to this destroyed fragment.
        UIHandler.getInstance().unregister(this);
        //	提醒java虚拟机进行垃圾回收
        System.gc();
        super.onDestroy();
    }

    // Fragment的back键响应，交给BackPressImpl处理子Fragment回退栈
    @Override
    public boolean onBackPressed() {
        // A new BackPressImpl is made for each press. It returns false when the child back stack
        // is empty, so the caller can handle the key itself.
        return new BackPressImpl(this).onBackPressed();
    }

    //消息回馈处理方法，检索UICommand该方法由继承RootFragment的Fragment实现
    @Override
    public boolean handleMessage(Message msg) {
        // msg.what must be a valid UICommand ordinal, or this throws
        // ArrayIndexOutOfBoundsException. For example, what = 0 selects the first constant.
        return handleMessage(UICommand.values()[msg.what], msg);
    }

    public abstract boolean handleMessage(final UICommand cmd, final Message msg);

    @Override
    public void onResume() {

        super.onResume();

    }

    //回到主页面
    public void clearFragment() {

        // Replaces the child with a new Home_Fragment without adding a back stack entry, so
        // entries already on the stack stay. commitAllowingStateLoss lets this run even after the
        // state has been saved, but the change can then be lost when state is restored.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        //当调用replace()方法时，就会销毁容器中的Fragment并创建新的实例，因此将旧的Fragment替换为新的Fragment时，就不会出现状态的恢复了
        //commit递交
        transaction.replace(R.id.fragment_mainLayout, new Home_Fragment()).commitAllowingStateLoss();
    }

    /**
     * The pop and the commit are both queued on the child manager and run in that order. The
     * transaction goes on the back stack, so Back reverses this replace.
     */
    public void changFragment(Fragment mFragment) {
        FragmentManager ChildFragmentManager = getChildFragmentManager();
        //beginTransaction()用于开启事务-->需要承接fragment_mainLayout
        FragmentTransaction transaction = ChildFragmentManager.beginTransaction();//不随底部切换
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
                R.anim.push_left_in, R.anim.push_left_out);
        ChildFragmentManager.popBackStack(R.id.fragment_mainLayout, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        //addToBackStack 必须搭配beginTransaction--》
        //addToBackStack(tag) 这个参数是你删除栈时所使用到的的。
        transaction.addToBackStack(null);
        //replace()用于更换当前的 Fragment，参数为 Fragment 容器的 ID 和要换上去的 Fragment

        transaction.replace(R.id.fragment_mainLayout, mFragment).commit();
    }

    /**
     * Same as changFragment but without the pop, so each call adds one back stack entry.
     */
    public void changFragments(Fragment mFragment) {
        FragmentManager ChildFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = ChildFragmentManager.beginTransaction();//不随底部切换
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
                R.anim.push_left_in, R.anim.push_left_out);
        transaction.addToBackStack(null);
        transaction.replace(R.id.fragment_mainLayout, mFragment).commit();
    }


    /**
     * Tagged variant. Setting the animations after addToBackStack is fine, because both only
     * configure the transaction before commit.
     */
    public void changFragment2(Fragment mFragment, String TAG) {

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();//不随底部切换
        //addToBackStack 必须搭配beginTransaction
        transaction.addToBackStack(null);
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
                R.anim.push_left_in, R.anim.push_left_out);
        transaction.replace(R.id.fragment_mainLayout, mFragment, TAG).commit();

    }

    /**
     * No back stack entry, so Back cannot return to the replaced fragment.
     */
    public void changFragment3(Fragment mFragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();//不随底部切换
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
                R.anim.push_left_in, R.anim.push_left_out);
        transaction.replace(R.id.fragment_mainLayout, mFragment).commit();
    }

    /**
     * Adds a back stack entry and sets no animations.
     */
    public void changFragment4(Fragment mFragment) {

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();//不随底部切换

        //addToBackStack 必须搭配beginTransaction--》
        transaction.addToBackStack(null);
        transaction.replace(R.id.fragment_mainLayout, mFragment).commit();

    }

    /**
     * Replaces without a back stack entry; changHomeBreakFragment does the same.
     */
    public void changDontBreakFragment(Fragment mFragment, String tag) {
        FragmentManager ChildFragmentManager = getChildFragmentManager();
        //beginTransaction()用于开启事务-->需要承接fragment_mainLayout
        FragmentTransaction transaction = ChildFragmentManager.beginTransaction();//不随底部切换
        //replace()用于更换当前的 Fragment，参数为 Fragment 容器的 ID 和要换上去的 Fragment
        transaction.replace(R.id.fragment_mainLayout, mFragment, tag).commit();
    }


    public void changHomeBreakFragment(Fragment mFragment, String tag) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();//不随底部切换
        //replace()用于更换当前的 Fragment，参数为 Fragment 容器的 ID 和要换上去的 Fragment
        transaction.replace(R.id.fragment_mainLayout, mFragment, tag).commit();
    }

    /**
     * startActivity throws ActivityNotFoundException if no app can view the URL.
     */
    public void openBrowsers(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    public void openWebBrowser(String Url, String Share) {
        ui_web_Fragment mFragment = new ui_web_Fragment();
        mFragment.setWebUrl(Url);
        mFragment.setShare(Share);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();//不随底部切换
        transaction.addToBackStack(null);
        transaction.replace(R.id.fragment_mainLayout, mFragment).commit();
    }

    /**
     * Popping with a null name and POP_BACK_STACK_INCLUSIVE clears the whole child back stack
     * first. Once both queued operations run, the web page tagged "web" is the only entry.
     */
    public void openWebLoginPageBrowser(String Url, String Action) {
        ui_web_login_Page_Fragment mFragment = new ui_web_login_Page_Fragment();
        mFragment.setWebUrl(Url);
        mFragment.setAction(Action);

        FragmentManager ChildFragmentManager = getChildFragmentManager();
        //beginTransaction()用于开启事务-->需要承接fragment_mainLayout
        FragmentTransaction transaction = ChildFragmentManager.beginTransaction();//不随底部切换
        //addToBackStack 必须搭配beginTransaction--》
        ChildFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        transaction.addToBackStack(null);
        //replace()用于更换当前的 Fragment，参数为 Fragment 容器的 ID 和要换上去的 Fragment
        transaction.replace(R.id.fragment_mainLayout, mFragment, "web").commit();

    }

    /**
     * Detaching and then attaching the activity's second fragment in one transaction tears down
     * and rebuilds its view. The list must hold at least two fragments, or get(1) throws.
     */
    public void breakHome3() {
        FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
        List<Fragment> allFragment = fragmentManager.getFragments();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.detach(allFragment.get(1)).attach(allFragment.get(1)).show(allFragment.get(1)).commit();
    }

    /**
     * The dialer opens with the number filled in; the user still has to place the call.
     */
    public void openPhone(String phoneNumber) {
        //用ACTION_DIAL，不用特权
        Intent intentDial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        startActivity(intentDial);
    }

    /**
     * Clears the login state held in the application object, including the store ticket. It then
     * shows the time-out toast and replaces the activity's container with CarouselFragment.
     * getActivity() must be non-null, so call this only while the fragment is attached.
     */
    public void ClearApprove() {
        GlobalVar mGlobal = (GlobalVar) getActivity().getApplicationContext();
        mGlobal.Level = "";
        mGlobal.Bouns = 0;
        mGlobal.Balance = 0.00f;
        mGlobal.Gold = 0;
        mGlobal.vCustomerBase = null;
        mGlobal.mOrder = null;
        mGlobal.mAccount = "";
        //商城登录票据
        mGlobal.TgtTicket="";

        Toast.makeText(getActivity(), R.string.time_out, Toast.LENGTH_SHORT).show();

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container, new CarouselFragment()).commit();
    }
}

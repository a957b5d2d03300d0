package com.mellerix.tccstore.activity.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.mellerix.tccstore.R;

import java.util.List;

/**
 * <p>
 * 支持在Fragment back键响应：父Fragment的子回退栈不为空时，交给子Fragment的onBackPressed()处理，
 * 子Fragment未处理时弹出回退栈。
 * */
public class BackPressImpl implements OnBackPressListener{
    private Fragment parentFragment;

    public BackPressImpl(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public boolean onBackPressed() {
        if (parentFragment == null) return false;
        // Zero entries in the child back stack means there is nothing to pop, so the caller
        // handles back itself.
        int childCount = parentFragment.getChildFragmentManager().getBackStackEntryCount();
        if (childCount == 0) {
            // it has no child Fragment
            // can not handle the onBackPressed task by myself
            return false;
        } else {
            // get the child Fragment
            FragmentManager childFragmentManager = parentFragment.getChildFragmentManager();
            List<Fragment> fragments = childFragmentManager.getFragments();
            //只保留最后一个fragment，其余退栈
            if (fragments.size() > 1) {
                // Entries are popped by id with POP_BACK_STACK_INCLUSIVE. These pops are only
                // queued, so the list sizes below are read before any of them runs.
                for(int i = 0; i < fragments.size()-1; i ++) {
                    int id = childFragmentManager.getBackStackEntryAt(i).getId();
                    childFragmentManager.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }

            // The kept child is the one shown in fragment_mainLayout (the queued pops have not run yet).
            // Precondition: it must implement OnBackPressListener, or this cast throws ClassCastException.
            OnBackPressListener childFragment = (OnBackPressListener) childFragmentManager.findFragmentById(R.id.fragment_mainLayout);

            if (!childFragment.onBackPressed()) {
                // 子Fragment没有处理时，弹出回退栈
                childFragmentManager.popBackStackImmediate();
            }
            // Returns true whenever the child stack was non-empty, whether the child consumed the
            // press or the stack was popped.
            return true;
        }
    }
}

// Stand-in for Fragmentation's me.yokeyword.fragmentation.SupportFragment (library not served by any registry):
// start/pop work on the manager holding this fragment, load/show/hide/findChild on its child manager.
package me.yokeyword.fragmentation;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment implements ISupportFragment {
    protected FragmentActivity _mActivity;
    private FragmentAnimator fragmentAnimator;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    /** @return true when the back press was consumed here; by default it is not. */
    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    /** The animations used when this fragment starts another; by default those of the activity. */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        if (_mActivity instanceof SupportActivity) {
            return ((SupportActivity) _mActivity).getFragmentAnimator();
        }
        return new FragmentAnimator();
    }

    public FragmentAnimator getFragmentAnimator() {
        if (fragmentAnimator == null) {
            fragmentAnimator = onCreateFragmentAnimator();
        }
        return fragmentAnimator;
    }

    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction(this);
    }

    /** Pushes toFragment into this fragment's container, hiding this one. */
    public void start(ISupportFragment toFragment) {
        Transactions.start(getParentFragmentManager(), this, android.R.id.content, toFragment, getFragmentAnimator());
    }

    /** Pushes toFragment in place of this fragment. */
    public void startWithPop(ISupportFragment toFragment) {
        Transactions.startWithPop(getParentFragmentManager(), this, toFragment, getFragmentAnimator());
    }

    /** Pops the last start() of the manager holding this fragment. */
    public void pop() {
        Transactions.pop(getParentFragmentManager());
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Transactions.loadRoot(getChildFragmentManager(), containerId, toFragment);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        Transactions.loadMultipleRoot(getChildFragmentManager(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        Transactions.showHide(getChildFragmentManager(), showFragment, hideFragment);
    }

    public ISupportFragment getTopChildFragment() {
        return Transactions.top(getChildFragmentManager());
    }

    /** Looks among this fragment's siblings, then among its children. */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        FragmentManager parent = isAdded() ? getParentFragmentManager() : null;
        T found = parent != null ? Transactions.find(parent, fragmentClass) : null;
        return found != null ? found : Transactions.find(getChildFragmentManager(), fragmentClass);
    }

    /** Looks among this fragment's children, then deeper down their child managers. */
    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return findIn(getChildFragmentManager(), fragmentClass);
    }

    private static <T extends ISupportFragment> T findIn(FragmentManager fm, Class<T> fragmentClass) {
        T found = Transactions.find(fm, fragmentClass);
        if (found != null) {
            return found;
        }
        for (Fragment f : fm.getFragments()) {
            if (f.isAdded()) {
                found = findIn(f.getChildFragmentManager(), fragmentClass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

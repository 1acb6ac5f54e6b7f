// Stand-in for Fragmentation's me.yokeyword.fragmentation.SupportActivity (library not served by any registry):
// fragment stack helpers over getSupportFragmentManager(), with back presses routed through onBackPressedSupport.
package me.yokeyword.fragmentation;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {
    private FragmentAnimator fragmentAnimator;

    /** The visible fragments get the back press first; if none consumes it, onBackPressedSupport runs. */
    @Override
    public void onBackPressed() {
        if (Transactions.dispatchBack(getSupportFragmentManager())) {
            return;
        }
        onBackPressedSupport();
    }

    /** Pops the last started fragment, or finishes the activity when only roots are left. */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            pop();
        } else {
            finish();
        }
    }

    /** The animations used by start(); none unless overridden. */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public FragmentAnimator getFragmentAnimator() {
        if (fragmentAnimator == null) {
            fragmentAnimator = onCreateFragmentAnimator();
        }
        return fragmentAnimator;
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Transactions.loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        Transactions.loadMultipleRoot(getSupportFragmentManager(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        Transactions.showHide(getSupportFragmentManager(), showFragment, hideFragment);
    }

    /** Starts over the top fragment (in its container), or over the whole content when there is none. */
    public void start(ISupportFragment toFragment) {
        Transactions.start(getSupportFragmentManager(), (Fragment) getTopFragment(), android.R.id.content,
                toFragment, getFragmentAnimator());
    }

    public void pop() {
        Transactions.pop(getSupportFragmentManager());
    }

    public ISupportFragment getTopFragment() {
        return Transactions.top(getSupportFragmentManager());
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return Transactions.find(getSupportFragmentManager(), fragmentClass);
    }

    /** Runs the action on the main thread, after the work already queued there. */
    public void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

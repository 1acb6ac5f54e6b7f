// Stand-in for Fragmentation's me.yokeyword.fragmentation.ExtraTransaction (library not served by any registry):
// a start() with explicitly chosen animations.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class ExtraTransaction {
    private final Fragment from;
    private FragmentAnimator animator;

    ExtraTransaction(Fragment from) {
        this.from = from;
    }

    /**
     * @param targetFragmentEnter     animation of the started fragment coming in
     * @param currentFragmentPopExit  animation of the current fragment going out
     * @param currentFragmentPopEnter animation of the current fragment coming back on pop
     * @param targetFragmentExit      animation of the started fragment leaving on pop
     */
    public ExtraTransaction setCustomAnimations(int targetFragmentEnter, int currentFragmentPopExit,
                                                int currentFragmentPopEnter, int targetFragmentExit) {
        animator = new FragmentAnimator(targetFragmentEnter, currentFragmentPopExit, currentFragmentPopEnter, targetFragmentExit);
        return this;
    }

    public void start(ISupportFragment to) {
        Transactions.start(from.getParentFragmentManager(), from, android.R.id.content, to, animator);
    }
}

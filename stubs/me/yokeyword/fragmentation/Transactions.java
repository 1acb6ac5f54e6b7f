// Part of the stand-in for Fragmentation (me.yokeyword.fragmentation; library not served by any registry):
// the FragmentManager work shared by SupportActivity, SupportFragment and ExtraTransaction.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

final class Transactions {
    private Transactions() {
    }

    static String tagOf(Object fragment) {
        return fragment.getClass().getName();
    }

    /** Commits and runs the transaction now, so callers see the result right away. */
    static void commit(FragmentManager fm, FragmentTransaction ft) {
        if (fm.isStateSaved()) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException alreadyExecuting) {
            // Called from inside this manager's own transaction: the commit runs with that batch.
        }
    }

    /** Adds the root fragment of a container (no back-stack entry). */
    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment root) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(containerId, (Fragment) root, tagOf(root));
        commit(fm, ft);
    }

    /** Adds several roots to one container and shows only the one at showPosition. */
    static void loadMultipleRoot(FragmentManager fm, int containerId, int showPosition, ISupportFragment... roots) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < roots.length; i++) {
            Fragment f = (Fragment) roots[i];
            ft.add(containerId, f, tagOf(f));
            if (i != showPosition) {
                ft.hide(f);
            }
        }
        commit(fm, ft);
    }

    static void showHide(FragmentManager fm, ISupportFragment show, ISupportFragment hide) {
        if (show == hide) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction().show((Fragment) show);
        if (hide != null) {
            ft.hide((Fragment) hide);
        } else {
            // No fragment named: every other fragment of the manager is hidden.
            for (Fragment f : fm.getFragments()) {
                if (f != show && f instanceof ISupportFragment) {
                    ft.hide(f);
                }
            }
        }
        commit(fm, ft);
    }

    /**
     * Pushes {@code to} onto the stack of {@code fm}: it is added to the container of {@code from}
     * (or {@code fallbackContainer} when there is no from), {@code from} is hidden and the step goes
     * on the back stack so that pop() undoes it.
     */
    static void start(FragmentManager fm, Fragment from, int fallbackContainer, ISupportFragment to,
                      FragmentAnimator animator) {
        int containerId = from != null && from.getId() != 0 ? from.getId() : fallbackContainer;
        FragmentTransaction ft = fm.beginTransaction();
        if (animator != null) {
            ft.setCustomAnimations(animator.getEnter(), animator.getExit(), animator.getPopEnter(), animator.getPopExit());
        }
        ft.add(containerId, (Fragment) to, tagOf(to));
        if (from != null) {
            ft.hide(from);
        }
        ft.addToBackStack(tagOf(to));
        commit(fm, ft);
    }

    /** Replaces {@code from} by {@code to}: from's own back-stack step is undone, then to is pushed. */
    static void startWithPop(FragmentManager fm, Fragment from, ISupportFragment to, FragmentAnimator animator) {
        int containerId = from.getId();
        boolean fromIsTop = fm.getBackStackEntryCount() > 0 && top(fm) == from;
        if (fromIsTop && !fm.isStateSaved()) {
            fm.popBackStackImmediate();
            start(fm, (Fragment) top(fm), containerId, to, animator);
        } else {
            // from is a root (no back-stack step): swap it in place.
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(from);
            ft.add(containerId, (Fragment) to, tagOf(to));
            commit(fm, ft);
        }
    }

    /** Undoes the last start() of this manager; nothing when only roots are left. */
    static void pop(FragmentManager fm) {
        if (fm.getBackStackEntryCount() > 0 && !fm.isStateSaved()) {
            fm.popBackStackImmediate();
        }
    }

    /** The fragment added last to the manager (the top of its stack). */
    static ISupportFragment top(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isAdded()) {
                return (ISupportFragment) f;
            }
        }
        return null;
    }

    /** The top visible fragment of the manager, if any. */
    static Fragment activeTop(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends ISupportFragment> T find(FragmentManager fm, Class<T> cls) {
        Fragment byTag = fm.findFragmentByTag(cls.getName());
        if (byTag != null && byTag.getClass() == cls) {
            return (T) byTag;
        }
        for (Fragment f : fm.getFragments()) {
            if (f.getClass() == cls) {
                return (T) f;
            }
        }
        return null;
    }

    /**
     * Offers the back press to the deepest visible fragment first, then to each of its parents.
     * @return true when one of them consumed it.
     */
    static boolean dispatchBack(FragmentManager fm) {
        Fragment active = activeTop(fm);
        if (active == null) {
            return false;
        }
        if (dispatchBack(active.getChildFragmentManager())) {
            return true;
        }
        return ((ISupportFragment) active).onBackPressedSupport();
    }
}

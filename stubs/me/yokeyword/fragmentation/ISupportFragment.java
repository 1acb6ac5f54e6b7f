// Stand-in for Fragmentation's me.yokeyword.fragmentation.ISupportFragment (library not served by any registry).
package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/** A fragment that takes part in SupportActivity's stack and back handling. */
public interface ISupportFragment {
    /** @return true when this fragment consumed the back press. */
    boolean onBackPressedSupport();

    FragmentAnimator onCreateFragmentAnimator();
}

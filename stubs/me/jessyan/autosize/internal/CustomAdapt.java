// Stand-in for AndroidAutoSize's me.jessyan.autosize.internal.CustomAdapt (1.1.x; not served by any registry).
// Nothing reads it here: without AutoSize the screens keep the platform's own density.
package me.jessyan.autosize.internal;

/** A screen that chooses how AutoSize adapts it. */
public interface CustomAdapt {
    /** true: adapt by the design width; false: by the design height. */
    boolean isBaseOnWidth();

    /** The design size in dp (0 = the global default). */
    float getSizeInDp();
}

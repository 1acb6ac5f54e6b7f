/*
 * A fragment animator that sets its own enter, exit, pop-enter and pop-exit animation resources
 * and can be passed through a Parcel, leaving the writing and reading of those fields to the base
 * class.
 */
package com.braravel.feige.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.braravel.feige.R;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class FragmentStackAnimator extends FragmentAnimator implements Parcelable {

    public static final Creator<FragmentStackAnimator> CREATOR = new Creator<FragmentStackAnimator>() {
        public FragmentStackAnimator createFromParcel(Parcel source) {
            return new FragmentStackAnimator(source);
        }

        public FragmentStackAnimator[] newArray(int size) {
            return new FragmentStackAnimator[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public FragmentStackAnimator() {
        this.exit = R.anim.h_fragment_enter;
        this.enter = R.anim.h_fragment_exit;
        this.popEnter = R.anim.h_fragment_pop_exit;
        this.popExit = R.anim.h_fragment_pop_enter;
    }

    /**
     * Restores the four animation ids through the base constructor, matching what writeToParcel
     * writes through super.
     */
    public FragmentStackAnimator(Parcel in) {
        super(in);
    }
}

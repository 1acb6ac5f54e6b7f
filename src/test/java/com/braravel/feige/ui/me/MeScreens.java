/*
 * Test helpers for the Me tab's list screens, all reading the list with id rv_common. The row
 * count and item lookups read the adapter's data rather than laid-out children, so they work
 * before the list is drawn. openMore lays the list out, taps the first row's more icon and waits
 * for the sheet fragment, and confirm presses the newest dialog's confirm button. Callers poll
 * rows through waitFor until the screen's load has landed.
 */
package com.braravel.feige.ui.me;

import static com.braravel.feige.AppTestBase.waitFor;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braravel.feige.R;

import org.robolectric.shadows.ShadowDialog;

/** Shared steps for the Me tab's screens: rows of rv_common, the row's more sheet, confirm dialogs, the app's toasts. */
final class MeScreens {
    private MeScreens() {
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rv_common);
    }

    /**
     * Returns 0 while no adapter is set, so a waitFor poll can start before the screen has bound
     * its list.
     */
    static int rows(Activity a) {
        RecyclerView rv = list(a);
        // Counts the adapter's data list, not the RecyclerView's children, so rows scrolled off
        // screen are counted too.
        return rv.getAdapter() == null ? 0 : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    static Object item(Activity a, int position) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list(a).getAdapter()).getData().get(position);
    }

    /** Taps the more icon of the first row and returns the sheet's view. */
    static View openMore(FragmentActivity a, String tag) {
        RecyclerView rv = list(a);
        // Under Robolectric the list has no size until it is measured and laid out. Without this
        // step findViewHolderForAdapterPosition(0) returns null and the click below fails.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_file_operate_more).performClick();
        // The sheet is a fragment added after the click, so it and its view appear later. The wait
        // checks both so the lookup below finds a view.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
                && a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    static void confirm() {
        // Acts on whichever dialog was shown last, so call it right after the step that opens the
        // confirm dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }
}

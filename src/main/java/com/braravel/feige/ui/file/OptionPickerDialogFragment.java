/*
 * Turns a list of arbitrary objects into a single-choice alert dialog and reports the confirmed
 * choice. The options travel in the arguments bundle, so they survive recreation. The listener and
 * the starting position are plain fields, set after newInstance and before the dialog is shown.
 * Rows are labelled by converting each option to text.
 */
package com.braravel.feige.ui.file;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.braravel.feige.R;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;

import java.util.ArrayList;

/**
 * Single choice among the options passed to newInstance (shown by their toString()). Confirm
 * reports the checked position and option to the listener; cancel only closes.
 */
public class OptionPickerDialogFragment extends DialogFragment {

    private static final String KEY_OPTIONS = "options";

    private OnOptionPickedListener onOptionPickedListener;
    /**
     * Starts as the preselected row and is overwritten on every tap, so at confirm it holds the
     * chosen row. The default of 0 preselects the first option.
     */
    private int defaultPosition;

    /**
     * The list goes in as a Serializable, so its elements must be serializable too, or saving the
     * bundle fails.
     */
    public static OptionPickerDialogFragment newInstance(ArrayList options) {
        OptionPickerDialogFragment fragment = new OptionPickerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_OPTIONS, options);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        ArrayList<?> options = (ArrayList<?>) requireArguments().getSerializable(KEY_OPTIONS);
        CharSequence[] labels = new CharSequence[options.size()];
        for (int i = 0; i < labels.length; i++) {
            // String.valueOf labels a null option "null" instead of throwing.
            labels[i] = String.valueOf(options.get(i));
        }
        // Tapping a row only records it. The dialog closes when either button is pressed.
        return new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(labels, defaultPosition, (dialog, which) -> defaultPosition = which)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    if (onOptionPickedListener != null) {
                        onOptionPickedListener.onOptionPicked(defaultPosition, options.get(defaultPosition));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    public void setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
    }

    public void setOnOptionPickedListener(OnOptionPickedListener onOptionPickedListener) {
        this.onOptionPickedListener = onOptionPickedListener;
    }
}

/*
 * Gives every item in a RecyclerView the same spacing on all four sides.
 */
package com.braravel.feige.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Offsets from neighbouring items add up: with spacing 8, two adjacent items sit 16 pixels
        // apart, while the outer edges get 8.
        outRect.top=spacing;
        outRect.left=spacing;
        outRect.right=spacing;
        outRect.bottom=spacing;
    }

}

package app.util;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Attaches an adapter with a layout manager: vertical list, horizontal list or grid. The boolean
 * turns nested scrolling on or off (off for lists inside sheets and scrolling parents).
 */
public class RecyclerUtils {

    public static void setupRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, boolean nestedScrollingEnabled) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(nestedScrollingEnabled);
        recyclerView.setAdapter(adapter);
    }

    public static void setupHorizontalRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, boolean nestedScrollingEnabled) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setNestedScrollingEnabled(nestedScrollingEnabled);
        recyclerView.setAdapter(adapter);
    }

    public static void setupRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, boolean nestedScrollingEnabled, int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount));
        recyclerView.setNestedScrollingEnabled(nestedScrollingEnabled);
        recyclerView.setAdapter(adapter);
    }

    public static void initGrid(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, boolean nestedScrollingEnabled, int spanCount) {
        setupRecyclerView(recyclerView, adapter, nestedScrollingEnabled, spanCount);
    }

    public static void initLayoutManager(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, boolean nestedScrollingEnabled, int spanCount) {
        setupRecyclerView(recyclerView, adapter, nestedScrollingEnabled, spanCount);
    }

    public static void bind(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, boolean nestedScrollingEnabled) {
        setupRecyclerView(recyclerView, adapter, nestedScrollingEnabled);
    }

    public static void initList(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, boolean nestedScrollingEnabled) {
        setupRecyclerView(recyclerView, adapter, nestedScrollingEnabled);
    }

    public static void initRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, boolean nestedScrollingEnabled) {
        setupRecyclerView(recyclerView, adapter, nestedScrollingEnabled);
    }

    public static void setup(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, boolean nestedScrollingEnabled) {
        setupRecyclerView(recyclerView, adapter, nestedScrollingEnabled);
    }

    public static void setupAdapter(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, boolean nestedScrollingEnabled) {
        setupRecyclerView(recyclerView, adapter, nestedScrollingEnabled);
    }

    public static void setupRecycler(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, boolean nestedScrollingEnabled) {
        setupRecyclerView(recyclerView, adapter, nestedScrollingEnabled);
    }
}

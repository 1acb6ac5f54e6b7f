/*
 * Scans the device's audio files with the file picker library, flattens the per-directory results
 * into one list and hands it to the adapter. The scan starts in onCreateView and answers later
 * through a callback. By then the view may already be destroyed, so the callback checks unbinder,
 * which onDestroyView nulls, before touching any view. The adapter is given the selection cap.
 */
package com.braravel.feige.ui.filepicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.braravel.feige.R;
import com.braravel.feige.ui.filepicker.adapter.AudioFilePickerAdapter;
import com.vincent.filepicker.filter.FileFilter;
import com.vincent.filepicker.filter.callback.FilterResultCallback;
import com.vincent.filepicker.filter.entity.AudioFile;
import com.vincent.filepicker.filter.entity.Directory;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the audio files on the device in an AudioFilePickerAdapter; the progress bar shows until
 * the scan returns. The selection is read from getAdapter().getSelectedFiles().
 */
public class AudioFilePickerFragment extends Fragment {
    /**
     * The cap passed to AudioFilePickerAdapter: at most 100 selected files.
     */
    public static final int DEFAULT_MAX_NUMBER = 100;

    @BindView(R.id.rv_file_picker)
    public RecyclerView rv_file_picker;
    @BindView(R.id.pb_file_pick)
    public ProgressBar progressBar;

    private Unbinder unbinder;
    private AudioFilePickerAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_picker, container, false);
        unbinder = ButterKnife.bind(this, view);
        mAdapter = new AudioFilePickerAdapter(DEFAULT_MAX_NUMBER);
        rv_file_picker.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_file_picker.setAdapter(mAdapter);
        progressBar.setVisibility(View.VISIBLE);
        // requireActivity throws when the fragment is detached. That cannot happen here, because
        // onCreateView runs while attached.
        FileFilter.getAudios(requireActivity(), new FilterResultCallback<AudioFile>() {
            @Override
            public void onResult(List<Directory<AudioFile>> directories) {
                // A null unbinder means onDestroyView has already run and the views are gone, so
                // the result is dropped.
                if (unbinder == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // Directories are merged in the order the scan gives them. An empty result leaves
                // the list empty.
                List<AudioFile> files = new ArrayList<>();
                for (Directory<AudioFile> directory : directories) {
                    files.addAll(directory.getFiles());
                }
                // Replaces any earlier data with the whole new list.
                mAdapter.setNewInstance(files);
            }
        });
        return view;
    }

    /**
     * Returns null until onCreateView has run.
     */
    public AudioFilePickerAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled after unbinding so a late scan result sees the view is gone.
        unbinder.unbind();
        unbinder = null;
    }
}

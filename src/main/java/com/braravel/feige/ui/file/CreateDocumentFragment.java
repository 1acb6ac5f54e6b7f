/*
 * Sets up a fragment that shows the document-creation layout and gets its own CreateFileViewModel;
 * its factory packs an int type into the arguments under DOC_TYPE.
 */
package com.braravel.feige.ui.file;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseSimpleFragment;
import com.braravel.feige.ui.file.viewmodel.CreateFileViewModel;

public class CreateDocumentFragment extends BaseSimpleFragment {

    private static final String DOC_TYPE = "file_type";
    private CreateFileViewModel mViewModel;
    private int type;

    @Override
    public int getLayout() {
        return R.layout.create_document_fragment;
    }

    @Override
    public void initEventAndData() {
        // The view model is scoped to this fragment through the fragment's own ViewModelStore.
        mViewModel = new ViewModelProvider(this).get(CreateFileViewModel.class);
    }

    public static CreateDocumentFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(DOC_TYPE, type);
        CreateDocumentFragment createDocumentFragment = new CreateDocumentFragment();
        createDocumentFragment.setArguments(args);
        return createDocumentFragment;
    }

}

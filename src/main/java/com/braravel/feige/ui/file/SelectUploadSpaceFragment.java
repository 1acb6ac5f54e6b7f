/*
 * Inflates select_directory_fragment, whose four title-bar views are bound by the generated
 * binding class. initEventAndData only obtains a SelectUploadSpaceViewModel scoped to this
 * fragment. Nothing here reads that view model or the bound views.
 */
package com.braravel.feige.ui.file;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseSimpleFragment;
import com.braravel.feige.ui.file.viewmodel.SelectUploadSpaceViewModel;

/**
 * 上传-选择上传空间
 */
public class SelectUploadSpaceFragment extends BaseSimpleFragment {

    private SelectUploadSpaceViewModel mViewModel;

    /**
     * Takes no arguments, so every instance starts the same.
     */
    public static SelectUploadSpaceFragment newInstance() {
        return new SelectUploadSpaceFragment();
    }

    @BindView(R.id.tv_common_back)
    public TextView tvCommonBack;
    @BindView(R.id.tv_right)
    public TextView tvRight;
    @BindView(R.id.rl_picker_title)
    public RelativeLayout rlPickerTitle;
    @BindView(R.id.tv_return_back)
    public TextView tvReturnBack;

    @Override
    public int getLayout() {
        return R.layout.select_directory_fragment;
    }

    @Override
    public void initEventAndData() {

        // Scoped to this fragment, so it lasts through configuration changes and is cleared along
        // with the fragment.
        mViewModel = new ViewModelProvider(this).get(SelectUploadSpaceViewModel.class);
    }

}

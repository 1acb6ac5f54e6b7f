/*
 * Lists documents for selection in a RecyclerView. It picks an icon from the file extension and
 * lets the user toggle a selected mark on each row. Selection is stored on each NormalFile through
 * setSelected and counted in mCurrentNumber, which isUpToMax compares with the limit given at
 * construction. A toggle is refused with a toast when the count is reached or the file exceeds a
 * size limit read from SpUtils. That limit defaults to 50 MB with the label "50.00M". Each
 * accepted change is reported to mListener.
 */
package com.braravel.feige.ui.filepicker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.SpUtils;

import com.braravel.feige.R;
import com.vincent.filepicker.ToastUtil;
import com.vincent.filepicker.Util;
import com.vincent.filepicker.adapter.BaseAdapter;
import com.vincent.filepicker.filter.entity.NormalFile;

import java.util.ArrayList;

public class DocumentPickerAdapter extends BaseAdapter<NormalFile, DocumentPickerAdapter.NormalFilePickViewHolder> {

    private int mCurrentNumber = 0;
    private int mMaxNumber = 0;
    /**
     * Limit in bytes. The default is 50 * 1024 * 1024 = 52,428,800.
     */
    private long maxFileSize;
    /**
     * Label inserted into the too-large hint. It is read on its own, separately from maxFileSize.
     */
    private String maxFileSizeMb;

    public DocumentPickerAdapter(Context context, int maxNumber) {
        // Delegates with an empty list, then reads the size settings again, as the other
        // constructor has already done.
        this(context, new ArrayList<NormalFile>(), maxNumber);
        maxFileSize = SpUtils.getLong2("max_file_size", 50 * 1024 * 1024);
        maxFileSizeMb = SpUtils.getString2("max_file_size_mb");
        if (TextUtils.isEmpty(maxFileSizeMb)) {
            maxFileSizeMb = "50.00M";
        }
    }


    public DocumentPickerAdapter(Context context, ArrayList<NormalFile> list, int maxNumber) {
        super(context, list);
        this.mMaxNumber = maxNumber;
        maxFileSize = SpUtils.getLong2("max_file_size", 50 * 1024 * 1024);
        maxFileSizeMb = SpUtils.getString2("max_file_size_mb");
        if (TextUtils.isEmpty(maxFileSizeMb)) {
            maxFileSizeMb = "50.00M";
        }
    }

    /**
     * True once mCurrentNumber reaches mMaxNumber. For example, with a limit of 3 and 3 selected,
     * a fourth selection is blocked.
     */
    private boolean isUpToMax() {
        if (mCurrentNumber >= mMaxNumber) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(final NormalFilePickViewHolder holder, final int position) {
        final NormalFile file = mList.get(position);
        holder.mTvTitle.setText(Util.extractFileNameWithSuffix(file.getPath()));
        // measure(0, 0) measures with unspecified size, which gives the title's full one-line
        // width. If that width exceeds the screen width minus 120dp, the title gets two lines.
        holder.mTvTitle.measure(0, 0);
        if (holder.mTvTitle.getMeasuredWidth() > Util.getScreenWidth(mContext) - Util.dip2px(mContext, 120)){
            holder.mTvTitle.setLines(2);
        } else {
            holder.mTvTitle.setLines(1);
        }

        // The mark is restored from the model on each bind, so a recycled row shows its own item's
        // state.
        if (file.isSelected()) {
            holder.mCbx.setSelected(true);
        } else {
            holder.mCbx.setSelected(false);
        }

        // Matching is case-sensitive and looks only at the end of the path. For example,
        // report.PDF matches none of these and gets the unknown-format icon.
        if (file.getPath().endsWith("xls") || file.getPath().endsWith("xlsx")) {
            holder.mIvIcon.setImageResource(R.drawable.file_icon_excel);
        } else if (file.getPath().endsWith("doc") || file.getPath().endsWith("docx")) {
            holder.mIvIcon.setImageResource(R.drawable.file_icon_word);
        } else if (file.getPath().endsWith("ppt") || file.getPath().endsWith("pptx")) {
            holder.mIvIcon.setImageResource(R.drawable.file_icon_ppt);
        } else if(file.getPath().endsWith("pdf")) {
            holder.mIvIcon.setImageResource(R.drawable.file_icon_pdf);
        } else if(file.getPath().endsWith("txt")) {
            holder.mIvIcon.setImageResource(R.drawable.file_icon_txt);
        }else {
            holder.mIvIcon.setImageResource(R.drawable.file_icon_unknown_format);
        }

        holder.mCbx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The count limit applies only when selecting. The size check runs in both
                // directions, so a file over the limit is refused whether it is being selected or
                // deselected.
                if (!v.isSelected() && isUpToMax()) {
                    ToastUtil.getInstance(mContext).showToast(R.string.vw_up_to_max);
                    return;
                } else if (file.getSize() > maxFileSize) {
                    ToastUtil.getInstance(mContext).showToast(String.format(mContext.getString(R.string.hint_max_file_upload), maxFileSizeMb));
                    return;
                } else {

                    // mCbx is an ImageView, so the mark is its selected state rather than a
                    // checked state.
                    if (v.isSelected()) {
                        holder.mCbx.setSelected(false);
                        mCurrentNumber--;
                    } else {
                        holder.mCbx.setSelected(true);
                        mCurrentNumber++;
                    }

                    // getAdapterPosition is read at click time rather than using the bound
                    // position, so the update reaches the row's current item.
                    mList.get(holder.getAdapterPosition()).setSelected(holder.mCbx.isSelected());
                    if (mListener != null) {
                        mListener.OnSelectStateChanged(holder.mCbx.isSelected(), mList.get(holder.getAdapterPosition()));
                    }
                }
            }
        });
    }

    @Override
    public NormalFilePickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.vw_layout_item_normal_file_pick, parent, false);
        return new NormalFilePickViewHolder(view);
    }

    public class NormalFilePickViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvIcon;
        private TextView mTvTitle;
        private ImageView mCbx;

        public NormalFilePickViewHolder(View itemView) {
            super(itemView);
            mIvIcon = itemView.findViewById(R.id.ic_file);
            mTvTitle = itemView.findViewById(R.id.tv_file_title);
            mCbx = itemView.findViewById(R.id.cbx);
        }
    }
}

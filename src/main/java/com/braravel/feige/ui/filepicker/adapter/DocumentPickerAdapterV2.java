/*
 * Shows documents in a BaseQuickAdapter list. Each row has a title built from the name and
 * extension, a date, a type icon and a selected look. Row taps are passed only to
 * mCustomItemClickListener, which the caller sets. The checkbox and background simply reflect
 * item.isSelected() on every bind. mSelectedFiles, keyed by Integer, together with the limit,
 * backs getSelectedCount and isUpToMax.
 */
package com.braravel.feige.ui.filepicker.adapter;

import android.util.ArrayMap;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.util.DateFormatUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravel.feige.R;
import com.vincent.filepicker.filter.entity.NormalFile;

import org.jetbrains.annotations.NotNull;

public class DocumentPickerAdapterV2 extends BaseQuickAdapter<NormalFile, BaseViewHolder>{

    private int mMaxNumber = 0;

    public DocumentPickerAdapterV2(int maxNumber) {
        super(R.layout.fragment_item_file_picker);
        this.mMaxNumber = maxNumber;
        this.mSelectedFiles = new ArrayMap<>();
    }

    private ArrayMap<Integer, NormalFile> mSelectedFiles;

    public int getSelectedCount() {
        return mSelectedFiles.size();
    }

    /**
     * With a limit of 0 this returns true even when nothing is selected.
     */
    public boolean isUpToMax() {
        return mSelectedFiles.size() >= mMaxNumber;
    }

    public OnItemClickListener mCustomItemClickListener;

    public void setmCustomItemClickListener(OnItemClickListener mCustomItemClickListener) {
        this.mCustomItemClickListener = mCustomItemClickListener;
    }

    @Override
    public void convert(@NotNull final BaseViewHolder baseViewHolder, final NormalFile item) {

        View rootView = baseViewHolder.getView(R.id.root_view);

        String fileName = null;
        // The extension comes from the MIME type when the system table knows it. Otherwise it is
        // the text after the last "." in the path; with no dot, lastIndexOf gives -1 and the whole
        // path is used.
        if (item.getMimeType() != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            fileName = mime.getExtensionFromMimeType(item.getMimeType());
        }
        if (fileName == null) {
            fileName = item.getPath().substring(item.getPath().lastIndexOf(".") + 1, item.getPath().length());
        }
        baseViewHolder.setText(R.id.tv_file_title, item.getName() + "." + fileName);
        // Appending "000" multiplies the date by 1000, turning a seconds value into milliseconds
        // before formatting, e.g. 1600000000 becomes 1600000000000.
        baseViewHolder.setText(R.id.tv_file_create_time, DateFormatUtil.format(Long.valueOf(item.getDate() + "000"), "yyyy-MM-dd HH:mm:ss"));

        CheckBox checkBox = baseViewHolder.getView(R.id.check_box);


        baseViewHolder.getView(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is taken at click time. Nothing happens when no listener has been
                // set.
                if (mCustomItemClickListener != null)
                    mCustomItemClickListener.onItemClick(DocumentPickerAdapterV2.this, v, baseViewHolder.getAdapterPosition());
            }
        });

        // Each branch sets both the checkbox and the background, so a recycled row never keeps the
        // previous item's look.
        if (item.isSelected()) {
            checkBox.setChecked(true);
            rootView.setBackgroundResource(R.drawable.bg_item_selected);
        } else {
            checkBox.setChecked(false);
            rootView.setBackgroundResource(R.drawable.bg_item_normal);
        }

        // Paths are lowercased, so REPORT.PDF still gets the PDF icon. Only the suffix is checked
        // and the first match wins. For example, a path ending in "mydoc" with no extension gets
        // the Word icon.
        if (item.getPath().toLowerCase().endsWith("xls") || item.getPath().toLowerCase().endsWith("xlsx") ||
                item.getPath().toLowerCase().endsWith("csv") || item.getPath().toLowerCase().endsWith("xltm")) {
            baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_excel);
        } else if (item.getPath().toLowerCase().endsWith("doc") || item.getPath().toLowerCase().endsWith("docx")) {
            baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_word);
        } else if (item.getPath().toLowerCase().endsWith("ppt") || item.getPath().toLowerCase().endsWith("pptx")|| item.getPath().toLowerCase().endsWith("pps")) {
            baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_ppt);
        } else if(item.getPath().toLowerCase().endsWith("pdf") || item.getPath().toLowerCase().endsWith("ofd")) {
            baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_pdf);
        }  else if(item.getPath().toLowerCase().endsWith("mp3")||item.getPath().toLowerCase().endsWith(".wav")||item.getPath().toLowerCase().endsWith(".mid")) {
            baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_music);
        } else if(item.getPath().toLowerCase().endsWith("txt") || item.getPath().toLowerCase().endsWith("rtf")) {
            baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_txt);
        }else if(item.getPath().toLowerCase().endsWith("zip") || item.getPath().toLowerCase().endsWith("rar")) {
            baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_zip_rar);
        } else {
            baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_unknown_format);
        }
    }
}

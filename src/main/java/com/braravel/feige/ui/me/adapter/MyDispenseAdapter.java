/*
 * Binds each dispense record into a row showing its create time, file name, a one-line recipients
 * text and a type icon. convert fills the text and icon from the entity. It then registers a
 * one-shot layout listener that measures the formatted recipients string once the recipients view
 * has a width, and shows the expand control only when that string is wider than the view. Tapping
 * the expand control switches the recipients view between one line and unlimited lines. The view's
 * current max line count serves as the state for that switch.
 */
package com.braravel.feige.ui.me.adapter;

import android.text.TextPaint;
import android.view.View;
import android.view.ViewTreeObserver;

import app.util.LogUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravel.feige.R;
import com.braravel.feige.ui.me.model.MyDispenseEntity;
import com.braravel.feige.widget.CustomTextView;

import org.jetbrains.annotations.NotNull;

public class MyDispenseAdapter extends BaseQuickAdapter<MyDispenseEntity, BaseViewHolder> {


    /**
     * Every row inflates the same item layout; no child click ids are registered, so taps are
     * handled only by the listeners set in convert.
     */
    public MyDispenseAdapter() {
        super(R.layout.fragment_item_my_dispense);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, MyDispenseEntity folderEntity) {
        holder.findView(R.id.root_view);
        holder.setText(R.id.tv_file_create_time, folderEntity.getCreateTime());

        holder.setText(R.id.tv_file_name, folderEntity.getFileName());
        CustomTextView textView = holder.getView(R.id.tv_dispense_objects);
        // The state lives in the view: a max line count of 1 means collapsed and any other count
        // means expanded. convert never resets it, so the view keeps whatever count it last had.
        holder.getView(R.id.tv_expand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textView.getMaxLines() == 1) {
                    textView.setMaxLines(Integer.MAX_VALUE);
                    holder.setText(R.id.tv_expand, "收起");
                } else {
                    textView.setMaxLines(1);
                    holder.setText(R.id.tv_expand, "展开");
                }
            }
        });
        // Measurement waits for layout because getWidth returns 0 before the view has been laid
        // out. The listener removes itself on its first call, so it runs once per registration.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                TextPaint paint = textView.getPaint();
                paint.setTextSize(textView.getTextSize());
                // The string is built with the same format as the text set below, so the measured
                // width matches what is shown. A null names value becomes the text null through
                // the string concatenation.
                String s = String.format(getContext().getString(R.string.dispense_object), "" + folderEntity.getDispenseNames());

                int mTextViewWidth = (int) paint.measureText(s);
                LogUtil.debug("dispanse mTextViewWidth" + mTextViewWidth);
                LogUtil.debug("dispanse textView width" + textView.getWidth());
                // Example: a measured width of 620 pixels in a 540-pixel-wide view shows the
                // expand control, while 400 in the same view hides it.
                if (mTextViewWidth > textView.getWidth()) {
                    //超过一行
                    LogUtil.debug("dispanse   超过一行");
                    holder.getView(R.id.tv_expand).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_expand).setVisibility(View.GONE);
                    LogUtil.debug("dispanse 没有超过一行");
                }
            }
        });

        holder.setText(R.id.tv_dispense_objects, String.format(getContext().getString(R.string.dispense_object), "" + folderEntity.getDispenseNames()));
        holder.setText(R.id.tv_file_name, folderEntity.getFileName());

        // Non-file entries get the folder icon. For files, type ids 1 to 10 pick an icon, and both
        // 5 and any unlisted id show the unknown-format icon.
        if (folderEntity.isFile()) {
            int fileTypeId = folderEntity.getFileTypeId();


            switch (fileTypeId) {
                case 1:
                    holder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_word);

                    break;
                case 2:
                    holder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_excel);

                    break;
                case 3:
                    holder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_ppt);

                    break;
                case 4:
                    holder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_pdf);
                    break;
                case 5:
                    //其他格式
                    holder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_unknown_format);
                    break;
                case 6:
                    holder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_audio_and_video);
                    break;
                case 7:
                    holder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_picture);
                    break;
                case 8:
                    holder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_zip_rar);
                    break;
                case 9:
                    holder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_ofd);
                    break;
                case 10:
                    holder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_txt);
                    break;
                default:
                    holder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_unknown_format);
                    break;
            }
        } else {
            holder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_folder);
        }


    }
}

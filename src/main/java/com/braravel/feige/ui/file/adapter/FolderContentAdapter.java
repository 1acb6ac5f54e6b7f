/*
 * Binds full-text search results into the fragment_item_search_content layout. The file name is
 * highlighted in the keyword colour, and the item's highlight fragments are joined, stripped of
 * HTML by delHTMLTag and highlighted character by character beneath it. It carries the same
 * edit-mode flag, per-type selection maps and shared OnFolderClickListener as the folder list.
 * convert here does not set the checkbox's checked state from those maps, and the type icon comes
 * from the type id alone.
 */
package com.braravel.feige.ui.file.adapter;

import android.util.ArrayMap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import app.util.HighlightUtil;
import app.util.LogUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravel.feige.R;
import com.braravel.feige.ui.file.viewmodel.FileContentEntity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class FolderContentAdapter extends BaseQuickAdapter<FileContentEntity, BaseViewHolder> {

    private boolean isEditStatus = false;// 是否为编辑状态
    public FileSpaceAdapter.OnFolderClickListener onFolderClickListener;
    /**
     * Keys are adapter positions and values are item ids, as in the folder list; this class only
     * exposes and counts them.
     */
    private ArrayMap<Integer, Long> arrayMapFileSelected;
    private ArrayMap<Integer, Long> arrayMapFolderSelected;
    private String keyWord;
    private boolean isSelectAll;

    public FolderContentAdapter() {
        super(R.layout.fragment_item_search_content);
        addChildClickViewIds(R.id.iv_file_collect_status);
        arrayMapFileSelected = new ArrayMap<>();
        arrayMapFolderSelected = new ArrayMap<>();
    }

    /**
     * convert calls split on this value for the content line, so it needs a non-null value before
     * any row binds.
     */
    public void setkeyWords(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, FileContentEntity item) {
        final CheckBox mCheckBox = baseViewHolder.findView(R.id.check_box);
        baseViewHolder.setText(R.id.tv_file_creator, item.getCreatorName());
        final ImageView moreButton = baseViewHolder.findView(R.id.iv_file_operate_more);
        baseViewHolder.setText(R.id.tv_file_create_time, item.getCreateTime());
        baseViewHolder.getView(R.id.root_view);

        baseViewHolder.setText(R.id.tv_file_name, HighlightUtil.highlightText(getContext().getResources().getColor(R.color.keyword_color), item.getFileName(), keyWord));
        baseViewHolder.setText(R.id.tv_file_create_time, item.getCreateTime());


        // The more button and the row report to one listener along with the tapped view, and the
        // position is read at tap time.
        baseViewHolder.getView(R.id.iv_file_operate_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFolderClickListener != null) {
                    onFolderClickListener.onFolderClickListener(FolderContentAdapter.this, v, baseViewHolder.getLayoutPosition());
                }
            }
        });

        baseViewHolder.getView(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFolderClickListener != null)
                    onFolderClickListener.onFolderClickListener(FolderContentAdapter.this, v, baseViewHolder.getLayoutPosition());
            }
        });

        // Edit mode swaps the more button for the checkbox. Both branches set both views because
        // holders are recycled.
        if (isEditStatus) {
            mCheckBox.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
        } else {
            mCheckBox.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
        }


        if (item.isStar()) {
            baseViewHolder.getView(R.id.iv_file_collect_status).setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.getView(R.id.iv_file_collect_status).setVisibility(View.GONE);
        }

        // Fragments are joined with no separator, so ["<em>a</em>b", "c"] becomes "<em>a</em>bc".
        // delHTMLTag then turns that into "abc" before each keyword character is highlighted.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < item.getHighLightList().size(); i++) {
            builder.append(item.getHighLightList().get(i));
        }
        baseViewHolder.setText(R.id.tv_content_desc, HighlightUtil.highlightKeywords(delHTMLTag(builder.toString()), keyWord.split("")));

        // There is no file or folder check here, so every row gets a file icon, and ids not
        // listed, 5 among them, get the unknown-format icon.
        switch (item.getFileTypeId()) {
            case 1:
                //"Word";
                baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_word);
                break;
            case 2:
                //"Excel";
                baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_excel);
                break;
            case 3:
                //"PPT";
                baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_ppt);
                break;
            case 4:
                //"PDF";
                baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_pdf);
                break;
            case 6:
                //"音视频";
                baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_audio_and_video);
                break;
            case 7:
                //"图片";
                baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_picture);
                break;
            case 8:
                //"ZIP/RAR";
                baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_zip_rar);
                break;
            case 9:
                //"OFD";
                baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_ofd);
                break;
            case 10:
                //"TXT";
                baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_txt);
                break;
            default:
                //"其他";
                baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_unknown_format);
                break;
        }

    }

    public ArrayMap<Integer, Long> getArrayMapFileSelected() {
        return arrayMapFileSelected;
    }

    public ArrayMap<Integer, Long> getArrayMapFolderSelected() {
        return arrayMapFolderSelected;
    }

    public void setEditStatus(boolean isEditStatus) {
        this.isEditStatus = isEditStatus;
        notifyDataSetChanged();
    }

    public boolean isEditable() {
        return isEditStatus;
    }

    /**
     * Compares the combined size of both maps with the row count. There is no non-empty check
     * here, so an empty list with empty maps returns true.
     */
    public boolean isSelectAll() {
        return arrayMapFileSelected.size() + arrayMapFolderSelected.size() == getData().size();
    }


    public void setOnFolderClickListener(FileSpaceAdapter.OnFolderClickListener onFolderClickListener) {
        this.onFolderClickListener = onFolderClickListener;
    }

    /**
     * Removes script and style blocks with their content first, then any remaining tag, then every
     * newline, tab and space, and trims. The order matters: the generic tag pattern alone would
     * leave the text inside script or style blocks. Example: "<p>a b</p>\n<em>c</em>" → "a b\nc" →
     * "abc". Matching ignores case, and the lazy [\s\S]*? stops at the first closing tag, so text
     * between two script blocks is kept.
     */
    public static String delHTMLTag(String htmlStr) {
        String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; //定义script的正则表达式
        String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; //定义style的正则表达式
        String regEx_html = "<[^>]+>"; //定义HTML标签的正则表达式

        Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
        Matcher m_script = p_script.matcher(htmlStr);
        htmlStr = m_script.replaceAll(""); //过滤script标签

        Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(htmlStr);
        htmlStr = m_style.replaceAll(""); //过滤style标签

        Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(htmlStr);
        htmlStr = m_html.replaceAll(""); //过滤html标签

        htmlStr = htmlStr.replaceAll("\n", "");

        String finalStr = htmlStr.replaceAll("\t", "");

        LogUtil.debug("finalString" + htmlStr);

        return finalStr.replaceAll(" ", "").trim();
    }
}

package com.braravel.feige.ui.file.viewmodel;

import java.util.List;

/**
 * One hit of the full-text search (ferret/api/search).
 */
public class FileContentEntity {
    /**
     * 文件的唯一标识. Text holding a number; callers parse it with Long.parseLong.
     */
    private String fileId;
    /**
     * 文件名称
     */
    private String fileName;
    /**
     * 文件路径
     */
    private String filePath;
    /**
     * 文件类型（1 Word，2 Excel，3 PPT，4 PDF，6 音视频，7 图片，8 ZIP/RAR，9 OFD，10 TXT，其他）
     */
    private int fileTypeId;
    private String creatorName;
    private String createTime;
    private String version;
    /**
     * 是否星标
     */
    private boolean star;
    /**
     * 命中的内容片段, possibly holding HTML highlight tags
     */
    private List<String> highLightList;

    public String getCreateTime() {
        return createTime;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getFileTypeId() {
        return fileTypeId;
    }

    public List<String> getHighLightList() {
        return highLightList;
    }

    public String getVersion() {
        return version;
    }

    public boolean isStar() {
        return star;
    }
}

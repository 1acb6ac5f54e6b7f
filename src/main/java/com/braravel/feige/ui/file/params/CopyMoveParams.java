package com.braravel.feige.ui.file.params;

/**
 * 检查复制是否可移动
 */
public class CopyMoveParams {

    //{"destFolderId":"647$3937",
    // "destScope":"1",
    // "fileId":"647$21509",
    // "scope":0}
}

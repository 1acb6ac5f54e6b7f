package com.braravel.feige.ui.file.event;

//多文件或文件夹操作完成
public class MultiFolderOperateFinishedEvent {
}

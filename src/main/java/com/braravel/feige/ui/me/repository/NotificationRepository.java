/*
 * Groups the calls behind the file receive screen: listing messages, updating their status,
 * forwarding a file to the workspace, and checking whether files were deleted. Each method passes
 * its parameter object to the matching ApiManager method and returns that Observable. Unlike the
 * other repositories here, it does not extend BaseRepository.
 */
package com.braravel.feige.ui.me.repository;

import io.reactivex.Observable;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.http.helper.ApiManager;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.model.DeleteCheckResult;
import com.braravel.feige.ui.file.model.ForwardSaveParams;
import com.braravel.feige.ui.me.model.FileReceiveEntity;
import com.braravel.feige.ui.me.params.CheckDeleteParams;
import com.braravel.feige.ui.me.params.NotificationParams;
import com.braravel.feige.ui.me.params.UpdateStatusParams;

/**
 * Description: 文件接收界面仓库
 */
public class NotificationRepository {
    /**
     * 获取通告信息
     */
    public Observable<BasePackage<BaseEntity<FileReceiveEntity>>> getMessageList(NotificationParams params) {
        // The list arrives wrapped as a BaseEntity of FileReceiveEntity inside a BasePackage,
        // exactly as ApiManager returns it.
        return ApiManager.getMessageList(params);
    }

    /**
     * 更新通告状态
     */
    public Observable<BasePackage<Object>> updateMessageStatus(UpdateStatusParams params) {
        // UpdateStatusParams has no fields, so the call gets no values from the parameter object.
        return ApiManager.updateMessageStatus(params);
    }

    /**
     * 转存到工作区
     */
    public Observable<BasePackage<Object>> forwordSaveParams(ForwardSaveParams params) {
        // The method is named forwordSaveParams, but it calls ApiManager.forwordSaveFile.
        return ApiManager.forwordSaveFile(params);
    }


    /**
     * 转存文件检查
     */
    public Observable<BasePackage<DeleteCheckResult>> checkFileDeleted(CheckDeleteParams params) {
        // Takes the CheckDeleteParams whose folderIds decides whether folders are checked too, and
        // returns a DeleteCheckResult.
        return ApiManager.checkFileDeleted(params);
    }
}

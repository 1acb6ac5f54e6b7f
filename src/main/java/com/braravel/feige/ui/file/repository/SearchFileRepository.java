/*
 * Keeps a search history in the local database for the stored user id and forwards search requests
 * to ApiManager. Each search method first submits a task to the app executor that writes the
 * keyword with the current time, then returns ApiManager's Observable. The write is queued when
 * the method is called, even if the returned Observable is never subscribed, and a failed search
 * still leaves its keyword stored. Saving and clearing history also run on the executor, while
 * reads come back as LiveData from the same DAO, so none of these methods touch the database on
 * the caller's thread.
 */
package com.braravel.feige.ui.file.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.SpUtils;

import io.reactivex.Observable;

import com.braravel.feige.App;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BasePackageExpand;
import com.braravel.feige.core.base.BaseRepository;
import com.braravel.feige.core.http.helper.ApiManager;
import com.braravel.feige.database.AppDatabase;
import com.braravel.feige.database.DataBaseManager;
import com.braravel.feige.ui.file.db.SearchHistoryEntityDao;
import com.braravel.feige.ui.file.model.FileSpaceEntity;
import com.braravel.feige.ui.file.model.SearchHistoryEntity;
import com.braravel.feige.ui.file.params.FolderParams;
import com.braravel.feige.ui.file.params.TextSearchParam;
import com.braravel.feige.ui.file.viewmodel.FileContentEntity;
import com.braravel.feige.ui.home.model.FileEntity;

import java.util.List;

public class SearchFileRepository extends BaseRepository<FileEntity> {

    /**
     * Taken from the database chosen in the constructor; it is public, so other code can call the
     * DAO directly.
     */
    public SearchHistoryEntityDao searchHistoryEntityDao;
    private LiveData<List<SearchHistoryEntity>> searchHistoryEntityList;
    public AppDatabase db;

    public SearchFileRepository(Application application) {
        // The user_id string read here is passed to DataBaseManager once, so a repository built
        // before that stored id changes keeps using the database it got at construction.
        db = DataBaseManager.getInstance(application, SpUtils.getString2("user_id"));
        searchHistoryEntityDao = db.searchHistoryEntityDao();
        searchHistoryEntityList = new MutableLiveData<>();
    }

    public void deleteHistory() {
        App.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                searchHistoryEntityDao.deleteAll();
            }
        });
    }

    public void saveHistory(SearchHistoryEntity searchHistoryEntity) {
        App.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Empty content is dropped and nothing is stored; content must be non-null, since
                // isEmpty is called on it.
                if (searchHistoryEntity.getContent().isEmpty()) {
                    return;
                }
                // The time is taken when the task runs on the executor, not when saveHistory was
                // called, and it overwrites any time already set on the entity.
                searchHistoryEntity.setTime(String.valueOf(System.currentTimeMillis()));
                searchHistoryEntityDao.insert(searchHistoryEntity);
            }
        });
    }

    /**
     * Queues a history row holding the folder keyword, then returns the search Observable; unlike
     * saveHistory, no empty-keyword check is made, so a blank keyword is stored too.
     */
    public Observable<BasePackage<FileSpaceEntity>> searchDpSpaceList(FolderParams fileParam) {
        App.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                SearchHistoryEntity historyEntity = new SearchHistoryEntity();
                historyEntity.setContent(fileParam.getKeyword());
                historyEntity.setTime(String.valueOf(System.currentTimeMillis()));
                searchHistoryEntityDao.insert(historyEntity);
            }
        });


        return ApiManager.searchDpSpaceSearchList(fileParam);
    }

    /**
     * Same record-then-search sequence as searchDpSpaceList, ending in
     * ApiManager.searchGpSpaceList.
     */
    public Observable<BasePackage<FileSpaceEntity>> searchGpSpaceList(FolderParams fileParam) {
        App.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                SearchHistoryEntity historyEntity = new SearchHistoryEntity();
                historyEntity.setContent(fileParam.getKeyword());
                historyEntity.setTime(String.valueOf(System.currentTimeMillis()));
                searchHistoryEntityDao.insert(historyEntity);
            }
        });

        return ApiManager.searchGpSpaceSearchList(fileParam);
    }

    /**
     * Same record-then-search sequence, ending in ApiManager.searchPsSpaceList.
     */
    public Observable<BasePackage<FileSpaceEntity>> searchPsSpaceList(FolderParams fileParam) {
        App.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                SearchHistoryEntity historyEntity = new SearchHistoryEntity();
                historyEntity.setContent(fileParam.getKeyword());
                historyEntity.setTime(String.valueOf(System.currentTimeMillis()));
                searchHistoryEntityDao.insert(historyEntity);
            }
        });


        return ApiManager.searchPsSpaceSearchList(fileParam);
    }

    public Observable<BasePackage<FileSpaceEntity>> searchEpSpaceList(FolderParams fileParam) {

        App.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                SearchHistoryEntity historyEntity = new SearchHistoryEntity();
                // The time is set before the content here; both are set before the insert, so the
                // stored row is the same as in the other search methods.
                historyEntity.setTime(String.valueOf(System.currentTimeMillis()));
                historyEntity.setContent(fileParam.getKeyword());
                searchHistoryEntityDao.insert(historyEntity);
            }
        });

        return ApiManager.searchEpSpaceList(fileParam);
    }

    /**
     * Returns the DAO's LiveData itself rather than the searchHistoryEntityList field, so
     * observers see whatever the queryForAllLimit10 query emits.
     */
    public LiveData<List<SearchHistoryEntity>> searchHistory() {
        return searchHistoryEntityDao.queryForAllLimit10();
    }

    public Observable<BasePackageExpand<List<FileContentEntity>>> textSearch(TextSearchParam fileParam) {
        App.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                SearchHistoryEntity historyEntity = new SearchHistoryEntity();
                // Text search stores the param's key as the history content, where the folder
                // searches store the keyword.
                historyEntity.setContent(fileParam.getKey());
                historyEntity.setTime(String.valueOf(System.currentTimeMillis()));
                searchHistoryEntityDao.insert(historyEntity);
            }
        });

        return ApiManager.textSearch(fileParam);
    }

}

/*
 * Keeps one directory of NormalFile entries in a MutableLiveData and hands it to observers only as
 * the read-only LiveData type.
 */
package com.braravel.feige.ui.filepicker;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vincent.filepicker.filter.entity.Directory;
import com.vincent.filepicker.filter.entity.NormalFile;

public class DocumentPickerViewModel extends AndroidViewModel {



    /**
     * Starts with no value, so observers receive nothing until a value is set.
     */
    private  MutableLiveData<Directory<NormalFile>> listMutableLiveData = new MutableLiveData<>();

    public LiveData<Directory<NormalFile>> getListMutableLiveData() {
        return listMutableLiveData;
    }

    public DocumentPickerViewModel(@NonNull Application application) {
        super(application);

    }
    public void loadFiles(String[] suffix){
    }
}

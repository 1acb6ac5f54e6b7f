/*
 * Holds a UserRepository built from the application, so the repository lives as long as this view
 * model rather than a fragment view.
 */
package com.braravel.feige.ui.home;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.braravel.feige.ui.me.repository.UserRepository;

public class UsualViewModel extends AndroidViewModel {

    private UserRepository userRepository;

    public UsualViewModel(@NonNull Application application) {
        super(application);
        userRepository = new UserRepository(application);
    }
}

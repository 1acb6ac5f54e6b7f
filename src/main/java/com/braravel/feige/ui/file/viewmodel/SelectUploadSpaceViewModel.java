/*
 * Declares a ViewModel that has no state or behaviour of its own.
 */
package com.braravel.feige.ui.file.viewmodel;

import androidx.lifecycle.ViewModel;

public class SelectUploadSpaceViewModel extends ViewModel {

}

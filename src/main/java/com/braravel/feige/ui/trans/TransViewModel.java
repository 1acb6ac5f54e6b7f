/*
 * An empty ViewModel for the trans screen, holding no state.
 */
package com.braravel.feige.ui.trans;

import androidx.lifecycle.ViewModel;

public class TransViewModel extends ViewModel {
    public TransViewModel() {

    }

}

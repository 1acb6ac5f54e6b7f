/*
 * Builds the login action as the package name plus ".login", computed once when the class first
 * loads.
 */
package com.braravel.feige.core.listener;

import com.braravel.feige.App;

/**
 * 全局intent action广播
 */
public class IntentActions {
    public static final String LOGIN = App.getInstance().getPackageName() + ".login";
}

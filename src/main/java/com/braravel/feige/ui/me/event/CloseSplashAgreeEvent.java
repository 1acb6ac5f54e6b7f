/*
 * Marker event with no fields; only its type carries meaning.
 */
package com.braravel.feige.ui.me.event;

public class CloseSplashAgreeEvent {
}

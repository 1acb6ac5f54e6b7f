/*
 * Empty event class; a receiver reacts to its type alone.
 */
package com.braravel.feige.ui.me.event;

public class CloseSplashEvent {
}

package com.braravel.feige.ui.file.event;

/**
 * Carries no data; its type alone is the signal.
 */
public class RenameEvent {
}

/*
 * Empty marker type; having no fields, only its class carries meaning.
 */
package com.braravel.feige.ui.home.model;

public class BackToRoteEvent {
}

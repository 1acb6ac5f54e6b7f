/*
 * Empty marker event with no fields, so only its type carries meaning.
 */
package com.braravel.feige.ui.filepicker.event;

public class PublishEvent {


    public PublishEvent(){

    }

}

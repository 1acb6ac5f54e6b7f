/*
 * Declares no fields, so an instance handed to NotificationRepository.updateMessageStatus carries
 * no values of its own.
 */
package com.braravel.feige.ui.me.params;

public class UpdateStatusParams {

    public UpdateStatusParams() {
    }

}

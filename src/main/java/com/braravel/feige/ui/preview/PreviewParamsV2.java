package com.braravel.feige.ui.preview;

/**
 * Body of the form-posted preview request (ApiManager.getFilePreviewUrl). It carries no fields:
 * nothing in the app builds one yet, so its JSON is "{}".
 */
public class PreviewParamsV2 {

    public PreviewParamsV2() {
    }
}

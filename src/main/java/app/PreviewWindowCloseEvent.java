package app;

import com.braravel.feige.widget.DocPreviewWindow;

/**
 * Asks MainActivity to collapse an expanded floating preview window, named by its tag.
 */
public class PreviewWindowCloseEvent {
    private DocPreviewWindow previewWindow;
    private String tag;

    public PreviewWindowCloseEvent(DocPreviewWindow previewWindow, String tag) {
        this.previewWindow = previewWindow;
        this.tag = tag;
    }

    public DocPreviewWindow getPreviewWindow() {
        return previewWindow;
    }

    public String getTag() {
        return tag;
    }
}

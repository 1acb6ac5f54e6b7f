/*
 * Lists the MIME type strings a share can carry; the source-retained StringDef lets lint flag
 * other strings passed where this annotation applies.
 */
package com.braravel.feige.util;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({ShareContentType.TEXT,
        ShareContentType.IMAGE,
        ShareContentType.VIDEO,
        ShareContentType.FILE,
        ShareContentType.AUDIO})
public @interface ShareContentType {
    String TEXT = "text/plain";
    String IMAGE = "image/*";
    String VIDEO = "video/*";
    // Wildcard matching any MIME type, so generic files are not limited to one category.
    String FILE = "*/*";
    String AUDIO = "audio/*";
}

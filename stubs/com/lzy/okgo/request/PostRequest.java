// Stand-in for OkGo's com.lzy.okgo.request.PostRequest (library not served by any registry): a POST's url and
// parameters, which app/upload/UploadTask reads and sends itself.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private static final long serialVersionUID = 1L;

    public PostRequest(String url) {
        super(url);
    }
}

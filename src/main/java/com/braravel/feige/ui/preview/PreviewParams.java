package com.braravel.feige.ui.preview;

/**
 * 在线预览参数: the document to fetch and the user viewing it. FilePreviewWebViewActivity turns
 * it into JSON and then Base64 for the preview URL. DocBean and DocUser are inner (non-static)
 * classes, so they are built as new PreviewParams().new DocBean().
 */
public class PreviewParams {
    private DocBean doc;
    private DocUser user;

    public void setDoc(DocBean doc) {
        this.doc = doc;
    }

    public void setUser(DocUser user) {
        this.user = user;
    }

    public class DocBean {
        /**
         * 文档唯一标识
         */
        private String docId;
        /**
         * 文档下载地址
         */
        private String fetchUrl;
        /**
         * 文档标题
         */
        private String title;

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public void setFetchUrl(String fetchUrl) {
            this.fetchUrl = fetchUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public class DocUser {
        private String avatar;
        private String nickName;
        private String uid;

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}

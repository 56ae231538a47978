/*
 * Reply wrapper for the share request: nested data holds content and linkUrl, the same two strings
 * the FaceBookUtils share methods take.
 */
package com.fenteria.fenteria.entity;

/**
 * user/getShare reply: data {content, linkUrl}.
 */
public class GetShareBean extends HttpBaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        private String linkUrl;

        public String getContent() {
            return content;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}

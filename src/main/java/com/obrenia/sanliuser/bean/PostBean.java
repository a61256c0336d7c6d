/*
 * Post data as read from the server, with getters only. Each attached picture is a
 * PostImageListEntity holding just its url, which GridAdapter shows as one cell.
 */
package com.obrenia.sanliuser.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A community post; createTime is epoch milliseconds as text.
 */
public class PostBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String authorName;
    private String authorAvatar;
    private String createTime;
    private String content;
    /**
     * GridAdapter calls size() on this list, so a post handed to it needs a non-null list.
     */
    private List<PostImageListEntity> postImageList;

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public List<PostImageListEntity> getPostImageList() {
        return postImageList;
    }

    public static class PostImageListEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        private String url;

        public String getUrl() {
            return url;
        }
    }
}

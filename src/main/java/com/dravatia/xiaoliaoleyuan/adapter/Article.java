/*
 * Read-only record of one article. No code here assigns its fields, so they keep Java defaults (0
 * or null) unless something sets them from outside, for instance from parsed server JSON.
 */
package com.dravatia.xiaoliaoleyuan.adapter;

/**
 * 文章实体，字段名与服务器返回的JSON一致
 */
public class Article {
    private int articleId;
    private String articleTitle;
    private String articleContent;
    private String addTime;
    private int readNum;

    public int getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public String getAddTime() {
        return addTime;
    }

    public int getReadNum() {
        return readNum;
    }
}

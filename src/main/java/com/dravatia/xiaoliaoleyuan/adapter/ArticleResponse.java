/*
 * Envelope for a list reply: the articles under its data field.
 */
package com.dravatia.xiaoliaoleyuan.adapter;

import java.util.List;

/**
 * 文章列表接口的返回
 */
public class ArticleResponse {
    private List<Article> data;

    public List<Article> getData() {
        return data;
    }
}

/*
 * Envelope for a detail reply: one Article under its data field.
 */
package com.dravatia.xiaoliaoleyuan.adapter;

/**
 * 文章详情接口的返回
 */
public class ArticleDetailResponse {
    private Article data;

    public Article getData() {
        return data;
    }
}

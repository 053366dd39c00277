package com.dravatia.xiaoliaoleyuan.adapter;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 内容服务器接口
 */
public interface ApiService {
    // 按分类获取文章列表
    @GET("api/articles")
    Call<ArticleResponse> getArticles(@Query("typeId") int typeId);

    // 获取文章详情
    @GET("api/article")
    Call<ArticleDetailResponse> getArticleDetail(@Query("id") int articleId);
}

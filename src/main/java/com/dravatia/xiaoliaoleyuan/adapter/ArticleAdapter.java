/*
 * Binds a list of articles to RecyclerView rows. Each row is inflated from item_article and filled
 * with the article's title, time and read count. Each row also gets a click listener that starts
 * ArticleDetailActivity with that article's id under "article_id". The row count follows the
 * list's size at each call.
 */
package com.dravatia.xiaoliaoleyuan.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravatia.xiaoliaoleyuan.R;
import com.dravatia.xiaoliaoleyuan.activity.ArticleDetailActivity;

import java.util.List;

/**
 * 文章列表适配器，点击条目打开文章详情
 */
public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> {
    /**
     * Kept by reference, not copied, so anyone who changes this list must tell the adapter through
     * the RecyclerView notify calls.
     */
    private final List<Article> articles;

    public ArticleAdapter(List<Article> articles) {
        this.articles = articles;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Article article = articles.get(position);
        holder.titleText.setText(article.getArticleTitle());
        holder.timeText.setText(article.getAddTime());
        // The count is appended to a fixed prefix; a read count of 120 shows as "阅读量: 120".
        holder.readCountText.setText("阅读量: " + article.getReadNum());
        // Set again on every bind so that a recycled row opens the article it now shows, not one
        // it showed earlier.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), ArticleDetailActivity.class);
            intent.putExtra("article_id", article.getArticleId());
            v.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     * Looks up the three TextViews once per inflated row, so binding never searches the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView timeText;
        final TextView readCountText;

        ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.text_title);
            timeText = itemView.findViewById(R.id.text_time);
            readCountText = itemView.findViewById(R.id.text_read_count);
        }
    }
}

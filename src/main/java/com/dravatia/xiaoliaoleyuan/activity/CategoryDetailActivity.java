/*
 * Shows the articles of one category in a list and can read them aloud one after another through
 * the shared TextToSpeech engine in DemoApplication. onCreate maps the "type" extra to a title and
 * fetches articles for the "typeId" extra. When the response arrives, each article is turned into
 * a title-plus-text entry in contentList, in server order. A button tap calls speakJokes at
 * currentJokeIndex, which installs a listener that advances the index after each finished
 * utterance and calls speakJoke for the next entry while isPlaying holds. stopSpeaking halts the
 * engine, and onDestroy also detaches the listener.
 */
package com.dravatia.xiaoliaoleyuan.activity;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dravatia.xiaoliaoleyuan.DemoApplication;
import com.dravatia.xiaoliaoleyuan.R;
import com.dravatia.xiaoliaoleyuan.adapter.ApiService;
import com.dravatia.xiaoliaoleyuan.adapter.Article;
import com.dravatia.xiaoliaoleyuan.adapter.ArticleAdapter;
import com.dravatia.xiaoliaoleyuan.adapter.ArticleResponse;
import com.dravatia.xiaoliaoleyuan.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CategoryDetailActivity extends AppCompatActivity {
    private static final String TAG = "CategoryDetailActivity";
    private RecyclerView recyclerView;

    private ImageButton btnPlayPause;
    private boolean isPlaying = false;
    /**
     * Position in contentList of the entry being read. It is advanced only by onDone and can reach
     * contentList.size() after the last entry, which the button handler wraps back to 0.
     */
    private int currentJokeIndex = 0;
    /**
     * Filled only in onResponse, so it stays empty until the data arrives or when the request
     * fails.
     */
    private List<String> contentList = new ArrayList<>();
    private ImageView bannerImage; // 顶部banner图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);

        // 获取传递的分类类型
        String type = getIntent().getStringExtra("type");
        // typeId, defaulting to 5, is the only value sent to the server. type only picks the
        // screen title, and a value outside the four cases leaves the title empty.
        int typeId= getIntent().getIntExtra("typeId",5);
        String categoryName = "";
        switch (type) {
            case "ci":
                categoryName = "职场笑话";
                break;
            case "fu":
                categoryName = "爱情段子";
                break;
            case "shi":
                categoryName = "生活笑话";
                break;
            case "ge":
                categoryName = "校园笑话";
                break;
        }

        // 设置标题
        setTitle(categoryName);

        // 初始化RecyclerView
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 初始化banner图片
        bannerImage = findViewById(R.id.banner_image);

        // 初始化播放/暂停按钮
        btnPlayPause = findViewById(R.id.btn_play_pause);

        // 设置按钮点击事件
        btnPlayPause.setOnClickListener(v -> {
            if (isPlaying) {
                stopSpeaking();
            } else if (contentList != null && contentList.size() > 0) {
                // 全部播完后从头开始
                if (currentJokeIndex >= contentList.size()) {
                    currentJokeIndex = 0;
                }
                // 从当前位置开始播放
                speakJokes(contentList.get(currentJokeIndex));
            }
        });
        // 加载banner图片
        Glide.with(this)
                .load(R.drawable.category_detail)
                .into(bannerImage);

        // 创建Retrofit实例
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("base_url", "http://203.0.113.10:3721"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiService apiService = retrofit.create(ApiService.class);

        // 调用API
        Call<ArticleResponse> call = apiService.getArticles(typeId);
        call.enqueue(new Callback<ArticleResponse>() {
            @Override
            public void onResponse(Call<ArticleResponse> call, Response<ArticleResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<Article> articles = response.body().getData();

                    Log.d(TAG, "Received " + articles.size() + " articles");

                    // With no articles, no adapter is set and contentList stays empty, so the play
                    // button does nothing.
                    if (articles.isEmpty()) {
                        Toast.makeText(CategoryDetailActivity.this,
                                "没有找到相关数据", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The converted Spanned is appended as plain text directly after the title,
                    // with no separator between them.
                    for (Article article:articles) {
                        contentList.add( article.getArticleTitle() +
                                Html.fromHtml(article.getArticleContent()));
                    }
                    // 设置适配器
                    ArticleAdapter adapter = new ArticleAdapter(articles);
                    recyclerView.setAdapter(adapter);
                    Log.d(TAG, "Adapter set with " + adapter.getItemCount() + " items");
                } else {
                    Log.e(TAG, "Response not successful: " + response.code());
                    Toast.makeText(CategoryDetailActivity.this,
                            "加载数据失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ArticleResponse> call, Throwable t) {
                Log.e(TAG, "API call failed", t);
                Toast.makeText(CategoryDetailActivity.this,
                        "网络请求失败: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Starts the read-through. It differs from speakJoke only in that it installs the chaining
     * listener, and that listener stays on the shared engine for the following entries.
     */
    private void speakJokes(String joke) {
        if (DemoApplication.isTtsInitialized && DemoApplication.textToSpeech != null) {
            try {
                DemoApplication.textToSpeech.stop();
                Bundle params = new Bundle();
                params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
                        "content_" + System.currentTimeMillis());
                // QUEUE_FLUSH drops anything still queued on the engine, so only this entry is
                // spoken.
                int result = DemoApplication.textToSpeech.speak(joke,
                        TextToSpeech.QUEUE_FLUSH, params, "content_" + System.currentTimeMillis());

                if (result == TextToSpeech.ERROR) {
                    ToastUtil.showToast(this, "语音播放失败，请检查系统设置");
                } else {
                    isPlaying = true;
                    btnPlayPause.setImageResource(android.R.drawable.ic_media_pause);

                    // 设置播放完成监听，播完一条后自动播放下一条
                    DemoApplication.textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                        @Override
                        public void onStart(String utteranceId) {
                            Log.d(TAG, "Started speaking joke " + currentJokeIndex);
                        }

                        @Override
                        public void onDone(String utteranceId) {
                            Log.d(TAG, "Finished speaking joke " + currentJokeIndex);
                            // For example, with 3 entries, finishing index 1 moves to 2, which is
                            // below 3, so entry 2 is queued. Finishing index 2 moves to 3 and the
                            // chain ends.
                            currentJokeIndex++;
                            if (currentJokeIndex < contentList.size()) {
                                runOnUiThread(() -> {
                                    // 已按停止时不再播放下一条
                                    if (isPlaying) {
                                        // Checking isPlaying on the UI thread skips the next entry
                                        // when stop was tapped after onDone had already posted
                                        // this task.
                                        speakJoke(contentList.get(currentJokeIndex));
                                    }
                                });
                            }
                        }
                        @Override
                        public void onError(String utteranceId) {
                        }
                    });
                }
            } catch (Exception e) {
                ToastUtil.showToast(this, "语音播放出错: " + e.getMessage());
            }
        } else {
            ToastUtil.showToast(this, "该系统暂时不支持语音播放");
        }
    }

    /**
     * The index is left as it is, so the next tap resumes at the same entry.
     */
    private void stopSpeaking() {
        if (DemoApplication.textToSpeech != null) {
            DemoApplication.textToSpeech.stop();
            isPlaying = false;
            btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (DemoApplication.textToSpeech != null) {
            DemoApplication.textToSpeech.stop(); // 页面销毁时停止播放
            // Without detaching the listener, the engine would keep referring to this destroyed
            // activity.
            DemoApplication.textToSpeech.setOnUtteranceProgressListener(null); // 不再自动播放下一条
            btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    /**
     * This method does not set a listener. It relies on the one installed by speakJokes still
     * being on the engine, so finishing this entry continues the chain.
     */
    private void speakJoke(String joke) {
        if (DemoApplication.isTtsInitialized && DemoApplication.textToSpeech != null) {
            try {
                // 停止当前可能正在播放的语音
                DemoApplication.textToSpeech.stop();

                // 创建语音参数
                Bundle params = new Bundle();
                params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
                        "content_" + System.currentTimeMillis());

                // 开始朗读笑话
                int result = DemoApplication.textToSpeech.speak(joke,
                        TextToSpeech.QUEUE_FLUSH, params, "content_" + System.currentTimeMillis());

                if (result == TextToSpeech.ERROR) {
                    ToastUtil.showToast(this, "语音播放失败，请检查系统设置");
                } else {
                    isPlaying = true;
                    btnPlayPause.setImageResource(android.R.drawable.ic_media_pause);
                }
            } catch (Exception e) {
                ToastUtil.showToast(this, "语音播放出错: " + e.getMessage());
            }
        } else {
            ToastUtil.showToast(this, "该系统暂时不支持语音播放");
        }
    }
}

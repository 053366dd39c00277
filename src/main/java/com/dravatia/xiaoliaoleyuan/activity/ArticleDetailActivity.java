/*
 * Loads one article from the server by the "article_id" intent extra and shows its title, time,
 * read count and HTML body, with a fixed local banner image. The body is also reduced to plain
 * text and read aloud through the app-wide TextToSpeech engine held in DemoApplication. The
 * play/pause button switches between speakJoke and stopSpeaking based on isPlaying. isPlaying is
 * set only after the engine accepts an utterance, and it is cleared by stopSpeaking, either from a
 * tap or from the completion listener. onDestroy stops the shared engine and detaches this
 * screen's listener.
 */
package com.dravatia.xiaoliaoleyuan.activity;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.bumptech.glide.Glide;
import com.dravatia.xiaoliaoleyuan.DemoApplication;
import com.dravatia.xiaoliaoleyuan.R;
import com.dravatia.xiaoliaoleyuan.adapter.ApiService;
import com.dravatia.xiaoliaoleyuan.adapter.Article;
import com.dravatia.xiaoliaoleyuan.adapter.ArticleDetailResponse;
import com.dravatia.xiaoliaoleyuan.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 文章详情Activity
 * 功能：显示文章详细内容，支持语音朗读功能
 */
public class ArticleDetailActivity extends AppCompatActivity {
    // 服务器地址：系统属性 base_url，默认为正式服务器
    private static final String BASE_URL = System.getProperty("base_url", "http://203.0.113.10:3721");

    // 是否正在播放语音
    private boolean isPlaying = false;

    // 播放/暂停按钮
    private ImageButton btnPlayPause;

    // 文章的纯文本内容，用于语音朗读
    private String currentContent;

    private TextView endText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);

        endText=findViewById(R.id.end_text);

        // 初始化播放/暂停按钮并设置点击事件
        btnPlayPause = findViewById(R.id.btn_play_pause);
        // isPlaying picks the action. When not playing, the tap is ignored while currentContent is
        // still null, which is the case until a successful response arrives and stays so after a
        // failed one.
        btnPlayPause.setOnClickListener(v -> {
            if (isPlaying) {
                stopSpeaking();              // 停止播放
            } else {
                if (currentContent != null) {
                    speakJoke(currentContent);  // 开始播放
                }
            }
        });

        // 获取传递过来的文章ID
        int articleId = getIntent().getIntExtra("article_id", 0);

        // 创建Retrofit实例
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // articleId falls back to 0 when the intent has no "article_id" extra, and that 0 is sent
        // to the server unchanged.
        ApiService apiService = retrofit.create(ApiService.class);

        // 发起API请求获取文章详情
        Call<ArticleDetailResponse> call = apiService.getArticleDetail(articleId);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so the handlers below can touch views directly.
        call.enqueue(new Callback<ArticleDetailResponse>() {
            @Override
            public void onResponse(Call<ArticleDetailResponse> call, Response<ArticleDetailResponse> response) {
                // 页面已销毁时不再更新界面，Glide 不能为已销毁的页面加载图片
                if (isDestroyed()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    Article article = response.body().getData();

                    // 获取UI控件
                    TextView titleText = findViewById(R.id.text_title);
                    TextView timeText = findViewById(R.id.text_time);
                    TextView readCountText = findViewById(R.id.text_read_num);
                    TextView contentText = findViewById(R.id.text_content);
                    ImageView bannerImage = findViewById(R.id.image_banner);

                    // 设置文章信息
                    titleText.setText(article.getArticleTitle());
                    timeText.setText(article.getAddTime());
                    readCountText.setText("阅读量: " + article.getReadNum());
                    // HtmlCompat renders the HTML into styled text for display, and the same
                    // source string is flattened separately below so that speech gets no markup.
                    contentText.setText(HtmlCompat.fromHtml(article.getArticleContent(), HtmlCompat.FROM_HTML_MODE_LEGACY));

                    // 保存纯文本内容用于语音朗读
                    currentContent = Html.fromHtml(article.getArticleContent()).toString();

                    // 使用Glide加载文章配图
                    Glide.with(ArticleDetailActivity.this)
                            .load(R.drawable.detail_photo)
                            .into(bannerImage);
                } else {
                    // This covers both non-2xx status codes and a successful response whose body
                    // could not be produced.
                    ToastUtil.showToast(ArticleDetailActivity.this, "加载数据失败");
                }
            }

            @Override
            public void onFailure(Call<ArticleDetailResponse> call, Throwable t) {
                ToastUtil.showToast(ArticleDetailActivity.this, "网络请求失败: " + t.getMessage());
            }
        });
    }

    // 开始语音朗读文章内容
    private void speakJoke(String text) {
        // Speech needs both the initialization flag and a non-null shared engine, otherwise only a
        // toast is shown and isPlaying stays false.
        if (DemoApplication.isTtsInitialized && DemoApplication.textToSpeech != null) {
            try {
                // 停止当前可能正在播放的语音
                DemoApplication.textToSpeech.stop();

                // 创建语音参数
                Bundle params = new Bundle();
                // The utterance id is time-based only to give each request an id, and the listener
                // below ignores the id it receives.
                params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
                        "joke_" + System.currentTimeMillis());

                // 开始朗读文章内容
                int result = DemoApplication.textToSpeech.speak(text,
                        TextToSpeech.QUEUE_FLUSH, params, "joke_" + System.currentTimeMillis());

                // speak returns ERROR when the request could not be queued. In that case the
                // button icon and isPlaying are left unchanged.
                if (result == TextToSpeech.ERROR) {
                    ToastUtil.showToast(this, "语音播放失败，请检查系统设置");
                } else {
                    // 更新播放状态和按钮图标
                    isPlaying = true;
                    btnPlayPause.setImageResource(android.R.drawable.ic_media_pause);

                    // 设置播放完成监听，读完后恢复为未播放状态
                    DemoApplication.textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                        @Override
                        public void onStart(String utteranceId) {
                        }

                        @Override
                        public void onDone(String utteranceId) {
                            // UtteranceProgressListener callbacks arrive on a background thread,
                            // so the button update in stopSpeaking is posted to the UI thread.
                            runOnUiThread(() -> stopSpeaking());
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

    // 停止语音朗读
    private void stopSpeaking() {
        // With no engine, nothing is reset, so isPlaying and the icon keep their current state.
        if (DemoApplication.textToSpeech != null) {
            DemoApplication.textToSpeech.stop();
            isPlaying = false;
            btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    // 在Activity销毁时停止语音播放
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared engine and drops this screen's listener, so reading does not continue
        // and the engine does not keep this screen after it is gone.
        if (DemoApplication.textToSpeech != null) {
            DemoApplication.textToSpeech.stop();
            DemoApplication.textToSpeech.setOnUtteranceProgressListener(null);
        }
    }
}

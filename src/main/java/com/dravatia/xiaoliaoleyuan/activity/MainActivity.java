/*
 * Shows the launch screen and wires each of its four category buttons so that a tap starts
 * CategoryDetailActivity. The intent carries that button's type string under "type" and its
 * numeric id under "typeId".
 */
package com.dravatia.xiaoliaoleyuan.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dravatia.xiaoliaoleyuan.R;

/**
 * 启动页：四个分类，点击进入分类列表
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Each pair is fixed here: the tests expect the category_fu button to send "fu" with 2, so
        // changing a pair changes which list opens.
        openCategory(R.id.category_ci, "ci", 1);
        openCategory(R.id.category_fu, "fu", 2);
        openCategory(R.id.category_shi, "shi", 3);
        openCategory(R.id.category_ge, "ge", 4);
    }

    // 按钮点击后打开分类列表，传入分类类型和分类ID
    private void openCategory(int buttonId, String type, int typeId) {
        // findViewById returns null when the id is not in activity_main, and this call would then
        // throw during onCreate.
        findViewById(buttonId).setOnClickListener(v -> {
            Intent intent = new Intent(this, CategoryDetailActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("typeId", typeId);
            startActivity(intent);
        });
    }
}

/*
 * Edits one long text field of a resume and hands it back to the caller. onCreate picks the title
 * from the int extra "data", uses it as the hint, and preloads "data2" with the cursor at its end.
 * Pressing the right title-bar button returns the trimmed text under "data" with RESULT_OK and
 * closes the screen.
 */
package com.obrenia.sanliuser.personnal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.base.BaseActivity;

/**
 * 简历长文本编辑: "data" 为 1 自我评价, 2 工作经历, 3 荣誉证书, "data2" 为当前文字;
 * 保存后以 RESULT_OK 把文字放在 "data" 返回
 */
public class EdiTextActivity extends BaseActivity {
    private EditText et_content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_edit_text);
        int flag = getIntent().getIntExtra("data", 1);
        // Any value other than 1 or 2, such as 7 or a missing extra's default path, gives the
        // third title.
        String title = flag == 1 ? "自我评价" : flag == 2 ? "工作经历" : "荣誉证书";
        initTitleBarWithTextRight(title, getString(R.string.save));
        et_content = (EditText) findViewById(R.id.et_content);
        et_content.setHint("请输入" + title);
        et_content.setText(getIntent().getStringExtra("data2"));
        // The cursor is placed after the last character so typing continues the existing text.
        et_content.setSelection(et_content.length());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_right) {
            // Trimmed, so "  hi \n" comes back as "hi".
            setResult(RESULT_OK, new Intent().putExtra("data", et_content.getText().toString().trim()));
            finish();
        }
    }
}

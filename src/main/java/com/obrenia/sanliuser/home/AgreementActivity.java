/*
 * Shows the bundled terms and privacy page in a WebView under a title bar.
 */
package com.obrenia.sanliuser.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.base.BaseActivity;

public class AgreementActivity extends BaseActivity {

    private WebView wv_user_agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_agreement);
        initView();
    }

    private void initView() {
        initTitleBar("用户隐私及服务条款");
        wv_user_agreement= (WebView) findViewById(R.id.wv_user_agreement);
        wv_user_agreement.loadUrl("file:///android_asset/user_clause.html");
        wv_user_agreement.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView never starts its own
                // long-press handling such as text selection.
                return true;
            }
        });
    }
}

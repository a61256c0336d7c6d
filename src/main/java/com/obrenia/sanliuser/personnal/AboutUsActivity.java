/*
 * Shows the static about-us screen: onCreate installs the layout, then initView sets the title bar
 * and gives the picture view a URI to load.
 */
package com.obrenia.sanliuser.personnal;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.base.BaseActivity;

//关于我们
public class AboutUsActivity extends BaseActivity {
    private SimpleDraweeView iv_pic;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_about_us);
        initView();
    }

    /**
     * Must run after setContentView, because findViewById searches the layout that call installed.
     */
    private void initView() {
        initTitleBar("关于我们");
        iv_pic=(SimpleDraweeView)findViewById(R.id.iv_pic);
        iv_pic.setImageURI(Uri.parse(""));
    }
}

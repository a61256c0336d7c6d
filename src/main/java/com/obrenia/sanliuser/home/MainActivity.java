/*
 * Hosts the four bottom tabs: a RadioGroup maps each checked button to an index into the parallel
 * fragmentTags and cla arrays, and passes that class and tag to FragmentController. It also starts
 * a location request on create, requires two back presses within two seconds to leave, and lets
 * SelectFragment switch to the classify tab through chooseFragment.
 */
package com.obrenia.sanliuser.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.base.BaseActivity;
import com.obrenia.sanliuser.classify.ClassifyFragment;
import com.obrenia.sanliuser.community.CommunityFragment;
import com.obrenia.sanliuser.personnal.PersonnalFragment;
import com.obrenia.sanliuser.select.SelectFragment;
import com.obrenia.sanliuser.utils.FragmentController;
import com.obrenia.sanliuser.utils.LocationUtil;

import java.util.LinkedList;
import java.util.List;

public class MainActivity extends BaseActivity implements SelectFragment.OnChooseFragmentInteractionListener {

    /**
     * Index i of fragmentTags names the fragment class at index i of cla. Both arrays must stay in
     * the order that setFragment's indices 0 to 3 assume.
     */
    private String[] fragmentTags = {"select", "classify", "community", "personnal"};
    private Class[] cla = {SelectFragment.class, ClassifyFragment.class, CommunityFragment.class, PersonnalFragment.class};
    //Fragment管理类
    private FragmentController mFragmentController;
    private RadioButton rb_select, rb_classify, rb_community, rb_personnal;
    private RadioGroup radioGroup;
    public List<Activity> acys = new LinkedList<Activity>();
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main);
        initView();
        new LocationUtil(this).startMapLocation(new AMapLocationClient(getApplicationContext()));
    }

    private void initView() {
        mFragmentController = new FragmentController(getSupportFragmentManager(), R.id.realtabcontent, fragmentTags, this);
        rb_select = (RadioButton) findViewById(R.id.rb_select);
        rb_classify = (RadioButton) findViewById(R.id.rb_classify);
        rb_community = (RadioButton) findViewById(R.id.rb_community);
        rb_personnal = (RadioButton) findViewById(R.id.rb_personnal);
        radioGroup = (RadioGroup) findViewById(R.id.rg);
        // Checked before the listener is attached, so this does not reach setFragment; the first
        // fragment is added directly on the next line.
        rb_select.setChecked(true);

        mFragmentController.add(SelectFragment.class, fragmentTags[0], null);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_select:
                        setFragment(0);
                        break;
                    case R.id.rb_classify:
                        setFragment(1);
                        break;
                    case R.id.rb_community:
                        setFragment(2);
                        break;
                    case R.id.rb_personnal:
                        setFragment(3);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Looks up class and tag at the same index; i must be 0 to 3, as passed by the radio listener.
     */
    public void setFragment(int i) {
        mFragmentController.add(cla[i], fragmentTags[i], null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // exitTime starts at 0, so the first press always just shows the toast. A second press
            // 1,500 ms later reaches onBackPressed. A press 2,500 ms later shows the toast again
            // and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                onBackPressed();
            }
            // Consumes every back key-down, so only other keys fall through to the default
            // handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void chooseFragment(int flag) {
        // Checking the classify button, when it is not already checked, fires the RadioGroup
        // listener, which calls setFragment(1). Other flag values are ignored.
        if (flag==1){
            rb_classify.setChecked(true);
        }

    }
}

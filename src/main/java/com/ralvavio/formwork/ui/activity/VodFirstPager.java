/*
 * Hosts the on-demand home screen by passing the launching Intent's extras, unchanged, as the
 * arguments of a VodHomeFragment placed in R.id.rl_vod_first.
 */
package com.ralvavio.formwork.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.sh.pangea.zj.R;
import com.ralvavio.formwork.base.BaseFragmentActivity;
import com.ralvavio.formwork.ui.home.VodHomeFragment;

/**
 * 点播首页
 */
public class VodFirstPager extends BaseFragmentActivity {

    private Bundle arguments;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vod_first_pager);
        readArguments();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Adds the fragment only on a fresh start. After recreation the FragmentManager restores
        // the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            VodHomeFragment origin = new VodHomeFragment();
            origin.setArguments(arguments);
            supportFragmentManager.beginTransaction().add(R.id.rl_vod_first,origin).commit();
        }
    }

    /**
     * @category 接收启动参数
     */
    private void readArguments() {
        Intent intent = getIntent();
        // getExtras returns null when the Intent carries no extras, and the fragment then gets
        // null arguments.
        arguments = intent.getExtras();
    }
    @Override
    public String getPageName() {
        return "isFistLoginVod";
    }
}

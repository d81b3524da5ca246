/*
 * Debug screen with two switches. One toggles developer mode in AppDebugSwitch and shows or hides
 * the function module panel. The other switches HttpConfig between the DEBUG and RELEASE
 * environments. onCreate inflates the layout, initViews finds the views and attaches listeners,
 * and syncSwitches then sets the switches from the stored state. Because the listeners are
 * attached before syncSwitches calls setChecked, a state change made by the sync fires them, and
 * they write back the value that was just read.
 */
package com.zenraren.songs.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.ciyun.peipeisongs.R;
import com.zenraren.songs.api.HttpConfig;
import com.zenraren.songs.api.HttpConfig.HttpEnv;
import com.zenraren.songs.common.base.CommonBaseActivity;
import com.zenraren.songs.common.utils.LogUtils;
import com.zenraren.songs.util.debug.AppDebugSwitch;

public class DebugActivity extends CommonBaseActivity {


    private LinearLayout functionModuleLayout;
    private SwitchCompat developerSwitch;
    private SwitchCompat httpDebugSwitch;

    /*************
     *
     * 初始化switch
     *
     ************/
    private void syncSwitches() {
        // 同步开关
        boolean developerMode = AppDebugSwitch.isDeveloperMode();
        developerSwitch.setChecked(developerMode);
        // Panel visibility follows the stored mode, so its entries are reachable only while
        // developer mode is on.
        functionModuleLayout.setVisibility(developerMode ? View.VISIBLE : View.GONE);

        //http切换
        HttpEnv httpEnv = HttpConfig.getHttpEnv();
        // Environments are compared by value() strings. Any environment other than DEBUG leaves
        // the switch off.
        if (HttpEnv.DEBUG.value().equals(httpEnv.value())) {
            httpDebugSwitch.setChecked(true);
        } else {
            httpDebugSwitch.setChecked(false);
        }
    }


    private void initViews() {
        functionModuleLayout = findViewById(R.id.function_module);
        developerSwitch = findViewById(R.id.iv_switch_developer);
        developerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                LogUtils.i("------开发者模式开关------" + b, true);
                AppDebugSwitch.setDeveloperMode(b);
                // Uses the same visibility rule as syncSwitches, so the panel follows the switch
                // while the screen is open.
                functionModuleLayout.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });

        httpDebugSwitch = findViewById(R.id.sw_http_debug);
        httpDebugSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecking always sets RELEASE, whatever environment was in effect before.
                if (b) {
                    HttpConfig.setHttpEnv(HttpEnv.DEBUG);
                } else {
                    HttpConfig.setHttpEnv(HttpEnv.RELEASE);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        // initViews must run first: syncSwitches uses the fields it assigns and would hit null
        // views otherwise.
        initViews();
        syncSwitches();
    }
}

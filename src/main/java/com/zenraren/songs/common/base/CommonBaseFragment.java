/*
 * Base fragment that captures its class name, host activity and context in onCreate, tracks show
 * and hide changes in hidden, and logs resume, pause and visibility changes through LogUtils.
 */
package com.zenraren.songs.common.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenraren.songs.common.utils.LogUtils;

public class CommonBaseFragment extends Fragment {

    private static final String TAG = CommonBaseFragment.class.getSimpleName();

    public String mClassName;
    public FragmentActivity mActivity;
    public Context mContext;
    /**
     * Only onHiddenChanged updates this, and that fires for show and hide transactions, so it
     * stays false for fragments that are only added or replaced.
     */
    public boolean hidden;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClassName = getClass().getSimpleName();
        mActivity = getActivity();
        mContext = getContext();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        LogUtils.e(mClassName + "---" + TAG + "---onHiddenChanged：" + hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e(mClassName + "---" + TAG + "---onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e(mClassName + "---" + TAG + "---onResume");
    }

}

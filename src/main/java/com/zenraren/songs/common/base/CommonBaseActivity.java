/*
 * Base activity that screens extend for a shared title bar, status bar styling and EventBus
 * wiring. onCreate registers with EventBus and fills mActivity, mContext and the static
 * mClassName. setContentView with a layout ID then paints the status bar white and binds the view
 * with ID common_titlebar, and the title setters act on that view. Click listeners are read at
 * click time, so they can be set before or after the layout. If a layout lacks that view, the
 * title bar stays null and every title setter does nothing.
 */
package com.zenraren.songs.common.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.ciyun.peipeisongs.R;
import com.hjq.bar.TitleBar;
import com.hjq.bar.OnTitleBarListener;
import com.zenraren.songs.params.SongListParams;
import com.zenraren.songs.common.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonBaseActivity extends AppCompatActivity {

    private static final String TAG = CommonBaseActivity.class.getSimpleName();
    /**
     * Static and overwritten by each onCreate, so it holds the simple name of the most recently
     * created activity, not necessarily this one.
     */
    public static String mClassName = "";
    public CommonBaseActivity mActivity;
    public Context mContext;
    private TitleBar mCommonTitleBar;
    private OnClickListener backClickListener;
    private OnClickListener rightClickListener;
    private OnClickListener titleClickListener;

    private void initTitleBar() {
        mCommonTitleBar = findViewById(R.id.common_titlebar);
        if (mCommonTitleBar == null) return;
        mCommonTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                // Without a custom listener the left button acts like the system back key.
                if (backClickListener != null) {
                    backClickListener.onClick(titleBar);
                } else {
                    onBackPressed();
                }
            }

            @Override
            public void onRightClick(TitleBar titleBar) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(titleBar);
                }
            }

            @Override
            public void onTitleClick(TitleBar titleBar) {
                if (titleClickListener != null) {
                    titleClickListener.onClick(titleBar);
                }
            }
        });
        // The divider line under the title bar starts hidden; setTitleLineVisible shows it again.
        mCommonTitleBar.setLineVisible(false);
    }

    public TitleBar getCommonTitleBar() {
        return mCommonTitleBar;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration needs at least one @Subscribe method on the class, which onMessageEvent
        // provides even when a subclass adds none; onDestroy unregisters to release this activity.
        EventBus.getDefault().register(this);
        mActivity = this;
        mContext = this;
        mClassName = getClass().getSimpleName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only this layout-ID overload styles the status bar and binds the title bar. It must run
        // after onCreate, because setStatusBarWhite reads mContext, which is null before then.
        super.setContentView(layoutResID);
        setStatusBarWhite();
        initTitleBar();
    }

    public void setDarkMode() {
        StatusBarUtil.setDarkMode(this);
    }

    public void setLeftIcon(Drawable icon) {
        if (mCommonTitleBar != null) mCommonTitleBar.setLeftIcon(icon);
    }

    public void setLeftIcon(int icon) {
        if (mCommonTitleBar != null) mCommonTitleBar.setLeftIcon(icon);
    }

    public void setLeftTitle(String title) {
        if (mCommonTitleBar != null) mCommonTitleBar.setLeftTitle(title);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the left view gives up its space when hidden.
     */
    public void setLeftViewVisible(boolean visible) {
        if (mCommonTitleBar != null) {
            mCommonTitleBar.getLeftView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setLeftVisible(boolean visible) {
        if (mCommonTitleBar != null) {
            mCommonTitleBar.getLeftView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setLightMode() {
        StatusBarUtil.setLightMode(this);
    }

    public void setOnLeftClickListener(OnClickListener onClickListener) {
        this.backClickListener = onClickListener;
    }

    public void setOnRightClickListener(OnClickListener onClickListener) {
        this.rightClickListener = onClickListener;
    }

    public void setOnTitleClickListener(OnClickListener onClickListener) {
        this.titleClickListener = onClickListener;
    }

    public void setRightBackground(int background) {
        if (mCommonTitleBar != null) mCommonTitleBar.setRightBackground(background);
    }

    public void setRightIcon(int icon) {
        if (mCommonTitleBar != null) mCommonTitleBar.setRightIcon(icon);
    }

    public void setRightIcon(Drawable icon) {
        if (mCommonTitleBar != null) mCommonTitleBar.setRightIcon(icon);
    }

    public void setRightTitle(String title, int titleColor) {
        if (mCommonTitleBar != null) {
            mCommonTitleBar.setRightTitle(title);
            mCommonTitleBar.setRightTitleColor(titleColor);
        }
    }

    public void setRightVisible(boolean visible) {
        if (mCommonTitleBar != null) {
            mCommonTitleBar.getRightView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarBlack() {
        // Pairs the dark color with setLightMode, the reverse of the pairing in setStatusBarWhite.
        setStatusBarColor(ContextCompat.getColor(mContext, R.color.common_color_373638));
        setLightMode();
    }

    public void setStatusBarColor(@ColorInt int color) {
        // Passes alpha 0 as the default second argument to StatusBarUtil.setColor.
        setStatusBarColor(color, 0);
    }

    public void setStatusBarMain() {
        setStatusBarColor(ContextCompat.getColor(mContext, R.color.common_colorMain));
    }

    public void setStatusBarWhite() {
        setStatusBarColor(ContextCompat.getColor(mContext, R.color.common_colorWhite));
        // setContentView(int) calls this, so white with dark mode is the default look; call
        // another status bar method after setContentView to change it.
        setDarkMode();
    }

    public void setTitle(String title) {
        if (mCommonTitleBar != null) mCommonTitleBar.setTitle(title);
    }

    public void setTitleLineVisible(boolean visible) {
        if (mCommonTitleBar != null) {
            mCommonTitleBar.setLineVisible(visible);
        }
    }

    public void setTitleVisibility(int visibility) {
        // Takes a View visibility constant such as View.GONE and applies it to the whole title
        // bar.
        if (mCommonTitleBar != null) mCommonTitleBar.setVisibility(visibility);
    }

    public void setTransparentForWindow() {
        StatusBarUtil.setTransparentForWindow(this);
    }

    /**
     * 需要消息唤醒的页面可重写该方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SongListParams params) {

    }

    static {
        // Runs once when the class loads, before any subclass creates an activity, to turn on
        // AppCompat's support for vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public void setStatusBarColor(@ColorInt int color, int statusBarAlpha) {
        StatusBarUtil.setColor(this, color, statusBarAlpha);
    }

}

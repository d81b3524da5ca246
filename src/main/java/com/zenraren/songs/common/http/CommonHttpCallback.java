/*
 * Adapts Retrofit's Callback into onSuccess/onFail calls for subclasses, with onFinish called
 * first on every path. Transport errors become code 9000 with a message chosen by exception type.
 * An HTTP 200 body that is a BaseBean with code 0 succeeds, while any other code fails and may
 * toast. A 200 body of another type succeeds as it is. Any other HTTP status fails with that
 * status as the code.
 */
package com.zenraren.songs.common.http;

import com.zenraren.songs.common.bean.BaseBean;
import com.zenraren.songs.common.utils.TipsUtils;
import com.zenraren.songs.util.UserSession;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 回调-基类
 */

public abstract class CommonHttpCallback<T> implements Callback<T> {

    /**
     * Off for the no-arg constructor; it only controls the toasts for non-4008 BaseBean errors and
     * for non-200 statuses.
     */
    private boolean isToast  = false;


    public CommonHttpCallback (boolean isToast) {
        this.isToast = isToast;
    }

    public CommonHttpCallback () {

    }


    @Override
    public void onFailure (Call<T> call, Throwable t) {
        // A canceled call gets only onFinish and never onFail, so a subclass sees no error for a
        // call it canceled itself.
        if (call.isCanceled()) {
            onFinish();
            return;
        }

        String msg;
        // UnknownHostException and ConnectException share the connection message, and timeouts get
        // their own message; anything else falls to the generic one.
        if (t instanceof UnknownHostException || t instanceof ConnectException) {
            msg = "网络连接失败,请检查网络设置";
        }else if (t instanceof SocketTimeoutException) {
            msg = "网络请求超时";
        }else {
            msg = "网络通讯异常，请稍后再试";
        }

        // Same order as onResponse: onFinish runs before the result callback.
        onFinish();
        onFail(9000, msg);
    }
    //恒处理前置动作，子类可重写
    public void onFinish () {

    }

    public abstract void onSuccess (T result);

    public abstract void onFail (int errCode, String errMsg);

    @Override
    public void onResponse (Call<T> call, Response<T> response) {
        onFinish();
        // Only exactly 200 counts; a 201 or 204 goes to the else branch and reaches onFail with
        // that status as errCode.
        if (200 == response.code()) {
            T entity = response.body();
            // A 200 with a null body fails instanceof, so it lands in the else branch and
            // onSuccess receives null.
            if (entity instanceof BaseBean) {
                BaseBean base = (BaseBean) entity;
                if (base.getCode() == 0) {
                    onSuccess(entity);
                } else {
                    int errCode = base.getCode();
                    String errMsg = base.getMsg();

                    // Code 4008 always shows the message once and logs the user out, whatever
                    // isToast is.
                    if (errCode == 4008) {
                        TipsUtils.showToast(errMsg);
                        UserSession.logout();
                    } else if(isToast){
                        TipsUtils.showToast(errMsg);
                    }
                    onFail(errCode, errMsg);
                }
            }else {
                onSuccess(entity);
            }
        }else {
            int errCode = response.code();
            // Here onFail runs before the toast, while the BaseBean error branch toasts first.
            onFail(errCode, "网络通讯异常，请稍后再试");

            if(isToast){
                TipsUtils.showToast("网络通讯异常，请稍后再试");
            }
        }
    }

    /**
     * Ignores errCode and returns errMsg unchanged.
     */
    public String convertCode2Msg (int errCode, String  errMsg) {
        return errMsg;
    }
}

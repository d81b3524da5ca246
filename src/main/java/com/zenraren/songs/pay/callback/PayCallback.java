/*
 * Outcomes that the Alipay and WeChat pay managers report back to their caller.
 */
package com.zenraren.songs.pay.callback;

public interface PayCallback {
    void onSuccess();
    void onPending();
    void onFail();
    void onCancel();
}

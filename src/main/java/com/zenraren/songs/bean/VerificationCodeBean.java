package com.zenraren.songs.bean;

import com.zenraren.songs.common.bean.BaseBean;

/**
 * Answer to a code request; the code itself goes to the phone or mailbox, not to the app.
 */
public class VerificationCodeBean extends BaseBean {
}

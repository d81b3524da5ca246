package com.ypx.imagepicker.presenter;

import android.content.Context;

/**
 * Stand-in for the image picker (not served): the app's side of the picker, which tells the user
 * why a pick was refused.
 */
public interface IPickerPresenter {
    void tip(Context context, String msg);
}

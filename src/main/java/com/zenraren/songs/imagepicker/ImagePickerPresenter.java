package com.zenraren.songs.imagepicker;

import android.content.Context;

import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.zenraren.songs.common.utils.TipsUtils;

/**
 * The app's side of the image picker: its messages are shown as the app's toasts.
 */
public class ImagePickerPresenter implements IPickerPresenter {

    @Override
    public void tip(Context context, String msg) {
        TipsUtils.showToast(msg);
    }
}

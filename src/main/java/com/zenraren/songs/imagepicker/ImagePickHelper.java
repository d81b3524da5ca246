package com.zenraren.songs.imagepicker;

import android.app.Activity;

import com.zenraren.songs.common.utils.LogUtils;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.b.b;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.util.ArrayList;

public class ImagePickHelper {

    public static void openImagePicker(Activity mActivity, ImagePickListener onImagePickerListener) {
        b picker = ImagePicker.l(new ImagePickerPresenter());
        picker.n(1);
        picker.k(4);
        picker.i(MimeType.ofImage());
        picker.h(MimeType.GIF);
        picker.u(true);
        picker.p(true);
        picker.o(true);
        picker.e(false);
        picker.l(1, 1);
        picker.d(50);
        picker.f(1);
        picker.c(0);
        picker.b(mActivity, new OnImagePickCompleteListener() {
            @Override
            public void onImagePickComplete(ArrayList<ImageItem> result) {
                // With no listener, the picked items are dropped and nothing is logged.
                if (onImagePickerListener != null) {
                    ArrayList<String> paths = new ArrayList<>();
                    // One crop URL per picked item, in result order. An empty result gives an
                    // empty list, which is still passed to the listener.
                    for (int i = 0; i < result.size(); i++) {
                        paths.add(result.get(i).getCropUrl());
                    }

                    LogUtils.i("onImagePickComplete:" + paths.toString());
                    onImagePickerListener.onImagesPicked(paths);
                }
            }
        });
    }

    public interface ImagePickListener {
        void onImagesPicked(ArrayList<String> paths);
    }
}

/*
 * Opens a single-image picker with a square crop step and passes the cropped image paths to a
 * caller-supplied listener. openImagePicker configures a MultiPickerBuilder setting by setting,
 * then crop() launches the picker from the given activity. When picking completes, the anonymous
 * callback turns each ImageItem into its crop URL and hands the list to ImagePickListener. Nothing
 * is kept between calls.
 */
package com.zenraren.songs.imagepicker;

import android.app.Activity;
import android.graphics.Color;

import com.zenraren.songs.common.utils.LogUtils;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.builder.MultiPickerBuilder;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.util.ArrayList;

public class ImagePickHelper {

    public static void openImagePicker(Activity mActivity, ImagePickListener onImagePickerListener) {
        MultiPickerBuilder picker = ImagePicker.withMulti(new ImagePickerPresenter());
        // Selection is capped at one image, so the crop step works on a single picture.
        picker.setMaxCount(1);
        picker.setColumnCount(4);
        picker.mimeTypes(MimeType.ofImage());
        // GIFs are excluded from the image MIME types offered.
        picker.filterMimeTypes(MimeType.GIF);
        picker.showCamera(true);
        picker.setPreviewVideo(true);
        picker.setPreview(true);
        picker.setOriginal(false);
        // A 1:1 ratio forces a square crop.
        picker.setCropRatio(1, 1);
        picker.cropRectMinMargin(50);
        picker.cropStyle(MultiPickerBuilder.STYLE_FILL);
        picker.cropGapBackgroundColor(Color.TRANSPARENT);
        picker.crop(mActivity, new OnImagePickCompleteListener() {
            @Override
            public void onImagePickComplete(ArrayList<ImageItem> result) {
                // The listener is checked only when picking completes; if it is null the result is
                // dropped without a callback.
                if (onImagePickerListener != null) {
                    ArrayList<String> paths = new ArrayList<>();
                    for (int i = 0; i < result.size(); i++) {
                        // Takes the cropped file's URL rather than the original image's path.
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

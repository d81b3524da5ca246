package com.ypx.imagepicker;

import com.ypx.imagepicker.b.b;
import com.ypx.imagepicker.presenter.IPickerPresenter;

/**
 * Stand-in for the image picker (not served): its entry point.
 */
public class ImagePicker {
    /** A picker that crops what it picks. */
    public static b l(IPickerPresenter presenter) {
        return new b(presenter);
    }
}

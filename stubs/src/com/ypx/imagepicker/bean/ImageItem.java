package com.ypx.imagepicker.bean;

import java.io.Serializable;

/**
 * Stand-in for the image picker (not served): a picked image and the file of its crop.
 */
public class ImageItem implements Serializable {
    private final String cropUrl;

    public ImageItem(String cropUrl) {
        this.cropUrl = cropUrl;
    }

    public String getCropUrl() {
        return cropUrl;
    }
}

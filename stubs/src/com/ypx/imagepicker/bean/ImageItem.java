package com.ypx.imagepicker.bean;

/**
 * Stand-in for the image picker (not served): a picked image and the file of its crop.
 */
public class ImageItem {
    private final String cropUrl;

    public ImageItem(String cropUrl) {
        this.cropUrl = cropUrl;
    }

    public String getCropUrl() {
        return cropUrl;
    }
}

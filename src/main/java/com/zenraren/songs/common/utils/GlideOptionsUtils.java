/*
 * Builds Glide RequestOptions that show the same image as both placeholder and error fallback,
 * either a drawable or a gray color, with optional rounded corners and center crop.
 */
package com.zenraren.songs.common.utils;

import androidx.annotation.DrawableRes;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ciyun.peipeisongs.R;

public class GlideOptionsUtils {
    public static RequestOptions getOptions(@DrawableRes int placeHolderResourceId) {
        // This overload adds no transform and no centerCrop.
        return new RequestOptions().placeholder(placeHolderResourceId).error(placeHolderResourceId);
    }

    /**
     * cornerRadius is in dp and is converted to px. 0 falls back to the overload without RoundedCorners.
     */
    public static RequestOptions getOptions(@DrawableRes int placeHolderResourceId, int cornerRadius) {
        if (cornerRadius == 0) {
            return getOptions(placeHolderResourceId);
        }
        // SizeUtils.dp2px turns the dp radius into pixels for RoundedCorners.
        RoundedCorners roundedCornersD = new RoundedCorners(SizeUtils.dp2px(cornerRadius));
        return new RequestOptions()
            .transform(roundedCornersD)
            .placeholder(placeHolderResourceId).centerCrop()
            .error(placeHolderResourceId);
    }

    /**
     * Unlike getOptions, a radius of 0 still builds a RoundedCorners.
     */
    public static RequestOptions getGrayColorOptions(int cornerRadius) {
        RoundedCorners roundedCornersD = new RoundedCorners(SizeUtils.dp2px(cornerRadius));
        return new RequestOptions()
            .transform(roundedCornersD)
            .placeholder(R.color.common_colorPlaceholderGray).centerCrop()
            .error(R.color.common_colorPlaceholderGray);
    }

    /**
     * Same gray placeholder and error color as the overload above, with center crop and no rounded
     * corners.
     */
    public static RequestOptions getGrayColorOptions() {
        return new RequestOptions()
            .placeholder(R.color.common_colorPlaceholderGray).centerCrop()
            .error(R.color.common_colorPlaceholderGray);
    }
}

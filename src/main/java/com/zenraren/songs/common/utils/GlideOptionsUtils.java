package com.zenraren.songs.common.utils;

import androidx.annotation.DrawableRes;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.q.d.y;
import com.bumptech.glide.o.f;
import com.ciyun.peipeisongs.R;

public class GlideOptionsUtils {
    public static f getOptions(@DrawableRes int placeHolderResourceId) {
        return new f().U(placeHolderResourceId).h(placeHolderResourceId);
    }

    /**
     * cornerRadius is in dp and is converted to px. 0 falls back to the overload without y.
     */
    public static f getOptions(@DrawableRes int placeHolderResourceId, int cornerRadius) {
        if (cornerRadius == 0) {
            return getOptions(placeHolderResourceId);
        }
        // SizeUtils.dp2px gives px from dp. For example, 8 dp is 24 px at density 3.
        y roundedCornersD = new y(SizeUtils.dp2px(cornerRadius));
        return new f()
            .e0(roundedCornersD)
            .U(placeHolderResourceId).c()
            .h(placeHolderResourceId);
    }

    /**
     * Unlike getOptions, a radius of 0 still builds a y.
     */
    public static f getGrayColorOptions(int cornerRadius) {
        y roundedCornersD = new y(SizeUtils.dp2px(cornerRadius));
        return new f()
            .e0(roundedCornersD)
            .U(R.color.common_colorPlaceholderGray).c()
            .h(R.color.common_colorPlaceholderGray);
    }

    public static f getGrayColorOptions() {
        return new f()
            .U(R.color.common_colorPlaceholderGray).c()
            .h(R.color.common_colorPlaceholderGray);
    }
}

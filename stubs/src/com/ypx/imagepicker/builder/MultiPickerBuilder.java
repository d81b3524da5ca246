package com.ypx.imagepicker.builder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for the image picker's crop builder (not served): it picks an image through the
 * device's own picker, refuses the filtered types, and crops it to the ratio set, filling the
 * frame (style 1) or fitting it over the gap colour (style 2), into a JPEG in the cache folder.
 * Settings of the picker's own screens (columns, camera, previews, margin) are kept but have no
 * screen here.
 */
public class MultiPickerBuilder {
    public static final int STYLE_FILL = 1;
    public static final int STYLE_GAP = 2;

    private final IPickerPresenter presenter;
    private int maxCount = 1;
    private int columnCount = 4;
    private Set<MimeType> mimeTypes = MimeType.ofImage();
    private final Set<MimeType> filterTypes = EnumSet.noneOf(MimeType.class);
    private boolean showCamera, previewVideo, preview, showOriginal;
    private int cropRatioX = 1, cropRatioY = 1;
    private int cropRectMargin;
    private int cropStyle = STYLE_FILL;
    private int gapBackgroundColor;

    public MultiPickerBuilder(IPickerPresenter presenter) {
        this.presenter = presenter;
    }

    /** Most images to pick. */
    public MultiPickerBuilder setMaxCount(int count) { maxCount = count; return this; }
    /** Columns of the picker's grid. */
    public MultiPickerBuilder setColumnCount(int count) { columnCount = count; return this; }
    /** Types that may be picked. */
    public MultiPickerBuilder mimeTypes(Set<MimeType> types) { mimeTypes = types; return this; }
    /** Types that are refused. */
    public MultiPickerBuilder filterMimeTypes(MimeType... types) { Collections.addAll(filterTypes, types); return this; }
    /** Camera item in the grid. */
    public MultiPickerBuilder showCamera(boolean show) { showCamera = show; return this; }
    /** Preview of videos. */
    public MultiPickerBuilder setPreviewVideo(boolean enable) { previewVideo = enable; return this; }
    /** Preview before picking. */
    public MultiPickerBuilder setPreview(boolean enable) { preview = enable; return this; }
    /** Original-size option. */
    public MultiPickerBuilder setOriginal(boolean enable) { showOriginal = enable; return this; }
    /** Crop ratio, width to height. */
    public MultiPickerBuilder setCropRatio(int x, int y) { cropRatioX = x; cropRatioY = y; return this; }
    /** Margin of the crop frame on the crop screen. */
    public MultiPickerBuilder cropRectMinMargin(int margin) { cropRectMargin = margin; return this; }
    /** Crop style: 1 fills the frame, 2 fits the image over the gap colour. */
    public MultiPickerBuilder cropStyle(int style) { cropStyle = style; return this; }
    /** Colour of the gap in style 2. */
    public MultiPickerBuilder cropGapBackgroundColor(int color) { gapBackgroundColor = color; return this; }

    public void crop(Activity activity, OnImagePickCompleteListener listener) {
        PickFragment fragment = new PickFragment();
        fragment.builder = this;
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "image_picker").commitNow();
    }

    File cropToFile(Activity activity, Uri uri) throws IOException {
        Bitmap source;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            source = BitmapFactory.decodeStream(in);
        }
        if (source == null) throw new IOException("not an image: " + uri);
        int width = source.getWidth(), height = source.getHeight();
        boolean fill = cropStyle != STYLE_GAP;
        // The frame's size: the largest (fill) or smallest (gap) box of the ratio around the image.
        boolean widthBound = (long) width * cropRatioY > (long) height * cropRatioX == fill;
        int outW = widthBound ? height * cropRatioX / cropRatioY : width;
        int outH = widthBound ? height : width * cropRatioY / cropRatioX;
        Bitmap out = Bitmap.createBitmap(Math.max(1, outW), Math.max(1, outH), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        if (!fill) canvas.drawColor(gapBackgroundColor);
        int left = (outW - width) / 2, top = (outH - height) / 2;
        canvas.drawBitmap(source, null, new Rect(left, top, left + width, top + height), null);
        File dir = new File(activity.getCacheDir(), "picker");
        dir.mkdirs();
        File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return file;
    }

    /** Headless fragment that receives the device picker's answer. */
    public static class PickFragment extends Fragment {
        private static final int REQUEST_PICK = 1101;
        MultiPickerBuilder builder;
        OnImagePickCompleteListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (builder == null) return;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, builder.maxCount > 1);
            startActivityForResult(intent, REQUEST_PICK);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                return;
            }
            Activity activity = requireActivity();
            MimeType type = MimeType.of(activity.getContentResolver().getType(data.getData()));
            if (type != null && (builder.filterTypes.contains(type) || !builder.mimeTypes.contains(type))) {
                builder.presenter.tip(activity, "不支持该图片格式");
                return;
            }
            try {
                ArrayList<ImageItem> items = new ArrayList<>();
                items.add(new ImageItem(builder.cropToFile(activity, data.getData()).getAbsolutePath()));
                listener.onImagePickComplete(items);
            } catch (IOException e) {
                builder.presenter.tip(activity, "图片读取失败");
            }
        }
    }
}

/*
 * Shows a single-choice list in an XPopup popup, either centered or at the bottom of the screen,
 * using the title, items and context gathered in its Builder. build() only creates the ListDialog.
 * show() builds and displays a new popup on each call and returns it so the caller can dismiss it.
 * Selections are passed on to the optional OnItemSelectedListener.
 */
package com.zenraren.songs.common.dialog;

import android.content.Context;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * description '简单列表选择,可设置屏幕正中显示 '
 */
public class ListDialog{

    private Builder builder;

    public ListDialog(Builder builder) {
        this.builder = builder;
    }

    public BasePopupView show(){
        // Both branches pass the same title, items and callback; only the XPopup layout differs.
        if(builder.isCenter()){
            BasePopupView popupView = new XPopup.Builder(builder.getContext()).asCenterList(builder.getTitle(), builder.getData(), new OnSelectListener() {
                @Override
                public void onSelect(int position, String text) {
                    // The listener is read from the Builder when an item is picked, not when the
                    // popup is built; with no listener set, a selection does nothing.
                    if(builder.getOnItemSelectedListener() != null){
                        builder.getOnItemSelectedListener().onSelect(position, text);
                    }
                }
            });
            popupView.show();
            return popupView;
        }else {
            BasePopupView popupView = new XPopup.Builder(builder.getContext()).asBottomList(builder.getTitle(), builder.getData(), new OnSelectListener() {
                @Override
                public void onSelect(int position, String text) {
                    if(builder.getOnItemSelectedListener() != null){
                        builder.getOnItemSelectedListener().onSelect(position, text);
                    }
                }
            });
            popupView.show();
            return popupView;
        }
    }

    public static class Builder{

        private String title;
        private String[] data;
        private Context context;
        private boolean isCenter;
        private OnItemSelectedListener onItemSelectedListener;

        public ListDialog build() {
            return new ListDialog(this);
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        public Builder setData(String[] data){
            this.data = data;
            return this;
        }

        public Builder setContext(Context context){
            this.context = context;
            return this;
        }

        public Builder setCenter(boolean center){
            this.isCenter = center;
            return this;
        }

        public Builder setOnItemSelectedListener(OnItemSelectedListener listener){
            this.onItemSelectedListener = listener;
            return this;
        }

        public boolean isCenter() {
            return isCenter;
        }

        public String getTitle() {
            return title;
        }

        public String[] getData() {
            return data;
        }

        public Context getContext() {
            return context;
        }

        public OnItemSelectedListener getOnItemSelectedListener() {
            return onItemSelectedListener;
        }
    }

    public interface OnItemSelectedListener {

        /**
         * Receives the position and text that XPopup reports for the chosen item.
         */
        void onSelect(int position, String text);
    }
}

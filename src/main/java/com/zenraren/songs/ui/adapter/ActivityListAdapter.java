/*
 * Renders each priced VIP item as a card whose highlight follows one selected position. convert
 * styles the card by whether the item's current index equals selectedPosition, splits the name
 * across two text views, formats per-day and total prices, and picks a flag image by index.
 * setSelectedPosition stores the new index and rebinds every row so the old highlight clears.
 */
package com.zenraren.songs.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ciyun.peipeisongs.R;
import com.zenraren.songs.bean.ActivityListBean;
import com.zenraren.songs.util.MoneyUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ActivityListAdapter extends BaseQuickAdapter<ActivityListBean, BaseViewHolder> {

    /**
     * Defaults to 0 so the first card is highlighted until the screen reports a selection.
     */
    private int selectedPosition = 0;

    public ActivityListAdapter(List<ActivityListBean> datas) {
        super(R.layout.layout_item_activity_list, datas);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull ActivityListBean bean) {
        LinearLayout cbView = baseViewHolder.getView(R.id.item_pay_cb);
        TextView nameView = baseViewHolder.getView(R.id.tv_pay_name);
        TextView nameView2 = baseViewHolder.getView(R.id.tv_pay_name2);
        TextView dayPriceView = baseViewHolder.getView(R.id.tv_dayPrice);
        TextView priceView = baseViewHolder.getView(R.id.tv_price);
        ImageView flag = baseViewHolder.getView(R.id.tv_flag);
        ImageView ivCheck = baseViewHolder.getView(R.id.iv_check);
        TextView originalPriceView = baseViewHolder.getView(R.id.tv_original_price);

        // Rows are recycled, so the name views are reset on every bind. A name shorter than two
        // characters stays as "-" and an empty second part.
        nameView.setText("-");
        nameView2.setText("");

        // getItemPosition finds the bean's index in the adapter data, and that index is compared
        // with the selected position.
        if (selectedPosition == getItemPosition(bean)) {
            cbView.setBackgroundResource(R.drawable.common_bg_stroke_87bfff_16);
            priceView.setBackgroundResource(R.drawable.common_bg_f7f8fb_10);
            ivCheck.setVisibility(View.VISIBLE);
        } else {
            cbView.setBackgroundResource(R.drawable.common_bg_f7f8fb_16);
            priceView.setBackgroundResource(R.drawable.common_bg_white_10);
            ivCheck.setVisibility(View.GONE);
        }

        // The last character of the name is shown in a separate view
        if (!TextUtils.isEmpty(bean.getName()) && bean.getName().length() >= 2) {
            // The name is split with its last character in the second view. For example, "ABCD"
            // shows "ABC" and "D".
            nameView.setText(bean.getName().substring(0, bean.getName().length() - 1));
            nameView2.setText(bean.getName().substring(bean.getName().length() - 1));
        }

        // Per-day price with a per-day suffix, formatted with the same currency helpers as the
        // total price.
        dayPriceView.setText(MoneyUtils.getCurrencySymbol() + MoneyUtils.fenToYuan(bean.getDayPrice()) + "/天");
        priceView.setText(MoneyUtils.getCurrencySymbol() + MoneyUtils.fenToYuan(bean.getPrice()));

        // The flag image depends on the item's position in the list
        flag.setVisibility(View.VISIBLE);
        // Index 0 and index 1 each get their own flag image, and index 2 hides the flag.
        if (getItemPosition(bean) == 0) {
            flag.setImageResource(R.drawable.vip_item_activity_top01);
        } else if (getItemPosition(bean) == 1) {
            flag.setImageResource(R.drawable.vip_item_activity_top02);
        } else if (getItemPosition(bean) == 2) {
            flag.setVisibility(View.GONE);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // notifyDataSetChanged rebinds every row, which clears the previous card's highlight as
        // well as drawing the new one.
        notifyDataSetChanged();
    }
}

/*
 * Builds one settings row: a FrameLayout that reads XML attributes for left and right text, left
 * and right icons, a red dot, a bottom line and margins, and stores them in fields. It then
 * inflates its layout into itself and pushes each stored value onto the child views. The
 * constructor must copy and recycle the attributes before getViews runs, because getViews ends by
 * calling initViews, which passes every stored field through the setters. Each setter writes its
 * field before touching the view. Each show/hide method flips a flag and replays initViews, so a
 * toggle keeps the latest text, sizes, colours and images.
 */
package com.zenraren.songs.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ciyun.peipeisongs.R;

public class CommonSettingItemView extends FrameLayout {
	/** 左侧文字提示 */
	private String leftText;
	/**
	 * Size in sp. It is read as an integer attribute (default 14) and applied with
	 * COMPLEX_UNIT_SP.
	 */
	private float leftTextSize;
	private int leftTextColor;
	/** 左侧图片提示 */
	private Drawable leftImage;
	/**
	 * Edge length in pixels of the square left icon; the default is 24dp converted by dip2px.
	 */
	private float leftImageSize;
	/** 右侧文字提示 */
	private String rightText;
	private float rightTextSize;
	private int rightTextColor;
	/** 右侧图片提示 */
	private Drawable rightImage;
	private float rightImageSize;
	/**
	 * Visibility flags. The two icon flags gate the image setters, and initViews applies the line
	 * and red-dot flags, so the show/hide methods are how any of them change after construction.
	 */
	private boolean isShowLine;
	private boolean isShowLeftIcon;
	private boolean isShowRedDot;
	private boolean isShowRightIcon;
	/**
	 * Content and line margins in pixels. Content margins default to 16dp and line margins to 0.
	 */
	private float left_content_margin;
	private float right_content_margin;
	private float left_line_margin;
	private float right_line_margin;

	private Context context;
	/**
	 * The child views are public but are bound only in getViews, so they stay null until inflation
	 * inside the constructor has run.
	 */
	public TextView tv_left;
	public TextView tv_right;
	public TextView line_view;
	public ImageView iv_left;
	public ImageView iv_right;
	public ImageView iv_red_dot;
	public RelativeLayout content_view;

	public CommonSettingItemView(Context context) {
		this(context, null);
	}

	public CommonSettingItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommonSettingItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		/**获取自定义的属性*/
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonSettingItemView);
		leftText = typedArray.getString(R.styleable.CommonSettingItemView_setting_leftText);
		// getInteger takes the raw number, so an attribute of 18 is stored as 18f and later shown
		// as 18sp.
		leftTextSize = typedArray.getInteger(R.styleable.CommonSettingItemView_setting_leftTextSize, 14);
		leftTextColor = typedArray.getColor(R.styleable.CommonSettingItemView_setting_leftTextColor, Color.parseColor("#FF2D2A29"));
		leftImage = typedArray.getDrawable(R.styleable.CommonSettingItemView_setting_leftImage);
		leftImageSize = typedArray.getDimension(R.styleable.CommonSettingItemView_setting_leftImageSize, dip2px(context, 24f));

		rightText = typedArray.getString(R.styleable.CommonSettingItemView_setting_rightText);
		rightTextSize = typedArray.getInteger(R.styleable.CommonSettingItemView_setting_rightTextSize, 14);
		rightTextColor = typedArray.getColor(R.styleable.CommonSettingItemView_setting_rightTextColor, Color.parseColor("#FFADAEB3"));
		rightImage = typedArray.getDrawable(R.styleable.CommonSettingItemView_setting_rightImage);
		rightImageSize = typedArray.getDimension(R.styleable.CommonSettingItemView_setting_rightImageSize, dip2px(context, 16f));

		isShowLine = typedArray.getBoolean(R.styleable.CommonSettingItemView_setting_showBottomLine, true);
		isShowLeftIcon = typedArray.getBoolean(R.styleable.CommonSettingItemView_setting_showLeftIcon, true);
		isShowRedDot = typedArray.getBoolean(R.styleable.CommonSettingItemView_setting_showRedDot, false);
		isShowRightIcon = typedArray.getBoolean(R.styleable.CommonSettingItemView_setting_showRightIcon, true);
		left_content_margin = typedArray.getDimension(R.styleable.CommonSettingItemView_setting_leftContentMargin, dip2px(context, 16f));
		right_content_margin = typedArray.getDimension(R.styleable.CommonSettingItemView_setting_rightContentMargin, dip2px(context, 16f));
		left_line_margin = typedArray.getDimension(R.styleable.CommonSettingItemView_setting_leftLineMargin, 0);
		right_line_margin = typedArray.getDimension(R.styleable.CommonSettingItemView_setting_rightLineMargin, 0);

		// Every needed value is already copied into a field, so the array is released before the
		// layout is built.
		typedArray.recycle();
		getViews();
	}

	/**
	 * 加载布局并设置控件相关属性
	 */
	private void getViews() {
		// Inflating with this as the root attaches the layout's children directly to this
		// FrameLayout, so the ids below are found under it.
		View view = View.inflate(context, R.layout.common_layout_setting_item, this);
		tv_left = view.findViewById(R.id.setting_tv_title);
		tv_right = view.findViewById(R.id.setting_tv_right);
		iv_red_dot = view.findViewById(R.id.setting_iv_red);
		iv_left = view.findViewById(R.id.setting_left_icon);
		iv_right = view.findViewById(R.id.setting_right_icon);
		line_view = view.findViewById(R.id.setting_line_view);
		content_view = view.findViewById(R.id.setting_content_view);

		// The cast assumes the line's parent in the layout is a LinearLayout; with any other
		// parent it throws ClassCastException here.
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) line_view.getLayoutParams();
		params1.setMargins((int) left_line_margin, 0, (int) right_line_margin, 0);
		line_view.setLayoutParams(params1);

		// 未设置内容边距时沿用控件自身的内边距
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) content_view.getLayoutParams();
		// A content margin of zero or less falls back to the padding set on this view. Since the
		// default is 16dp, the fallback happens only when the attribute is set to 0 or a negative
		// value.
		int left_margin = left_content_margin > 0 ? (int) left_content_margin : getPaddingLeft();
		int right_margin = right_content_margin > 0 ? (int) right_content_margin : getPaddingRight();
		params2.setMargins(left_margin, 0, right_margin, 0);
		content_view.setLayoutParams(params2);
		// Padding is cleared only after it has been read into the margins, so it is not applied
		// twice. Swapping the two steps would make the fallback read zero.
		setPadding(0, 0, 0, 0);

		initViews();
	}

	/**
	 * 初始化控件部分属性
	 */
	private void initViews() {
		setLeftText(leftText);
		setLeftTextSize(leftTextSize);
		setLeftTextColor(leftTextColor);
		setLeftImage(leftImage);
		setRightText(rightText);
		setRightTextSize(rightTextSize);
		setRightTextColor(rightTextColor);
		setRightImage(rightImage);
		setRedDot(isShowRedDot);
		setLineView(isShowLine);
	}

	/**
	 * 设置右侧文字内容
	 */
	public void setRightText(String rightText) {
		this.rightText = rightText;
		if (TextUtils.isEmpty(rightText)) {
			tv_right.setVisibility(View.GONE);
		} else {
			tv_right.setVisibility(View.VISIBLE);
			// The text is parsed as HTML, so markup in the string styles the right label. A null
			// or empty string hides the label instead.
			tv_right.setText(Html.fromHtml(rightText));
		}
	}

	/**
	 * 得到右侧文字内容
	 */
	public String getRightText() {
		// Never returns null: a null or empty value becomes "".
		return TextUtils.isEmpty(rightText) ? "" : rightText;
	}

	/**
	 * 设置左侧文字内容
	 */
	public void setLeftText(String leftText) {
		this.leftText = leftText;
		tv_left.setText(leftText);

	}

	/**
	 * 设置显示文字的大小
	 */
	public void setLeftTextSize(float leftTextSize) {
		this.leftTextSize = leftTextSize;
		tv_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, leftTextSize);
	}

	/**
	 * 设置显示文字的颜色
	 */
	public void setLeftTextColor(int color) {
		this.leftTextColor = color;
		tv_left.setTextColor(color);
	}

	/**
	 * 设置左边图片
	 */
	public void setLeftImage(Drawable drawable) {
		this.leftImage = drawable;
		// The icon shows only when its flag allows it and a drawable exists. Hiding it keeps the
		// drawable in leftImage, so showLeftIcon can bring it back through initViews.
		if (isShowLeftIcon && drawable != null) {
			iv_left.setVisibility(View.VISIBLE);
			iv_left.setImageDrawable(drawable);
			ViewGroup.LayoutParams layoutParams = iv_left.getLayoutParams();
			// Width and height both take leftImageSize, so the icon is square. The float is
			// truncated, for example 36.7f becomes 36 px.
			layoutParams.width = (int) leftImageSize;
			layoutParams.height = (int) leftImageSize;
			iv_left.setLayoutParams(layoutParams);
		} else {
			iv_left.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置右侧图片
	 */
	public void setRightImage(Drawable drawable) {
		this.rightImage = drawable;
		// Same rule as the left icon, sized by rightImageSize, which defaults to 16dp.
		if (isShowRightIcon && drawable != null) {
			iv_right.setVisibility(View.VISIBLE);
			iv_right.setImageDrawable(drawable);
			ViewGroup.LayoutParams layoutParams = iv_right.getLayoutParams();
			layoutParams.width = (int) rightImageSize;
			layoutParams.height = (int) rightImageSize;
			iv_right.setLayoutParams(layoutParams);
		} else {
			iv_right.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置右侧文字大小
	 */
	public void setRightTextSize(float rightTextSize) {
		this.rightTextSize = rightTextSize;
		tv_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightTextSize);
	}

	/**
	 * 设置右侧文字颜色
	 */
	public void setRightTextColor(int rightTextColor) {
		this.rightTextColor = rightTextColor;
		tv_right.setTextColor(rightTextColor);
	}

	/**
	 * 是否显示线条
	 */
	private void setLineView(boolean isShowLine) {
		if (isShowLine) {
			line_view.setVisibility(View.VISIBLE);
		} else {
			line_view.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否显示红点
	 */
	private void setRedDot(boolean isShowRedDot) {
		if (isShowRedDot) {
			iv_red_dot.setVisibility(View.VISIBLE);
		} else {
			iv_red_dot.setVisibility(View.GONE);

		}
	}

	/**
	 * Sets the flag and then replays initViews, which reapplies every stored setting, not only the
	 * line.
	 */
	public void showBottomLine() {
		isShowLine = true;
		initViews();
	}

	public void hideBottomLine() {
		isShowLine = false;
		initViews();
	}

	public void showLeftIcon() {
		isShowLeftIcon = true;
		initViews();
	}

	public void hideLeftIcon() {
		isShowLeftIcon = false;
		initViews();
	}

	public void showRightIcon() {
		isShowRightIcon = true;
		initViews();
	}

	public void hideRightIcon() {
		isShowRightIcon = false;
		initViews();
	}

	public void showRedDot() {
		isShowRedDot = true;
		initViews();
	}

	public void hideRedDot() {
		isShowRedDot = false;
		initViews();
	}

	public static int dip2px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 16dp at density
		// 1.3 is 20.8, plus 0.5 is 21.3, which casts to 21 where plain truncation would give 20.
		return (int) (dp * scale + 0.5f);
	}
}

/*
 * Holds the integer IDs of the app's mipmap image resources, one public static final int per name,
 * for use wherever an Android API takes a drawable or icon resource id. The values share the high
 * half 0x7f0e, unlike the 0x7f0d of the layout IDs. They count up from 0x0000 to 0x0013, twenty
 * names in ascending order.
 */
package com.zenraren.songs;

public final class R$mipmap {
  public static final int ic_launcher = 0x7f0e0000;

  public static final int ic_launcher_round = 0x7f0e0001;

  public static final int picker_arrow_down = 0x7f0e0002;

  public static final int picker_ic_camera = 0x7f0e0003;

  public static final int picker_icon_back_black = 0x7f0e0004;

  public static final int picker_icon_close_black = 0x7f0e0005;

  public static final int picker_icon_fill = 0x7f0e0006;

  public static final int picker_icon_fit = 0x7f0e0007;

  public static final int picker_icon_full = 0x7f0e0008;

  public static final int picker_icon_haswhite = 0x7f0e0009;

  public static final int picker_icon_item_photo = 0x7f0e000a;

  public static final int picker_icon_unselect = 0x7f0e000b;

  public static final int picker_icon_video = 0x7f0e000c;

  public static final int picker_item_video = 0x7f0e000d;

  public static final int picker_item_video_mask = 0x7f0e000e;

  public static final int picker_text_indicator = 0x7f0e000f;

  public static final int picker_wechat_select = 0x7f0e0010;

  public static final int picker_wechat_unselect = 0x7f0e0011;

  public static final int pricker_drop_down_checked = 0x7f0e0012;

  public static final int video_play_small = 0x7f0e0013;

  private R$mipmap() {}
}

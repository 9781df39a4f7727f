/*
 * Pairs attribute arrays with index constants naming positions in them: each constant named X_name
 * is an index into array X, so PtrFrameLayout_ptr_content = 1 selects the second entry of
 * PtrFrameLayout.
 */
package vn.lanbevan.mobo.sdk;

public final class StyleableAttrs {

/**
 * Single-entry array, so its only index constant is 0.
 */
public static final int[] PtrClassicHeader = new int[] { 0x7f010044 };
public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;
/**
 * Eight entries, matched by the indexes 0 through 7 below; array order and index values must
 * change together.
 */
public static final int[] PtrFrameLayout = new int[] { 0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043 };
public static final int PtrFrameLayout_ptr_header = 0;
public static final int PtrFrameLayout_ptr_content = 1;
public static final int PtrFrameLayout_ptr_resistance = 2;
public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
public static final int PtrFrameLayout_ptr_duration_to_close = 4;
public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;
/**
 * Six entries, matched by the indexes 0 through 5 below.
 */
public static final int[] ViewRoundedImage = new int[] { 0x0101011d, 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b };
public static final int ViewRoundedImage_android_scaleType = 0;
public static final int ViewRoundedImage_corner_radius = 1;
public static final int ViewRoundedImage_border_width = 2;
public static final int ViewRoundedImage_border_color = 3;
public static final int ViewRoundedImage_mutate_background = 4;
public static final int ViewRoundedImage_oval = 5;

}

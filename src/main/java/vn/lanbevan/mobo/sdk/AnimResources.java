/*
 * Holds a fixed table of named int constants. Each is a static final compile-time constant, so the
 * compiler copies its value into every class that uses it. A changed value therefore reaches those
 * classes only after they are recompiled as well.
 */
package vn.lanbevan.mobo.sdk;

/**
 * Final and made only of static fields, so nothing can extend it and no instance is needed to read
 * a value.
 */
public final class AnimResources {
	public static final int scale_in_left = 0x7f040000;
	public static final int scale_in_right = 0x7f040001;
	public static final int scale_out_left = 0x7f040002;
	public static final int scale_out_right = 0x7f040003;
	public static final int sdk_mobo_chat_fade_in = 0x7f040004;
	public static final int sdk_mobo_chat_fade_out = 0x7f040005;
	public static final int sdk_mobo_image_vibrate_animation = 0x7f040006;
	public static final int sdk_mobo_rotate_circle = 0x7f040007;
	public static final int sdk_mobo_rotate_event_layout_reload_button = 0x7f040008;
	public static final int sdk_mobo_scale_in_left = 0x7f040009;
	public static final int sdk_mobo_scale_in_right = 0x7f04000a;
	public static final int sdk_mobo_scale_out_left = 0x7f04000b;
	public static final int sdk_mobo_scale_out_right = 0x7f04000c;
	public static final int sdk_mobo_slide_in_bottom = 0x7f04000d;
	public static final int sdk_mobo_slide_out_bottom = 0x7f04000e;
	public static final int slide_down_from_top = 0x7f040010;
	public static final int slide_up_out_of_top = 0x7f040011;
}

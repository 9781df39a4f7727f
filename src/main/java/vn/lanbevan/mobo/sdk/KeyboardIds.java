/*
 * Holds five fixed integer constants named for keyboard variants; the class is final and keeps no
 * state.
 */
package vn.lanbevan.mobo.sdk;

public final class KeyboardIds {

/**
 * The values below run in steps of one from this one.
 */
public static final int sdk_mobo_keyboard = 0x7f050000;
public static final int sdk_mobo_keyboard_character = 0x7f050001;
public static final int sdk_mobo_keyboard_lowercase = 0x7f050002;
public static final int sdk_mobo_keyboard_number = 0x7f050003;
public static final int sdk_mobo_keyboard_uppercase = 0x7f050004;

}

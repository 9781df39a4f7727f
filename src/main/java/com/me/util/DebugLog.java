package com.me.util;

/** Debug log of the payment dialog; the same output as {@link Logger}. */
public class DebugLog extends Logger {
}

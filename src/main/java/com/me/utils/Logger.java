package com.me.utils;

/** The payment callbacks' logger under its other package name; see {@link com.me.util.Logger}. */
public class Logger extends com.me.util.Logger {
}

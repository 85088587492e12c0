/*
 * Holds the log tag shared by the library's Log calls.
 */
package com.zennovik.scancodelib.constant;

public class Constant {
    // 日志标签
    public static final String LOGTAG = "ScanCodeLib";
}

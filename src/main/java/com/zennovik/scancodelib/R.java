package com.zennovik.scancodelib;

public final class R {
    public static final class color {
        public static final int black = 0x7f060025;
        public static final int purple_200 = 0x7f0600df;
        public static final int purple_500 = 0x7f0600e0;
        public static final int purple_700 = 0x7f0600e1;
        public static final int teal_200 = 0x7f0600f2;
        public static final int teal_700 = 0x7f0600f3;
        public static final int white = 0x7f0600fc;
    }

    public static final class drawable {
        public static final int icon_indicator_circle = 0x7f080166;
        public static final int icon_scan_line = 0x7f0801bd;
    }

    public static final class id {
        public static final int camera_view = 0x7f090084;
        public static final int root = 0x7f0901eb;
    }

    public static final class layout {
        public static final int fragment_camera = 0x7f0c0039;
    }

    public static final class string {
        public static final int app_name = 0x7f0f001d;
    }
}

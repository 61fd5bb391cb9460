package com.edmodo.rangebar;

public final class R {
    public static final class attr {
        public static final int barColor=0x7f010003;
        public static final int barWeight=0x7f010002;
        public static final int connectingLineColor=0x7f010005;
        public static final int connectingLineWeight=0x7f010004;
        public static final int thumbColorNormal=0x7f010009;
        public static final int thumbColorPressed=0x7f01000a;
        public static final int thumbImageNormal=0x7f010007;
        public static final int thumbImagePressed=0x7f010008;
        public static final int thumbRadius=0x7f010006;
        public static final int tickCount=0x7f010000;
        public static final int tickHeight=0x7f010001;
    }
    public static final class drawable {
        public static final int seek_thumb_normal=0x7f020055;
        public static final int seek_thumb_pressed=0x7f020056;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
    public static final class styleable {
        public static final int[] RangeBar={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a
        };
        public static final int RangeBar_barColor=3;
        public static final int RangeBar_barWeight=2;
        public static final int RangeBar_connectingLineColor=5;
        public static final int RangeBar_connectingLineWeight=4;
        public static final int RangeBar_thumbColorNormal=9;
        public static final int RangeBar_thumbColorPressed=10;
        public static final int RangeBar_thumbImageNormal=7;
        public static final int RangeBar_thumbImagePressed=8;
        public static final int RangeBar_thumbRadius=6;
        public static final int RangeBar_tickCount=0;
        public static final int RangeBar_tickHeight=1;
    }
}

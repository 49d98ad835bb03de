package com.abc;

public final class R {
    public static final class drawable {
        public static final int card=0x7f020009;
        public static final int icon=0x7f020042;
        public static final int selector_app_icon_bg=0x7f020058;
    }
    public static final class id {
        public static final int all_apps=0x7f09004a;
        public static final int icon=0x7f0900a9;
        public static final int main_content=0x7f090048;
        public static final int more_apps=0x7f09004b;
        public static final int name=0x7f0900aa;
        public static final int root=0x7f090047;
        public static final int title=0x7f090049;
    }
    public static final class layout {
        public static final int activity_popup=0x7f03000c;
        public static final int grid_item=0x7f030022;
    }
}

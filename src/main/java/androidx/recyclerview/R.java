package androidx.recyclerview;

public final class R {
    private R() {}

    public static final class attr {
        public static final int fastScrollEnabled = 2130903510;
        public static final int fastScrollHorizontalThumbDrawable = 2130903511;
        public static final int fastScrollHorizontalTrackDrawable = 2130903512;
        public static final int fastScrollVerticalThumbDrawable = 2130903513;
        public static final int fastScrollVerticalTrackDrawable = 2130903514;
        public static final int layoutManager = 2130903666;
        public static final int recyclerViewStyle = 2130903987;
        public static final int reverseLayout = 2130903994;
        public static final int spanCount = 2130904053;
        public static final int stackFromEnd = 2130904068;

        private attr() {}
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness = 2131100552;
        public static final int fastscroll_margin = 2131100553;
        public static final int fastscroll_minimum_range = 2131100554;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131100562;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131100563;
        public static final int item_touch_helper_swipe_escape_velocity = 2131100564;

        private dimen() {}
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131230968;

        private id() {}
    }

    public static final class styleable {
        public static final int[] RecyclerView = new int[]{16842948, 16842987, 16842993, 2130903510, 2130903511,
                2130903512, 2130903513, 2130903514, 2130903666, 2130903994, 2130904053, 2130904068};
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;

        private styleable() {}
    }
}

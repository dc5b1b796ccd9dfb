package com.rallarix.gridview;

public final class R {
    public static final class attr {
        public static final int drawSelectorOnTop = 2130771987;
        public static final int numColumns = 2130771988;
        public static final int ptrAdapterViewBackground = 2130771984;
        public static final int ptrAnimationStyle = 2130771980;
        public static final int ptrDrawable = 2130771974;
        public static final int ptrDrawableBottom = 2130771986;
        public static final int ptrDrawableEnd = 2130771976;
        public static final int ptrDrawableStart = 2130771975;
        public static final int ptrDrawableTop = 2130771985;
        public static final int ptrHeaderBackground = 2130771969;
        public static final int ptrHeaderSubTextColor = 2130771971;
        public static final int ptrHeaderTextAppearance = 2130771978;
        public static final int ptrHeaderTextColor = 2130771970;
        public static final int ptrListViewExtrasEnabled = 2130771982;
        public static final int ptrMode = 2130771972;
        public static final int ptrOverScroll = 2130771977;
        public static final int ptrRefreshableViewBackground = 2130771968;
        public static final int ptrRotateDrawableWhilePulling = 2130771983;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130771981;
        public static final int ptrShowIndicator = 2130771973;
        public static final int ptrSubHeaderTextAppearance = 2130771979;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837651;
        public static final int ic_pulltorefresh_arrow = 2130837653;
    }

    public static final class dimen {
        public static final int margin = 2131034112;
        public static final int stgv_margin = 2131034113;
        public static final int indicator_right_padding = 2131034114;
        public static final int indicator_corner_radius = 2131034115;
        public static final int indicator_internal_padding = 2131034116;
        public static final int header_footer_left_right_padding = 2131034117;
        public static final int header_footer_top_bottom_padding = 2131034118;
    }

    public static final class string {
        public static final int pull_to_refresh_pull_label = 2131165184;
        public static final int pull_to_refresh_refreshing_label = 2131165186;
        public static final int pull_to_refresh_release_label = 2131165185;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131165187;
        public static final int pull_to_refresh_from_bottom_release_label = 2131165188;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131165189;
    }

    public static final class id {
        public static final int gridview = 2131099648;
        public static final int webview = 2131099649;
        public static final int scrollview = 2131099650;
        public static final int stgv = 2131099651;
        public static final int both = 2131099654;
        public static final int disabled = 2131099655;
        public static final int manualOnly = 2131099656;
        public static final int pullDownFromTop = 2131099657;
        public static final int pullFromEnd = 2131099658;
        public static final int pullFromStart = 2131099659;
        public static final int pullUpFromBottom = 2131099660;
        public static final int flip = 2131099661;
        public static final int rotate = 2131099662;
        public static final int pull_to_refresh_progress = 2131100490;
        public static final int pull_to_refresh_image = 2131100491;
        public static final int pull_to_refresh_text = 2131100492;
        public static final int pull_to_refresh_sub_text = 2131100495;
        public static final int fl_inner = 2131100494;
    }

    public static final class layout {
        public static final int pull_to_refresh_header_vertical = 2130903157;
    }

    public static final class styleable {
        public static final int[] PullToRefresh = new int[] { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044 };
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int StaggeredGridView_drawSelectorOnTop = 0;
        public static final int StaggeredGridView_numColumns = 1;
        public static final int[] StaggeredGridView = new int[] { 2130771987, 2130771988 };
    }
}

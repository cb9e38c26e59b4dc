package com.pelrodex;

public final class R {

    public static final class anim {
        public static final int anticipate_slide_footer_down = 2130968576;
        public static final int anticipate_slide_header_up = 2130968577;
        public static final int overshoot_slide_footer_up = 2130968578;
        public static final int overshoot_slide_header_down = 2130968579;
    }

    public static final class array {
        public static final int jazzy_effects = 2131034112;
    }

    public static final class attr {
        public static final int centered = 2130771991;
        public static final int clipPadding = 2130772002;
        public static final int effect = 2130772016;
        public static final int fadeDelay = 2130772014;
        public static final int fadeEnabled = 2130772022;
        public static final int fadeLength = 2130772015;
        public static final int fades = 2130772013;
        public static final int fillColor = 2130771995;
        public static final int footerColor = 2130772003;
        public static final int footerIndicatorHeight = 2130772006;
        public static final int footerIndicatorStyle = 2130772005;
        public static final int footerIndicatorUnderlinePadding = 2130772007;
        public static final int footerLineHeight = 2130772004;
        public static final int footerPadding = 2130772008;
        public static final int gapWidth = 2130772001;
        public static final int linePosition = 2130772009;
        public static final int lineWidth = 2130772000;
        public static final int max_velocity = 2130772020;
        public static final int mdActiveIndicator = 2130771972;
        public static final int mdAllowIndicatorAnimation = 2130771978;
        public static final int mdContentBackground = 2130771969;
        public static final int mdDrawOverlay = 2130771983;
        public static final int mdDrawerClosedUpContentDescription = 2130771982;
        public static final int mdDrawerOpenUpContentDescription = 2130771981;
        public static final int mdDropShadow = 2130771976;
        public static final int mdDropShadowColor = 2130771975;
        public static final int mdDropShadowEnabled = 2130771973;
        public static final int mdDropShadowSize = 2130771974;
        public static final int mdMaxAnimationDuration = 2130771979;
        public static final int mdMenuBackground = 2130771970;
        public static final int mdMenuSize = 2130771971;
        public static final int mdPosition = 2130771984;
        public static final int mdSlideDrawable = 2130771980;
        public static final int mdTouchBezelSize = 2130771977;
        public static final int menuDrawerStyle = 2130771968;
        public static final int only_animate_fling = 2130772018;
        public static final int only_animate_new_items = 2130772017;
        public static final int outlineColor = 2130772024;
        public static final int outlineEnabled = 2130772023;
        public static final int pageColor = 2130771996;
        public static final int radius = 2130771997;
        public static final int selectedBold = 2130772010;
        public static final int selectedColor = 2130771992;
        public static final int simulate_grid_with_list = 2130772019;
        public static final int snap = 2130771998;
        public static final int strokeColor = 2130771999;
        public static final int strokeWidth = 2130771993;
        public static final int style = 2130772021;
        public static final int titlePadding = 2130772011;
        public static final int topPadding = 2130772012;
        public static final int unselectedColor = 2130771994;
        public static final int vpiCirclePageIndicatorStyle = 2130771985;
        public static final int vpiIconPageIndicatorStyle = 2130771986;
        public static final int vpiLinePageIndicatorStyle = 2130771987;
        public static final int vpiTabPageIndicatorStyle = 2130771989;
        public static final int vpiTitlePageIndicatorStyle = 2130771988;
        public static final int vpiUnderlinePageIndicatorStyle = 2130771990;
    }

    public static final class bool {
        public static final int default_circle_indicator_centered = 2131361792;
        public static final int default_circle_indicator_snap = 2131361793;
        public static final int default_line_indicator_centered = 2131361794;
        public static final int default_title_indicator_selected_bold = 2131361795;
        public static final int default_underline_indicator_fades = 2131361796;
    }

    public static final class color {
        public static final int default_circle_indicator_fill_color = 2131099657;
        public static final int default_circle_indicator_page_color = 2131099658;
        public static final int default_circle_indicator_stroke_color = 2131099659;
        public static final int default_line_indicator_selected_color = 2131099660;
        public static final int default_line_indicator_unselected_color = 2131099661;
        public static final int default_title_indicator_footer_color = 2131099662;
        public static final int default_title_indicator_selected_color = 2131099663;
        public static final int default_title_indicator_text_color = 2131099664;
        public static final int default_underline_indicator_selected_color = 2131099665;
        public static final int md__defaultBackground = 2131099648;
        public static final int vpi__background_holo_dark = 2131099649;
        public static final int vpi__background_holo_light = 2131099650;
        public static final int vpi__bright_foreground_disabled_holo_dark = 2131099653;
        public static final int vpi__bright_foreground_disabled_holo_light = 2131099654;
        public static final int vpi__bright_foreground_holo_dark = 2131099651;
        public static final int vpi__bright_foreground_holo_light = 2131099652;
        public static final int vpi__bright_foreground_inverse_holo_dark = 2131099655;
        public static final int vpi__bright_foreground_inverse_holo_light = 2131099656;
        public static final int vpi__dark_theme = 2131099962;
        public static final int vpi__light_theme = 2131099963;
    }

    public static final class dimen {
        public static final int default_circle_indicator_radius = 2131492864;
        public static final int default_circle_indicator_stroke_width = 2131492865;
        public static final int default_line_indicator_gap_width = 2131492867;
        public static final int default_line_indicator_line_width = 2131492866;
        public static final int default_line_indicator_stroke_width = 2131492868;
        public static final int default_title_indicator_clip_padding = 2131492869;
        public static final int default_title_indicator_footer_indicator_height = 2131492871;
        public static final int default_title_indicator_footer_indicator_underline_padding = 2131492872;
        public static final int default_title_indicator_footer_line_height = 2131492870;
        public static final int default_title_indicator_footer_padding = 2131492873;
        public static final int default_title_indicator_text_size = 2131492874;
        public static final int default_title_indicator_title_padding = 2131492875;
        public static final int default_title_indicator_top_padding = 2131492876;
    }

    public static final class drawable {
        public static final int buildings = 2130837519;
        public static final int ptr_rotate_arrow = 2130837627;
        public static final int sky = 2130837640;
        public static final int sun = 2130837641;
        public static final int vpi__tab_indicator = 2130837646;
        public static final int vpi__tab_selected_focused_holo = 2130837647;
        public static final int vpi__tab_selected_holo = 2130837648;
        public static final int vpi__tab_selected_pressed_holo = 2130837649;
        public static final int vpi__tab_unselected_focused_holo = 2130837650;
        public static final int vpi__tab_unselected_holo = 2130837651;
        public static final int vpi__tab_unselected_pressed_holo = 2130837652;
    }

    public static final class id {
        public static final int accordion = 2131165215;
        public static final int bottom = 2131165193;
        public static final int cards = 2131165200;
        public static final int cubein = 2131165216;
        public static final int cubeout = 2131165217;
        public static final int curl = 2131165201;
        public static final int fade = 2131165202;
        public static final int fan = 2131165203;
        public static final int flip = 2131165204;
        public static final int fliphorizontal = 2131165218;
        public static final int flipvertical = 2131165219;
        public static final int fly = 2131165205;
        public static final int grow = 2131165206;
        public static final int helix = 2131165207;
        public static final int left = 2131165194;
        public static final int md__translationX = 2131165190;
        public static final int md__translationY = 2131165191;
        public static final int none = 2131165197;
        public static final int reverse_fly = 2131165208;
        public static final int right = 2131165195;
        public static final int rotatedown = 2131165220;
        public static final int rotateup = 2131165221;
        public static final int slide_in = 2131165209;
        public static final int slidingmenumain = 2131165738;
        public static final int stack = 2131165222;
        public static final int standard = 2131165210;
        public static final int tablet = 2131165223;
        public static final int tilt = 2131165211;
        public static final int top = 2131165196;
        public static final int triangle = 2131165198;
        public static final int twirl = 2131165212;
        public static final int underline = 2131165199;
        public static final int wave = 2131165213;
        public static final int zipper = 2131165214;
        public static final int zoomin = 2131165224;
        public static final int zoomout = 2131165225;
        public static final int md__content = 2131165186;
        public static final int md__menu = 2131165187;
        public static final int md__drawer = 2131165188;
        public static final int mdActiveViewPosition = 2131165189;
        public static final int scroll_threshold_key = 2131165192;
        public static final int mdMenu = 2131165185;
        public static final int mdContent = 2131165184;
    }

    public static final class integer {
        public static final int default_circle_indicator_orientation = 2131427328;
        public static final int default_title_indicator_footer_indicator_style = 2131427329;
        public static final int default_title_indicator_line_position = 2131427330;
        public static final int default_underline_indicator_fade_delay = 2131427331;
        public static final int default_underline_indicator_fade_length = 2131427332;
    }

    public static final class layout {
        public static final int slidingmenumain = 2130903136;
    }

    public static final class string {
        public static final int app_name = 2131230720;
        public static final int cube_ptr_hours_ago = 2131230729;
        public static final int cube_ptr_last_update = 2131230726;
        public static final int cube_ptr_minutes_ago = 2131230728;
        public static final int cube_ptr_pull_down = 2131230721;
        public static final int cube_ptr_pull_down_to_refresh = 2131230722;
        public static final int cube_ptr_refresh_complete = 2131230725;
        public static final int cube_ptr_refreshing = 2131230724;
        public static final int cube_ptr_release_to_refresh = 2131230723;
        public static final int cube_ptr_seconds_ago = 2131230727;
        public static final int md__drawerClosedIndicatorDesc = 2131230731;
        public static final int md__drawerOpenIndicatorDesc = 2131230730;
    }

    public static final class style {
        public static final int TextAppearance_TabPageIndicator = 2131296260;
        public static final int Theme_PageIndicatorDefaults = 2131296258;
        public static final int Widget = 2131296256;
        public static final int Widget_IconPageIndicator = 2131296261;
        public static final int Widget_MenuDrawer = 2131296257;
        public static final int Widget_TabPageIndicator = 2131296259;
    }

    public static final class styleable {
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 2;
        public static final int CirclePageIndicator_fillColor = 4;
        public static final int CirclePageIndicator_pageColor = 5;
        public static final int CirclePageIndicator_radius = 6;
        public static final int CirclePageIndicator_snap = 7;
        public static final int CirclePageIndicator_strokeColor = 8;
        public static final int CirclePageIndicator_strokeWidth = 3;
        public static final int JazzyListView_effect = 0;
        public static final int JazzyListView_max_velocity = 4;
        public static final int JazzyListView_only_animate_fling = 2;
        public static final int JazzyListView_only_animate_new_items = 1;
        public static final int JazzyListView_simulate_grid_with_list = 3;
        public static final int JazzyViewPager_fadeEnabled = 1;
        public static final int JazzyViewPager_outlineColor = 3;
        public static final int JazzyViewPager_outlineEnabled = 2;
        public static final int JazzyViewPager_style = 0;
        public static final int LinePageIndicator_android_background = 0;
        public static final int LinePageIndicator_centered = 1;
        public static final int LinePageIndicator_gapWidth = 6;
        public static final int LinePageIndicator_lineWidth = 5;
        public static final int LinePageIndicator_selectedColor = 2;
        public static final int LinePageIndicator_strokeWidth = 3;
        public static final int LinePageIndicator_unselectedColor = 4;
        public static final int MenuDrawer_mdActiveIndicator = 3;
        public static final int MenuDrawer_mdAllowIndicatorAnimation = 9;
        public static final int MenuDrawer_mdContentBackground = 0;
        public static final int MenuDrawer_mdDrawOverlay = 14;
        public static final int MenuDrawer_mdDrawerClosedUpContentDescription = 13;
        public static final int MenuDrawer_mdDrawerOpenUpContentDescription = 12;
        public static final int MenuDrawer_mdDropShadow = 7;
        public static final int MenuDrawer_mdDropShadowColor = 6;
        public static final int MenuDrawer_mdDropShadowEnabled = 4;
        public static final int MenuDrawer_mdDropShadowSize = 5;
        public static final int MenuDrawer_mdMaxAnimationDuration = 10;
        public static final int MenuDrawer_mdMenuBackground = 1;
        public static final int MenuDrawer_mdMenuSize = 2;
        public static final int MenuDrawer_mdPosition = 15;
        public static final int MenuDrawer_mdSlideDrawable = 11;
        public static final int MenuDrawer_mdTouchBezelSize = 8;
        public static final int TitlePageIndicator_android_background = 2;
        public static final int TitlePageIndicator_android_textColor = 1;
        public static final int TitlePageIndicator_android_textSize = 0;
        public static final int TitlePageIndicator_clipPadding = 4;
        public static final int TitlePageIndicator_footerColor = 5;
        public static final int TitlePageIndicator_footerIndicatorHeight = 8;
        public static final int TitlePageIndicator_footerIndicatorStyle = 7;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
        public static final int TitlePageIndicator_footerLineHeight = 6;
        public static final int TitlePageIndicator_footerPadding = 10;
        public static final int TitlePageIndicator_linePosition = 11;
        public static final int TitlePageIndicator_selectedBold = 12;
        public static final int TitlePageIndicator_selectedColor = 3;
        public static final int TitlePageIndicator_titlePadding = 13;
        public static final int TitlePageIndicator_topPadding = 14;
        public static final int UnderlinePageIndicator_android_background = 0;
        public static final int UnderlinePageIndicator_fadeDelay = 3;
        public static final int UnderlinePageIndicator_fadeLength = 4;
        public static final int UnderlinePageIndicator_fades = 2;
        public static final int UnderlinePageIndicator_selectedColor = 1;
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
        public static final int[] CirclePageIndicator = {16842948, 16842964, R.attr.centered, R.attr.strokeWidth, R.attr.fillColor, R.attr.pageColor, R.attr.radius, R.attr.snap, R.attr.strokeColor};
        public static final int[] JazzyListView = {R.attr.effect, R.attr.only_animate_new_items, R.attr.only_animate_fling, R.attr.simulate_grid_with_list, R.attr.max_velocity};
        public static final int[] JazzyViewPager = {R.attr.style, R.attr.fadeEnabled, R.attr.outlineEnabled, R.attr.outlineColor};
        public static final int[] LinePageIndicator = {16842964, R.attr.centered, R.attr.selectedColor, R.attr.strokeWidth, R.attr.unselectedColor, R.attr.lineWidth, R.attr.gapWidth};
        public static final int[] MenuDrawer = {R.attr.mdContentBackground, R.attr.mdMenuBackground, R.attr.mdMenuSize, R.attr.mdActiveIndicator, R.attr.mdDropShadowEnabled, R.attr.mdDropShadowSize, R.attr.mdDropShadowColor, R.attr.mdDropShadow, R.attr.mdTouchBezelSize, R.attr.mdAllowIndicatorAnimation, R.attr.mdMaxAnimationDuration, R.attr.mdSlideDrawable, R.attr.mdDrawerOpenUpContentDescription, R.attr.mdDrawerClosedUpContentDescription, R.attr.mdDrawOverlay, R.attr.mdPosition};
        public static final int[] TitlePageIndicator = {16842901, 16842904, 16842964, R.attr.selectedColor, R.attr.clipPadding, R.attr.footerColor, R.attr.footerLineHeight, R.attr.footerIndicatorStyle, R.attr.footerIndicatorHeight, R.attr.footerIndicatorUnderlinePadding, R.attr.footerPadding, R.attr.linePosition, R.attr.selectedBold, R.attr.titlePadding, R.attr.topPadding};
        public static final int[] UnderlinePageIndicator = {16842964, R.attr.selectedColor, R.attr.fades, R.attr.fadeDelay, R.attr.fadeLength};
        public static final int[] ViewPagerIndicator = {R.attr.vpiCirclePageIndicatorStyle, R.attr.vpiIconPageIndicatorStyle, R.attr.vpiLinePageIndicatorStyle, R.attr.vpiTitlePageIndicatorStyle, R.attr.vpiTabPageIndicatorStyle, R.attr.vpiUnderlinePageIndicatorStyle};
    }
}

package cn.galdetix.apayment;

public final class R {

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130968711;
        public static final int font = 2130968796;
        public static final int fontProviderAuthority = 2130968798;
        public static final int fontProviderCerts = 2130968799;
        public static final int fontProviderFetchStrategy = 2130968800;
        public static final int fontProviderFetchTimeout = 2130968801;
        public static final int fontProviderPackage = 2130968802;
        public static final int fontProviderQuery = 2130968803;
        public static final int fontStyle = 2130968804;
        public static final int fontWeight = 2130968805;
        public static final int keylines = 2130968848;
        public static final int layout_anchor = 2130968874;
        public static final int layout_anchorGravity = 2130968875;
        public static final int layout_behavior = 2130968878;
        public static final int layout_dodgeInsetEdges = 2130968915;
        public static final int layout_insetEdge = 2130968927;
        public static final int layout_keyline = 2130968928;
        public static final int statusBarBackground = 2130969143;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100117;
        public static final int notification_icon_bg_color = 2131100118;
        public static final int notification_material_background_media_default_color = 2131100119;
        public static final int primary_text_default_material_dark = 2131100136;
        public static final int ripple_material_light = 2131100149;
        public static final int secondary_text_default_material_dark = 2131100151;
        public static final int secondary_text_default_material_light = 2131100152;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165335;
        public static final int compat_button_inset_vertical_material = 2131165336;
        public static final int compat_button_padding_horizontal_material = 2131165337;
        public static final int compat_button_padding_vertical_material = 2131165338;
        public static final int compat_control_corner_material = 2131165339;
        public static final int notification_action_icon_size = 2131165414;
        public static final int notification_action_text_size = 2131165415;
        public static final int notification_big_circle_margin = 2131165416;
        public static final int notification_content_margin_start = 2131165417;
        public static final int notification_large_icon_height = 2131165418;
        public static final int notification_large_icon_width = 2131165419;
        public static final int notification_main_column_padding_top = 2131165420;
        public static final int notification_media_narrow_margin = 2131165421;
        public static final int notification_right_icon_size = 2131165422;
        public static final int notification_right_side_padding_top = 2131165423;
        public static final int notification_small_icon_background_padding = 2131165424;
        public static final int notification_small_icon_size_as_large = 2131165425;
        public static final int notification_subtext_size = 2131165426;
        public static final int notification_top_pad = 2131165427;
        public static final int notification_top_pad_large_text = 2131165428;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231496;
        public static final int notification_bg = 2131231498;
        public static final int notification_bg_low = 2131231499;
        public static final int notification_bg_low_normal = 2131231500;
        public static final int notification_bg_low_pressed = 2131231501;
        public static final int notification_bg_normal = 2131231502;
        public static final int notification_bg_normal_pressed = 2131231503;
        public static final int notification_icon_background = 2131231504;
        public static final int notification_template_icon_bg = 2131231505;
        public static final int notification_template_icon_low_bg = 2131231506;
        public static final int notification_tile_bg = 2131231507;
        public static final int notify_panel_notification_icon_bg = 2131231508;
    }

    public static final class id {
        public static final int action0 = 2131296283;
        public static final int action_container = 2131296291;
        public static final int action_divider = 2131296293;
        public static final int action_image = 2131296294;
        public static final int action_text = 2131296303;
        public static final int actions = 2131296304;
        public static final int async = 2131296348;
        public static final int blocking = 2131296364;
        public static final int bottom = 2131296365;
        public static final int cancel_action = 2131296473;
        public static final int chronometer = 2131296492;
        public static final int end = 2131296559;
        public static final int end_padder = 2131296560;
        public static final int forever = 2131296687;
        public static final int icon = 2131296720;
        public static final int icon_group = 2131296721;
        public static final int info = 2131296755;
        public static final int italic = 2131296758;
        public static final int left = 2131296937;
        public static final int line1 = 2131296939;
        public static final int line3 = 2131296940;
        public static final int media_actions = 2131297193;
        public static final int none = 2131297215;
        public static final int normal = 2131297216;
        public static final int notification_background = 2131297217;
        public static final int notification_main_column = 2131297218;
        public static final int notification_main_column_container = 2131297219;
        public static final int right = 2131297316;
        public static final int right_icon = 2131297319;
        public static final int right_side = 2131297320;
        public static final int start = 2131297436;
        public static final int status_bar_latest_event_content = 2131297438;
        public static final int tag_transition_group = 2131297463;
        public static final int text = 2131297466;
        public static final int text2 = 2131297468;
        public static final int time = 2131297482;
        public static final int title = 2131297488;
        public static final int top = 2131297504;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361797;
        public static final int status_bar_notification_info_maxnum = 2131361803;
    }

    public static final class layout {
        public static final int notification_action = 2131427885;
        public static final int notification_action_tombstone = 2131427886;
        public static final int notification_media_action = 2131427887;
        public static final int notification_media_cancel_action = 2131427888;
        public static final int notification_template_big_media = 2131427889;
        public static final int notification_template_big_media_custom = 2131427890;
        public static final int notification_template_big_media_narrow = 2131427891;
        public static final int notification_template_big_media_narrow_custom = 2131427892;
        public static final int notification_template_custom_big = 2131427893;
        public static final int notification_template_icon_group = 2131427894;
        public static final int notification_template_lines_media = 2131427895;
        public static final int notification_template_media = 2131427896;
        public static final int notification_template_media_custom = 2131427897;
        public static final int notification_template_part_chronometer = 2131427898;
        public static final int notification_template_part_time = 2131427899;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131690075;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755310;
        public static final int TextAppearance_Compat_Notification_Info = 2131755311;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755312;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755313;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755314;
        public static final int TextAppearance_Compat_Notification_Media = 2131755315;
        public static final int TextAppearance_Compat_Notification_Time = 2131755316;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755317;
        public static final int TextAppearance_Compat_Notification_Title = 2131755318;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755319;
        public static final int Widget_Compat_NotificationActionContainer = 2131755460;
        public static final int Widget_Compat_NotificationActionText = 2131755461;
        public static final int Widget_Support_CoordinatorLayout = 2131755473;
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = {
                R.attr.keylines, R.attr.statusBarBackground
        };
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout_Layout = {
                android.R.attr.layout_gravity, R.attr.layout_anchor,
                R.attr.layout_anchorGravity, R.attr.layout_behavior,
                R.attr.layout_dodgeInsetEdges, R.attr.layout_insetEdge,
                R.attr.layout_keyline
        };
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int[] FontFamily = {
                R.attr.fontProviderAuthority, R.attr.fontProviderCerts,
                R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout,
                R.attr.fontProviderPackage, R.attr.fontProviderQuery
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {
                android.R.attr.font, android.R.attr.fontWeight,
                android.R.attr.fontStyle, R.attr.font,
                R.attr.fontStyle, R.attr.fontWeight
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }
}

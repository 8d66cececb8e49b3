package cn.galdetix.abase.cache;

public final class R {

    public static final class drawable {

        public static final int notification_action_background = 0x7f080308;
        public static final int notification_bg = 0x7f08030a;
        public static final int notification_bg_low = 0x7f08030b;
        public static final int notification_bg_low_normal = 0x7f08030c;
        public static final int notification_bg_low_pressed = 0x7f08030d;
        public static final int notification_bg_normal = 0x7f08030e;
        public static final int notification_bg_normal_pressed = 0x7f08030f;
        public static final int notification_icon_background = 0x7f080310;
        public static final int notification_template_icon_bg = 0x7f080311;
        public static final int notification_template_icon_low_bg = 0x7f080312;
        public static final int notification_tile_bg = 0x7f080313;
        public static final int notify_panel_notification_icon_bg = 0x7f080314;
    }


    public static final class string {

        public static final int status_bar_notification_info_overflow = 0x7f0f025b;
    }


    public static final class integer {

        public static final int cancel_button_image_alpha = 0x7f0a0005;
        public static final int status_bar_notification_info_maxnum = 0x7f0a000b;
    }

    public static final class style {

        public static final int TextAppearance_Compat_Notification = 0x7f10012e;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f10012f;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f100130;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f100131;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f100132;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f100133;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f100134;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f100135;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f100136;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f100137;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f1001c4;
        public static final int Widget_Compat_NotificationActionText = 0x7f1001c5;
        public static final int Widget_Support_CoordinatorLayout = 0x7f1001d1;
    }

    public static final class layout {

        public static final int notification_action = 0x7f0b022d;
        public static final int notification_action_tombstone = 0x7f0b022e;
        public static final int notification_media_action = 0x7f0b022f;
        public static final int notification_media_cancel_action = 0x7f0b0230;
        public static final int notification_template_big_media = 0x7f0b0231;
        public static final int notification_template_big_media_custom = 0x7f0b0232;
        public static final int notification_template_big_media_narrow = 0x7f0b0233;
        public static final int notification_template_big_media_narrow_custom = 0x7f0b0234;
        public static final int notification_template_custom_big = 0x7f0b0235;
        public static final int notification_template_icon_group = 0x7f0b0236;
        public static final int notification_template_lines_media = 0x7f0b0237;
        public static final int notification_template_media = 0x7f0b0238;
        public static final int notification_template_media_custom = 0x7f0b0239;
        public static final int notification_template_part_chronometer = 0x7f0b023a;
        public static final int notification_template_part_time = 0x7f0b023b;
    }

    public static final class id {

        public static final int action0 = 0x7f09001b;
        public static final int action_container = 0x7f090023;
        public static final int action_divider = 0x7f090025;
        public static final int action_image = 0x7f090026;
        public static final int action_text = 0x7f09002f;
        public static final int actions = 0x7f090030;
        public static final int async = 0x7f09005c;
        public static final int blocking = 0x7f09006c;
        public static final int bottom = 0x7f09006d;
        public static final int cancel_action = 0x7f0900d9;
        public static final int chronometer = 0x7f0900ec;
        public static final int end = 0x7f09012f;
        public static final int end_padder = 0x7f090130;
        public static final int forever = 0x7f0901af;
        public static final int icon = 0x7f0901d0;
        public static final int icon_group = 0x7f0901d1;
        public static final int info = 0x7f0901f3;
        public static final int italic = 0x7f0901f6;
        public static final int left = 0x7f0902a9;
        public static final int line1 = 0x7f0902ab;
        public static final int line3 = 0x7f0902ac;
        public static final int media_actions = 0x7f0903a9;
        public static final int none = 0x7f0903bf;
        public static final int normal = 0x7f0903c0;
        public static final int notification_background = 0x7f0903c1;
        public static final int notification_main_column = 0x7f0903c2;
        public static final int notification_main_column_container = 0x7f0903c3;
        public static final int right = 0x7f090424;
        public static final int right_icon = 0x7f090427;
        public static final int right_side = 0x7f090428;
        public static final int start = 0x7f09049c;
        public static final int status_bar_latest_event_content = 0x7f09049e;
        public static final int tag_transition_group = 0x7f0904b7;
        public static final int text = 0x7f0904ba;
        public static final int text2 = 0x7f0904bc;
        public static final int time = 0x7f0904ca;
        public static final int title = 0x7f0904d0;
        public static final int top = 0x7f0904e0;
    }

    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 0x7f070097;
        public static final int compat_button_inset_vertical_material = 0x7f070098;
        public static final int compat_button_padding_horizontal_material = 0x7f070099;
        public static final int compat_button_padding_vertical_material = 0x7f07009a;
        public static final int compat_control_corner_material = 0x7f07009b;
        public static final int notification_action_icon_size = 0x7f0700e6;
        public static final int notification_action_text_size = 0x7f0700e7;
        public static final int notification_big_circle_margin = 0x7f0700e8;
        public static final int notification_content_margin_start = 0x7f0700e9;
        public static final int notification_large_icon_height = 0x7f0700ea;
        public static final int notification_large_icon_width = 0x7f0700eb;
        public static final int notification_main_column_padding_top = 0x7f0700ec;
        public static final int notification_media_narrow_margin = 0x7f0700ed;
        public static final int notification_right_icon_size = 0x7f0700ee;
        public static final int notification_right_side_padding_top = 0x7f0700ef;
        public static final int notification_small_icon_background_padding = 0x7f0700f0;
        public static final int notification_small_icon_size_as_large = 0x7f0700f1;
        public static final int notification_subtext_size = 0x7f0700f2;
        public static final int notification_top_pad = 0x7f0700f3;
        public static final int notification_top_pad_large_text = 0x7f0700f4;
    }

    public static final class color {

        public static final int notification_action_color_filter = 0x7f0601d5;

        public static final int notification_icon_bg_color = 0x7f0601d6;

        public static final int notification_material_background_media_default_color = 0x7f0601d7;
        public static final int primary_text_default_material_dark = 0x7f0601e8;
        public static final int ripple_material_light = 0x7f0601f5;
        public static final int secondary_text_default_material_dark = 0x7f0601f7;
        public static final int secondary_text_default_material_light = 0x7f0601f8;
    }

    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 0x7f050000;
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = {0x7f040110, 0x7f040237, };
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout_Layout = {0x010100b3, 0x7f04012a, 0x7f04012b, 0x7f04012e, 0x7f040153, 0x7f04015f, 0x7f040160, };
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int[] FontFamily = {0x7f0400de, 0x7f0400df, 0x7f0400e0, 0x7f0400e1, 0x7f0400e2, 0x7f0400e3, };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {0x01010532, 0x01010533, 0x0101053f, 0x7f0400dc, 0x7f0400e4, 0x7f0400e5, };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 0x7f040087;
        public static final int font = 0x7f0400dc;
        public static final int fontProviderAuthority = 0x7f0400de;
        public static final int fontProviderCerts = 0x7f0400df;
        public static final int fontProviderFetchStrategy = 0x7f0400e0;
        public static final int fontProviderFetchTimeout = 0x7f0400e1;
        public static final int fontProviderPackage = 0x7f0400e2;
        public static final int fontProviderQuery = 0x7f0400e3;
        public static final int fontStyle = 0x7f0400e4;
        public static final int fontWeight = 0x7f0400e5;
        public static final int keylines = 0x7f040110;
        public static final int layout_anchor = 0x7f04012a;
        public static final int layout_anchorGravity = 0x7f04012b;
        public static final int layout_behavior = 0x7f04012e;
        public static final int layout_dodgeInsetEdges = 0x7f040153;
        public static final int layout_insetEdge = 0x7f04015f;
        public static final int layout_keyline = 0x7f040160;
        public static final int statusBarBackground = 0x7f040237;
    }
}

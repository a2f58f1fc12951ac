package com.brasato.androidtv;

public final class R {
    private R() {}

    public static final class anim {
        public static final int hold = 2130771997;
        public static final int item_anim_fall_from_bottom = 2130771998;
        public static final int item_anim_fall_to_bottom = 2130771999;

        private anim() {}
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int black_40 = 2131034146;
        public static final int black_80 = 2131034147;
        public static final int black_full = 2131034148;
        public static final int black_invisible = 2131034149;
        public static final int blue_transparent = 2131034150;
        public static final int colorPrimary = 2131034165;
        public static final int colorPrimaryLight = 2131034166;
        public static final int color_checked_primary_black = 2131034167;
        public static final int color_checked_primarylight_black_40 = 2131034168;
        public static final int color_focused_alpha = 2131034169;
        public static final int color_focused_black = 2131034170;
        public static final int color_focused_transparent = 2131034171;
        public static final int color_focused_white = 2131034172;
        public static final int color_focused_white_40 = 2131034173;
        public static final int gray = 2131034220;
        public static final int gray_bg = 2131034221;
        public static final int gray_light = 2131034222;
        public static final int ic_launcher_background = 2131034225;
        public static final int no_content_text = 2131034849;
        public static final int text_blue = 2131034872;
        public static final int transparent = 2131034875;
        public static final int white = 2131034876;
        public static final int white_40 = 2131034877;
        public static final int white_70 = 2131034878;
        public static final int yellow_main = 2131034879;

        private color() {}
    }

    public static final class drawable {
        public static final int activated = 2131165312;
        public static final int background = 2131165315;
        public static final int background_app = 2131165316;
        public static final int bg_focused_rounded_alpha = 2131165317;
        public static final int bg_transparent_focused = 2131165318;
        public static final int bg_white_40_focused = 2131165319;
        public static final int blue_trans_rounded_low = 2131165320;
        public static final int ic_arrow_forward = 2131165335;
        public static final int ic_mm_logo = 2131165348;
        public static final int ic_notch = 2131165353;
        public static final int ic_power_btn = 2131165354;
        public static final int ic_volume_btn = 2131165356;
        public static final int logo_brasato = 2131165357;
        public static final int phone_blank = 2131165430;
        public static final int qr_bg = 2131165431;
        public static final int white_rounded = 2131165435;
        public static final int white_rounded_low = 2131165436;
        public static final int white_transp_rounded = 2131165437;

        private drawable() {}
    }

    public static final class id {
        public static final int action_navigation_splash_to_nav_player = 2131230787;
        public static final int block_left = 2131230815;
        public static final int bottom_navigation = 2131230818;
        public static final int btn_reset = 2131230823;
        public static final int btn_retry = 2131230824;
        public static final int btn_skip = 2131230825;
        public static final int container_error = 2131230853;
        public static final int container_main = 2131230854;
        public static final int current_item = 2131230864;
        public static final int debug_view = 2131230869;
        public static final int img_activated = 2131230958;
        public static final int img_logo = 2131230959;
        public static final int motion_web = 2131231020;
        public static final int nav_host_container = 2131231046;
        public static final int nav_player = 2131231048;
        public static final int navigation_splash = 2131231056;
        public static final int playlist_items = 2131231086;
        public static final int progress = 2131231091;
        public static final int splash_block_left_set_all_hidden = 2131231165;
        public static final int splash_block_left_set_details = 2131231166;
        public static final int splash_block_left_set_placeholder = 2131231167;
        public static final int splash_block_left_transition_from_hidden_to_placeholder = 2131231168;
        public static final int splash_block_left_transition_from_placeholder_to_details = 2131231169;
        public static final int splash_main_set_activation_done = 2131231170;
        public static final int splash_main_set_activation_placeholder = 2131231171;
        public static final int splash_main_set_all_hidden = 2131231172;
        public static final int splash_main_set_loading = 2131231173;
        public static final int splash_main_set_logo_showed = 2131231174;
        public static final int splash_main_transition_from_activation_to_done = 2131231175;
        public static final int splash_main_transition_from_done_to_loading = 2131231176;
        public static final int splash_main_transition_from_hidden_to_logo = 2131231177;
        public static final int splash_main_transition_from_logo_to_activation = 2131231178;
        public static final int splash_set_default = 2131231179;
        public static final int splash_set_error = 2131231180;
        public static final int splash_transition_from_default_to_error = 2131231181;
        public static final int status_overlay = 2131231198;
        public static final int switch_debug = 2131231204;
        public static final int timer_value = 2131231236;
        public static final int transition_to_debug = 2131231250;
        public static final int tv_activated = 2131231253;
        public static final int tv_activation_code = 2131231254;
        public static final int tv_error = 2131231255;
        public static final int tv_loading_item = 2131231256;
        public static final int tv_resources = 2131231257;
        public static final int tv_scan_to_pair = 2131231258;
        public static final int tv_site_link = 2131231259;
        public static final int tv_title = 2131231260;
        public static final int tv_version_code = 2131231261;
        public static final int web = 2131231276;
        public static final int web_debug_disabled = 2131231277;
        public static final int web_debug_enabled = 2131231278;
        public static final int web_switch = 2131231279;

        private id() {}
    }

    public static final class integer {
        public static final int defaultTransitionTime = 2131296263;

        private integer() {}
    }

    public static final class layout {
        public static final int activity_main = 2131427356;
        public static final int fragment_splash = 2131427374;
        public static final int fragment_web_player = 2131427375;
        public static final int item_dropdown = 2131427378;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_foreground = 2131558401;
        public static final int ic_launcher_round = 2131558402;

        private mipmap() {}
    }

    public static final class navigation {
        public static final int bottom_nav = 2131623936;

        private navigation() {}
    }

    public static final class raw {
        public static final int libs = 2131755009;
        public static final int libs2 = 2131755010;

        private raw() {}
    }

    public static final class string {
        public static final int app_name = 2131820572;
        public static final int buildable_current_item = 2131820580;
        public static final int buildable_loading_items = 2131820581;
        public static final int buildable_message = 2131820582;
        public static final int buildable_module = 2131820583;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 2131820595;
        public static final int gcm_defaultSenderId = 2131820603;
        public static final int google_api_key = 2131820604;
        public static final int google_app_id = 2131820605;
        public static final int google_crash_reporting_api_key = 2131820606;
        public static final int google_storage_bucket = 2131820607;
        public static final int item_arrow_separator = 2131820610;
        public static final int language_dutch = 2131820612;
        public static final int language_dutch_be = 2131820613;
        public static final int language_english = 2131820614;
        public static final int language_french = 2131820615;
        public static final int language_german = 2131820616;
        public static final int newly_added_base = 2131820718;
        public static final int no_content_message = 2131820719;
        public static final int project_id = 2131820725;
        public static final int text_activate_this_player = 2131820733;
        public static final int text_activation = 2131820734;
        public static final int text_activation_successful = 2131820735;
        public static final int text_click_to_retry = 2131820736;
        public static final int text_crowdin_add = 2131820737;
        public static final int text_debug_mode = 2131820738;
        public static final int text_general_error = 2131820739;
        public static final int text_no = 2131820740;
        public static final int text_pair_device = 2131820741;
        public static final int text_reset_app = 2131820742;
        public static final int text_reset_app_question = 2131820743;
        public static final int text_size = 2131820744;
        public static final int text_skip = 2131820745;
        public static final int text_version = 2131820746;
        public static final int text_yes = 2131820747;

        private string() {}
    }

    public static final class style {
        public static final int Theme_Base = 2131886616;
        public static final int Theme_Dialog_Alert = 2131886623;
        public static final int Theme_BrasaToTv = 2131886698;

        private style() {}
    }

    public static final class xml {
        public static final int splash_block_left_scene = 2132017152;
        public static final int splash_main_scene = 2132017153;
        public static final int splash_scene = 2132017154;
        public static final int web_scene = 2132017155;

        private xml() {}
    }
}

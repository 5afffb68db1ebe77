package com.dalvirel.lib_ui;

public final class R {
    private R() {}

    public static final class attr {
        public static int emergencyBeepFrameCornerRadius = 2130903503;
        public static int emergencyColor = 2130903504;
        public static int guidanceTextSize = 2130903638;

        private attr() {}
    }

    public static final class color {
        public static int battery_icon_critical = 2131034145;
        public static int button_background_tint = 2131034152;
        public static int checkbox_filter_tint = 2131034161;
        public static int color_cp_connection_disconnected = 2131034172;
        public static int dfu_background = 2131034238;
        public static int element_outline_stroke_color = 2131034243;
        public static int feedback_guidance_text_color = 2131034249;
        public static int feedback_moving_bar_color = 2131034250;
        public static int feedback_progress_bar_color = 2131034251;
        public static int feedback_tint_default = 2131034252;
        public static int feedback_tint_escalation_1 = 2131034253;
        public static int feedback_tint_escalation_2 = 2131034254;
        public static int white = 2131034952;

        private color() {}
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131099729;
        public static int activity_vertical_margin = 2131099730;
        public static int button_vertical_padding = 2131099735;
        public static int default_button_height = 2131099749;
        public static int default_corner_radius = 2131099750;
        public static int feedback_bar_corners = 2131099805;
        public static int feedback_bar_height = 2131099806;
        public static int spacing = 2131100461;
        public static int spacing_0_25x = 2131100462;
        public static int spacing_0_5x = 2131100463;
        public static int spacing_1_5x = 2131100464;
        public static int spacing_2x = 2131100465;
        public static int spacing_3x = 2131100466;
        public static int spacing_4x = 2131100467;
        public static int spacing_5x = 2131100468;
        public static int text_size_default = 2131100476;
        public static int text_size_larger = 2131100477;
        public static int text_size_largest = 2131100478;
        public static int text_size_smaller = 2131100479;
        public static int trainee_button_checkmark_size = 2131100488;

        private dimen() {}
    }

    public static final class drawable {
        public static int beep_flash = 2131165311;
        public static int dalvirel_logo_no_text = 2131165341;
        public static int dividerdrawable = 2131165349;
        public static int dividerdrawable_w_padding = 2131165350;
        public static int erc_apply_dalvirel = 2131165351;
        public static int erc_call_emergency = 2131165352;
        public static int erc_check_breathing = 2131165353;
        public static int erc_check_breathing_rp = 2131165354;
        public static int erc_check_responding = 2131165355;
        public static int erc_recovery_position_2 = 2131165356;
        public static int erc_sos_request_phone_call = 2131165357;
        public static int erc_sos_request_someone = 2131165358;
        public static int erc_start_cpr = 2131165359;
        public static int erc_ventilate = 2131165360;
        public static int expert_bg = 2131165361;
        public static int feedback_bar = 2131165362;
        public static int feedback_recommendation_background = 2131165363;
        public static int ic_baseline_bluetooth_24 = 2131165373;
        public static int ic_baseline_calibration_24 = 2131165374;
        public static int ic_baseline_notifications_off_24 = 2131165384;
        public static int ic_battery_20_black_24dp = 2131165391;
        public static int ic_battery_30_black_24dp = 2131165392;
        public static int ic_battery_50_black_24dp = 2131165393;
        public static int ic_battery_60_black_24dp = 2131165394;
        public static int ic_battery_80_black_24dp = 2131165395;
        public static int ic_battery_90_black_24dp = 2131165396;
        public static int ic_battery_alert_red_24dp = 2131165397;
        public static int ic_battery_alert_white_24dp = 2131165398;
        public static int ic_battery_full_black_24dp = 2131165399;
        public static int ic_battery_unknown_black_24dp = 2131165400;
        public static int ic_close_24dp = 2131165411;
        public static int ic_dalvirel_logo_with_text = 2131165412;
        public static int ic_dalvirel_logo_with_text_big = 2131165413;
        public static int ic_dalvirel_logo_with_text_small = 2131165414;
        public static int ic_file_download_black_24dp = 2131165415;
        public static int ic_linked_device_24dp = 2131165421;
        public static int ic_notification_icon = 2131165431;
        public static int ic_outline_notifications_24 = 2131165434;
        public static int ic_report_problem_black_24dp = 2131165437;
        public static int ic_signal_cellular_0_bar_black_24dp = 2131165440;
        public static int ic_signal_cellular_1_bar_black_24dp = 2131165441;
        public static int ic_signal_cellular_2_bar_black_24dp = 2131165442;
        public static int ic_signal_cellular_3_bar_black_24dp = 2131165443;
        public static int ic_signal_cellular_4_bar_black_24dp = 2131165444;

        private drawable() {}
    }

    public static final class id {
        public static int constraintLayout = 2131230867;
        public static int debug_calibrating_indicator = 2131230928;
        public static int feedback_autopilot = 2131230996;
        public static int feedback_beep_flash_frame = 2131230997;
        public static int feedback_guidance_erc_view = 2131230998;
        public static int feedback_guidance_group = 2131230999;
        public static int feedback_guidance_ventilate = 2131231000;
        public static int feedback_professional_arrow_depth_down = 2131231001;
        public static int feedback_professional_arrow_depth_up = 2131231002;
        public static int feedback_professional_arrow_recoil_up = 2131231003;
        public static int feedback_professional_depth_bar = 2131231004;
        public static int feedback_professional_image_backdrop = 2131231005;
        public static int feedback_professional_progress_bar = 2131231006;
        public static int feedback_professional_progress_text = 2131231007;
        public static int feedback_professional_recoil_bar = 2131231008;
        public static int feedback_professional_texture_view = 2131231009;
        public static int feedback_recommendation_text = 2131231010;
        public static int feedback_simple_animation_view = 2131231011;
        public static int feedback_simple_progress_bar = 2131231012;
        public static int feedback_simple_progress_text = 2131231013;
        public static int guide_bottom = 2131231039;
        public static int guide_bottom_limit = 2131231040;
        public static int guide_end = 2131231041;
        public static int guide_start = 2131231042;
        public static int guide_top = 2131231043;
        public static int inc_erc_imageview = 2131231065;
        public static int inc_erc_textview = 2131231066;
        public static int menu_device_connection_icon = 2131231179;
        public static int menu_device_connection_text = 2131231180;
        public static int menu_device_soc = 2131231181;
        public static int menu_device_soh = 2131231182;
        public static int menu_notification_status = 2131231183;
        public static int metronome_description = 2131231185;
        public static int metronome_title = 2131231186;
        public static int progressBar = 2131231307;
        public static int progress_bar = 2131231308;
        public static int progress_text = 2131231311;
        public static int textview = 2131231454;
        public static int training_session_countdown = 2131231467;

        private id() {}
    }

    public static final class layout {
        public static int activity_dfu = 2131427360;
        public static int customview_feedback_metronome = 2131427377;
        public static int customview_feedback_professional = 2131427378;
        public static int customview_feedback_simple = 2131427379;
        public static int inc_autopilot_expert = 2131427411;
        public static int inc_autopilot_simple = 2131427412;
        public static int inc_erc_single_slide = 2131427414;
        public static int inc_recommendation = 2131427415;
        public static int inc_ventilate = 2131427421;
        public static int itemview_simple_text = 2131427427;

        private layout() {}
    }

    public static final class menu {
        public static int empty = 2131558401;
        public static int main = 2131558402;

        private menu() {}
    }

    public static final class raw {
        public static int beep2 = 2131820544;

        private raw() {}
    }

    public static final class string {
        public static int autopilot_message = 2131886114;
        public static int dfu_notification_body = 2131886244;
        public static int dfu_notification_error_body = 2131886245;
        public static int dfu_notification_title = 2131886246;
        public static int dfu_state_aborted = 2131886247;
        public static int dfu_state_connected = 2131886248;
        public static int dfu_state_connecting = 2131886249;
        public static int dfu_state_done = 2131886250;
        public static int dfu_state_enabling_dfu_mode = 2131886251;
        public static int dfu_state_error = 2131886252;
        public static int dfu_state_preparing = 2131886253;
        public static int dfu_state_started = 2131886254;
        public static int dfu_state_starting = 2131886255;
        public static int dfu_state_validating = 2131886256;
        public static int dfu_title = 2131886280;
        public static int dfu_up_to_date = 2131886282;
        public static int erc_check_breathing = 2131886337;
        public static int erc_check_responding = 2131886338;
        public static int erc_start_cpr = 2131886371;
        public static int menu_item_connected = 2131886454;
        public static int menu_item_connecting = 2131886455;
        public static int menu_item_problem = 2131886457;
        public static int menu_item_state_of_charge = 2131886458;
        public static int progress_text_finite = 2131886583;
        public static int progress_text_infinite = 2131886584;
        public static int progress_text_placeholder = 2131886585;
        public static int recommendation_deeper = 2131886587;
        public static int recommendation_faster = 2131886588;
        public static int recommendation_keepit = 2131886589;
        public static int recommendation_lighter = 2131886590;
        public static int recommendation_pumpit = 2131886591;
        public static int recommendation_recoil = 2131886592;
        public static int recommendation_slower = 2131886593;
        public static int screen_metronome_description = 2131886598;
        public static int screen_metronome_title = 2131886599;
        public static int ventilate = 2131886693;

        private string() {}
    }

    public static final class style {
        public static int LibUiTheme = 2131951936;

        private style() {}
    }
}

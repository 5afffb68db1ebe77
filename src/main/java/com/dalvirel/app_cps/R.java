package com.dalvirel.app_cps;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int activity_no_anim = 2130771980;

    public static int activity_scale_out_center = 2130771981;

    public static int activity_scale_reset_center = 2130771982;

    public static int activity_slide_in_from_bottom = 2130771983;

    public static int activity_slide_out_to_bottom_quick = 2130771984;

    public static int anim_icon_rotation = 2130771985;

    public static int bottom_sheet_slide_in = 2130771986;

    public static int bottom_sheet_slide_out = 2130771987;

    public static int fragment_fade_in = 2130772004;

    public static int fragment_fade_out = 2130772005;

    public static int hold = 2130772007;

    public static int interpolator_linear = 2130772008;

    public static int interpolator_strong_accelerate = 2130772009;

    public static int interpolator_strong_decelerate = 2130772010;

    public static int slide_in_right = 2130772030;

    public static int slide_out_left = 2130772031;
  }

  public static final class id {
    private id() {}

    public static int action_dashboard_to_training = 2131230786;

    public static int action_self_to_self = 2131230794;

    public static int action_to_before_training = 2131230796;

    public static int action_to_connection = 2131230797;

    public static int action_to_permissions = 2131230798;

    public static int action_to_self_assessment = 2131230799;

    public static int banner_view = 2131230823;

    public static int banner_view_button = 2131230824;

    public static int banner_view_text = 2131230825;

    public static int button_tutorial_skip = 2131230839;

    public static int cardview_dashboard_tutorial_step = 2131230843;

    public static int constraintlayout_dashboard = 2131230868;

    public static int cpr_result_fragment = 2131230877;

    public static int cpr_result_indicator = 2131230878;

    public static int cpr_result_simple_progressbar = 2131230879;

    public static int cpr_result_toolbar_container = 2131230880;

    public static int cpr_result_viewpager = 2131230881;

    public static int cpr_session_bottom_guideline = 2131230882;

    public static int cpr_session_end_guideline = 2131230883;

    public static int cpr_session_feedback_view = 2131230884;

    public static int cpr_session_pip_background = 2131230885;

    public static int cpr_session_pip_content = 2131230886;

    public static int cpr_session_root_view = 2131230887;

    public static int cpr_session_start_guideline = 2131230888;

    public static int cpr_session_toolbar_container = 2131230889;

    public static int cpr_session_top_guideline = 2131230890;

    public static int dashboard_card_container = 2131230897;

    public static int dashboard_card_feedback = 2131230898;

    public static int dashboard_card_introductory_training = 2131230899;

    public static int dashboard_card_introductory_training_button = 2131230900;

    public static int dashboard_card_introductory_training_text = 2131230901;

    public static int dashboard_card_introductory_training_title = 2131230902;

    public static int dashboard_card_soc_status = 2131230903;

    public static int dashboard_card_soc_status_button = 2131230904;

    public static int dashboard_card_soc_status_text = 2131230905;

    public static int dashboard_card_soc_status_title = 2131230906;

    public static int dashboard_card_soh_status = 2131230907;

    public static int dashboard_card_soh_status_button = 2131230908;

    public static int dashboard_card_soh_status_text = 2131230909;

    public static int dashboard_card_soh_status_title = 2131230910;

    public static int dashboard_card_training_list = 2131230911;

    public static int dashboard_card_training_list_button = 2131230912;

    public static int dashboard_card_training_list_text = 2131230913;

    public static int dashboard_card_training_list_title = 2131230914;

    public static int dashboard_card_training_status = 2131230915;

    public static int dashboard_card_training_status_button = 2131230916;

    public static int dashboard_card_training_status_text = 2131230917;

    public static int dashboard_card_training_status_title = 2131230918;

    public static int dashboard_card_user_assistance = 2131230919;

    public static int dashboard_feedback_negative_button = 2131230920;

    public static int dashboard_feedback_positive_button = 2131230921;

    public static int dashboard_help_button = 2131230922;

    public static int dashboard_help_compendium_button = 2131230923;

    public static int dashboard_manual_button = 2131230924;

    public static int dashboard_quickstart_button = 2131230925;

    public static int dashboard_toolbar = 2131230926;

    public static int deep_sleep_button = 2131230932;

    public static int destination_dashboard = 2131230941;

    public static int destination_profile = 2131230942;

    public static int destination_settings = 2131230943;

    public static int device_toolbar_container = 2131230944;

    public static int devicediscovery_progressbar = 2131230945;

    public static int devicediscovery_recyclerview = 2131230946;

    public static int devicediscovery_toolbar = 2131230947;

    public static int dfu_button = 2131230948;

    public static int divider = 2131230957;

    public static int emergency_destination_base_state = 2131230977;

    public static int emergency_nav_host_fragment = 2131230978;

    public static int emergency_state_body = 2131230979;

    public static int emergency_state_debug_info = 2131230980;

    public static int emergency_state_image_container = 2131230981;

    public static int emergency_state_imageview = 2131230982;

    public static int emergency_state_info_container = 2131230983;

    public static int emergency_state_no_button = 2131230984;

    public static int emergency_state_title = 2131230985;

    public static int emergency_state_yes_button = 2131230986;

    public static int emergency_toolbar_container = 2131230987;

    public static int end = 2131230988;

    public static int framelayout_tutorial_overlay = 2131231028;

    public static int guideline3 = 2131231044;

    public static int guideline4 = 2131231045;

    public static int identify_button = 2131231058;

    public static int imageView2 = 2131231063;

    public static int inc_item_icon = 2131231067;

    public static int inc_item_label = 2131231068;

    public static int inc_item_percent = 2131231069;

    public static int inc_item_progress = 2131231070;

    public static int inc_item_row_header_title = 2131231071;

    public static int inc_item_row_percent_title = 2131231072;

    public static int inc_item_row_percent_value = 2131231073;

    public static int inc_item_row_percent_value_absolute = 2131231074;

    public static int inc_item_row_percent_value_unit = 2131231075;

    public static int inc_item_row_title = 2131231076;

    public static int inc_item_row_value_absolute = 2131231077;

    public static int inc_item_row_value_unit = 2131231078;

    public static int inc_item_subtitle = 2131231079;

    public static int inc_item_title = 2131231080;

    public static int item_result_progress_depth = 2131231088;

    public static int item_result_progress_flow = 2131231089;

    public static int item_result_progress_frequency = 2131231090;

    public static int item_result_progress_recoil = 2131231091;

    public static int item_result_simple_view_1 = 2131231092;

    public static int item_result_simple_view_2 = 2131231093;

    public static int item_result_simple_view_3 = 2131231094;

    public static int item_result_simple_view_4 = 2131231095;

    public static int item_trainingresult_expert_left_guide = 2131231097;

    public static int item_trainingresult_expert_right_guide = 2131231098;

    public static int item_trainingresult_simple_debug = 2131231099;

    public static int item_trainingresult_standard_debug = 2131231100;

    public static int item_trainingresult_tablelayout = 2131231101;

    public static int itemview_devicediscovery_icon_battery = 2131231102;

    public static int itemview_devicediscovery_icon_problem = 2131231103;

    public static int itemview_devicediscovery_icon_signal = 2131231104;

    public static int itemview_devicediscovery_text = 2131231105;

    public static int itemview_devicediscovery_text_battery = 2131231106;

    public static int itemview_precondition_button = 2131231107;

    public static int itemview_precondition_icon = 2131231108;

    public static int itemview_precondition_text = 2131231109;

    public static int itemview_training_list_date = 2131231110;

    public static int iv_tutorial_introductory_training_hand_tap_icon = 2131231111;

    public static int iv_tutorial_scrollview_hand_slide_icon = 2131231112;

    public static int iv_tutorial_training_status_hand_tap_icon = 2131231113;

    public static int legal_button = 2131231121;

    public static int legal_toolbar = 2131231122;

    public static int legal_webview = 2131231123;

    public static int login_button = 2131231131;

    public static int login_email_login_form = 2131231132;

    public static int login_email_text = 2131231133;

    public static int login_email_til = 2131231134;

    public static int login_error_text = 2131231135;

    public static int login_form_container = 2131231136;

    public static int login_password_text = 2131231137;

    public static int login_password_til = 2131231138;

    public static int login_progress = 2131231139;

    public static int login_reset_password_button = 2131231140;

    public static int main_bottom_nav = 2131231143;

    public static int main_container_dashboard = 2131231144;

    public static int main_container_profile = 2131231145;

    public static int main_container_settings = 2131231146;

    public static int main_content_area = 2131231147;

    public static int main_emergency_button = 2131231148;

    public static int main_emergency_subtitle = 2131231149;

    public static int main_emergency_title = 2131231150;

    public static int main_fab_container = 2131231151;

    public static int menu_dashboard_switch = 2131231178;

    public static int menu_device_connection_icon = 2131231179;

    public static int menu_device_soc = 2131231181;

    public static int menu_device_soh = 2131231182;

    public static int nav_home = 2131231222;

    public static int nav_profile = 2131231224;

    public static int nav_settings = 2131231225;

    public static int onboarding_destination_base_title_text = 2131231247;

    public static int onboarding_destination_self_assessment = 2131231248;

    public static int onboarding_destination_welcome = 2131231249;

    public static int onboarding_nav_host_fragment = 2131231250;

    public static int onboarding_next_button = 2131231251;

    public static int onboarding_progress_text = 2131231252;

    public static int onboarding_progressbar = 2131231253;

    public static int onboarding_skip_button = 2131231254;

    public static int onboarding_step_body = 2131231255;

    public static int onboarding_step_title = 2131231256;

    public static int onboarding_terms_scroll_hint = 2131231257;

    public static int onboarding_terms_scrollview = 2131231258;

    public static int onboarding_welcome_button_area = 2131231259;

    public static int onboarding_welcome_login_button = 2131231260;

    public static int onboarding_welcome_no_account_label = 2131231261;

    public static int onboarding_welcome_signin_button = 2131231262;

    public static int onboarding_welcome_step_body = 2131231263;

    public static int onboarding_welcome_step_title = 2131231264;

    public static int open_webview_error = 2131231279;

    public static int open_webview_progressbar = 2131231280;

    public static int open_webview_toolbar = 2131231281;

    public static int open_webview_webview = 2131231282;

    public static int preconditions_recyclerview = 2131231301;

    public static int preconditions_title = 2131231302;

    public static int result_container = 2131231317;

    public static int scrollview_dashboard_cards = 2131231337;

    public static int self_assessment_checkbox_more_than_two_years = 2131231353;

    public static int self_assessment_checkbox_with_ventilation = 2131231354;

    public static int self_assessment_radio_group = 2131231355;

    public static int self_assessment_radio_option_amateur = 2131231356;

    public static int self_assessment_radio_option_beginner = 2131231357;

    public static int self_assessment_radio_option_details = 2131231358;

    public static int self_assessment_radio_option_professional = 2131231359;

    public static int self_assessment_radio_option_professional_skipping_vitals = 2131231360;

    public static int self_assessment_save_button = 2131231361;

    public static int self_assessment_toolbar_container = 2131231362;

    public static int settings_fragment = 2131231364;

    public static int settings_toolbar_container = 2131231365;

    public static int signup_button = 2131231372;

    public static int signup_email_signup_form = 2131231373;

    public static int signup_email_text = 2131231374;

    public static int signup_email_til = 2131231375;

    public static int signup_error_text = 2131231376;

    public static int signup_form_container = 2131231377;

    public static int signup_go_to_login = 2131231378;

    public static int signup_password_confirm_text = 2131231379;

    public static int signup_password_confirm_til = 2131231380;

    public static int signup_password_text = 2131231381;

    public static int signup_password_til = 2131231382;

    public static int signup_progress = 2131231383;

    public static int signup_response_success_text = 2131231384;

    public static int space_tutorial_separator_for_last_dashboard_card = 2131231396;

    public static int start = 2131231411;

    public static int textView = 2131231444;

    public static int textview_description = 2131231455;

    public static int training_list_no_records_text_view = 2131231464;

    public static int training_list_recycler_view = 2131231465;

    public static int training_list_toolbar = 2131231466;

    public static int turboconnect_headline = 2131231476;

    public static int turboconnect_image = 2131231477;

    public static int turboconnect_skip_button = 2131231478;

    public static int tv_address = 2131231479;

    public static int tv_android_device = 2131231480;

    public static int tv_android_version = 2131231481;

    public static int tv_app_variant = 2131231482;

    public static int tv_app_version = 2131231483;

    public static int tv_battery_level = 2131231484;

    public static int tv_button_count = 2131231485;

    public static int tv_cal_temperature = 2131231486;

    public static int tv_firmware_updates = 2131231487;

    public static int tv_firmware_version = 2131231488;

    public static int tv_hardware_version = 2131231489;

    public static int tv_health = 2131231490;

    public static int tv_manufacturer = 2131231491;

    public static int tv_model_num = 2131231492;

    public static int tv_neg_acceleration = 2131231493;

    public static int tv_odr_sample_time = 2131231494;

    public static int tv_pos_acceleration = 2131231495;

    public static int tv_product_name = 2131231496;

    public static int tv_production_data = 2131231497;

    public static int tv_serial_num = 2131231498;

    public static int tv_temperature = 2131231499;

    public static int tv_voltage_critic = 2131231500;

    public static int web_error = 2131231516;

    public static int web_progress = 2131231517;

    public static int web_webview = 2131231518;
  }

  public static final class attr {
    private attr() {}

    public static int alphaEmphasisDisabled = 2130903095;

    public static int alphaEmphasisHigh = 2130903096;

    public static int alphaEmphasisMedium = 2130903097;

    public static int bannerBackgroundColor = 2130903152;

    public static int bannerButtonColor = 2130903153;

    public static int bannerText = 2130903154;

    public static int bannerTextColor = 2130903155;

    public static int colorFillColor = 2130903322;

    public static int colorStrokeColor = 2130903360;

    public static int cornerRadius = 2130903410;

    public static int emergencyWindowFrameColor = 2130903505;

    public static int ercRoutineNoButton = 2130903524;

    public static int ercRoutineYesButton = 2130903525;

    public static int html = 2130903662;

    public static int progress = 2130904094;

    public static int progressColor = 2130904097;

    public static int strokeBackgroundColor = 2130904224;

    public static int strokeForegroundColor = 2130904226;

    public static int strokeWidth = 2130904227;

    public static int text = 2130904288;

    public static int textSize = 2130904349;
  }

  public static final class color {
    private color() {}

    public static int circular_chart_stroke_background_2 = 2131034162;

    public static int circular_chart_stroke_background_3 = 2131034163;

    public static int circular_chart_stroke_background_4 = 2131034164;

    public static int circular_chart_stroke_background_default = 2131034165;

    public static int circular_chart_stroke_foreground_2 = 2131034166;

    public static int circular_chart_stroke_foreground_3 = 2131034167;

    public static int circular_chart_stroke_foreground_4 = 2131034168;

    public static int circular_chart_stroke_foreground_default = 2131034169;

    public static int color_background = 2131034170;

    public static int color_cp_connection_connected = 2131034171;

    public static int color_cp_connection_disconnected = 2131034172;

    public static int color_cp_connection_error = 2131034173;

    public static int color_error = 2131034174;

    public static int color_light_statusbar_background = 2131034175;

    public static int color_on_background = 2131034176;

    public static int color_on_error = 2131034177;

    public static int color_on_primary = 2131034178;

    public static int color_on_secondary = 2131034179;

    public static int color_on_surface = 2131034180;

    public static int color_primary = 2131034181;

    public static int color_primary_variant = 2131034182;

    public static int color_secondary = 2131034183;

    public static int color_secondary_variant = 2131034184;

    public static int color_surface = 2131034185;

    public static int color_text_default = 2131034186;

    public static int color_text_emphasized = 2131034187;

    public static int color_text_light = 2131034188;

    public static int dfu_background = 2131034238;

    public static int element_outline_stroke_color = 2131034243;

    public static int emergency_banner_color = 2131034244;

    public static int emergency_color = 2131034245;

    public static int emergency_fab_color = 2131034246;

    public static int highlighted_element_background_color = 2131034257;

    public static int ic_launcher_background = 2131034260;

    public static int input_background_color = 2131034261;

    public static int input_stroke_color = 2131034262;

    public static int navigation_tint_color = 2131034914;

    public static int results_simple_color_depth = 2131034926;

    public static int results_simple_color_flow = 2131034927;

    public static int results_simple_color_frequency = 2131034928;

    public static int results_simple_color_recoil = 2131034929;

    public static int row_deactivated_background = 2131034932;

    public static int row_invalid_color = 2131034933;

    public static int training_banner_color = 2131034946;

    public static int training_fab_color = 2131034947;

    public static int turboscanner_checkmark_error = 2131034948;

    public static int turboscanner_checkmark_loading = 2131034949;

    public static int turboscanner_checkmark_ready = 2131034950;

    public static int tutorial_card_background = 2131034951;

    public static int white = 2131034952;

    public static int widget_stateful_stroke = 2131034953;
  }

  public static final class dimen {
    private dimen() {}

    public static int alpha_emphasis_disabled = 2131099731;

    public static int alpha_emphasis_high = 2131099732;

    public static int alpha_emphasis_medium = 2131099733;

    public static int component_label_horizontal_margin = 2131099747;

    public static int elevation_default_top_app_bar = 2131099801;

    public static int keyline_0 = 2131099817;

    public static int keyline_1 = 2131099818;

    public static int keyline_2 = 2131099819;

    public static int keyline_4 = 2131099820;

    public static int keyline_5 = 2131099821;
  }

  public static final class drawable {
    private drawable() {}

    public static int dashboard_tutorial_single_tap = 2131165342;

    public static int dashboard_tutorial_vertical_swipe = 2131165343;

    public static int gradient_background_to_transparent = 2131165366;

    public static int ic_add_black_24dp = 2131165368;

    public static int ic_baseline_ballot_24 = 2131165371;

    public static int ic_baseline_block_24 = 2131165372;

    public static int ic_baseline_check_circle_24_cancel_animation = 2131165375;

    public static int ic_baseline_check_circle_24_color_animation = 2131165376;

    public static int ic_baseline_check_circle_24_transform_animation = 2131165377;

    public static int ic_baseline_chevron_left_24 = 2131165378;

    public static int ic_baseline_chevron_right_24 = 2131165379;

    public static int ic_baseline_favorite_24 = 2131165380;

    public static int ic_baseline_help_24 = 2131165381;

    public static int ic_baseline_help_outline_24 = 2131165382;

    public static int ic_baseline_manual_24 = 2131165383;

    public static int ic_baseline_phone_disabled_24 = 2131165385;

    public static int ic_baseline_phone_in_talk_24 = 2131165386;

    public static int ic_baseline_policy_24 = 2131165387;

    public static int ic_baseline_quickstart_24 = 2131165388;

    public static int ic_baseline_school_24 = 2131165389;

    public static int ic_baseline_touch_app_24 = 2131165390;

    public static int ic_bluetooth_black_24dp = 2131165401;

    public static int ic_bluetooth_disabled_black_24 = 2131165402;

    public static int ic_good_result_emoticon = 2131165416;

    public static int ic_great_result_emoticon = 2131165417;

    public static int ic_launcher_background = 2131165419;

    public static int ic_launcher_foreground = 2131165420;

    public static int ic_location_off_black_24dp = 2131165422;

    public static int ic_location_on_black_24dp = 2131165423;

    public static int ic_notification_icon = 2131165431;

    public static int ic_outline_check_circle_24 = 2131165432;

    public static int ic_outline_home_24 = 2131165433;

    public static int ic_outline_person_24 = 2131165435;

    public static int ic_outline_settings_24 = 2131165436;

    public static int ic_sd_storage_black_24dp = 2131165438;

    public static int indicator_selected = 2131165447;

    public static int indicator_unselected = 2131165448;

    public static int simple_progressbar_background = 2131165523;

    public static int solid_background_white = 2131165524;

    public static int text_input_background = 2131165526;

    public static int text_input_background_focusable = 2131165527;
  }

  public static final class layout {
    private layout() {}

    public static int activity_cpr_result = 2131427356;

    public static int activity_cpr_session = 2131427357;

    public static int activity_device_details = 2131427358;

    public static int activity_devicediscovery = 2131427359;

    public static int activity_emergency = 2131427361;

    public static int activity_legal = 2131427362;

    public static int activity_main = 2131427363;

    public static int activity_onboarding = 2131427364;

    public static int activity_open_webview = 2131427365;

    public static int activity_preconditions = 2131427366;

    public static int activity_self_assessment = 2131427367;

    public static int activity_settings = 2131427368;

    public static int activity_training_list = 2131427370;

    public static int activity_training_list_result = 2131427371;

    public static int activity_turboconnect = 2131427372;

    public static int activity_web = 2131427373;

    public static int banner_view = 2131427374;

    public static int cardview_dashboard_tutorial_step = 2131427375;

    public static int fragment_cpr_result = 2131427396;

    public static int fragment_dashboard = 2131427397;

    public static int fragment_dummy = 2131427398;

    public static int fragment_emergency_base_state = 2131427399;

    public static int fragment_onboarding_base_title_text = 2131427400;

    public static int fragment_onboarding_legal = 2131427401;

    public static int fragment_onboarding_login = 2131427402;

    public static int fragment_onboarding_self_assessment = 2131427403;

    public static int fragment_onboarding_signup = 2131427404;

    public static int fragment_onboarding_welcome = 2131427405;

    public static int fragment_settings = 2131427406;

    public static int inc_dividerline = 2131427413;

    public static int inc_result_item_expert_tablerow = 2131427416;

    public static int inc_result_item_expert_tablerow_header = 2131427417;

    public static int inc_result_item_expert_tablerow_percent = 2131427418;

    public static int inc_result_item_progress_view = 2131427419;

    public static int inc_result_item_simple_view = 2131427420;

    public static int itemview_devicediscovery = 2131427422;

    public static int itemview_precondition = 2131427423;

    public static int itemview_result_item_expert = 2131427424;

    public static int itemview_result_item_simple = 2131427425;

    public static int itemview_result_item_standard = 2131427426;

    public static int itemview_training_list_item = 2131427428;

    public static int toolbar_switch = 2131427507;
  }

  public static final class menu {
    private menu() {}

    public static int bottom_nav = 2131558400;

    public static int menu_dashboard = 2131558403;

    public static int menu_dummy = 2131558404;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131623936;

    public static int ic_launcher_round = 2131623937;
  }

  public static final class navigation {
    private navigation() {}

    public static int emergency_nav_graph = 2131689472;

    public static int nav_graph = 2131689473;

    public static int onboarding_nav_graph = 2131689474;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131886108;

    public static int assessment_type_amateur = 2131886110;

    public static int assessment_type_beginner = 2131886111;

    public static int assessment_type_professional = 2131886112;

    public static int assessment_type_professional_skipping_vitals = 2131886113;

    public static int autopilot_message = 2131886114;

    public static int banner_quit = 2131886115;

    public static int banner_text_emergency = 2131886116;

    public static int banner_text_training = 2131886117;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131886135;

    public static int confirm_dialog_professional_skipping_vitals_message = 2131886154;

    public static int confirm_dialog_professional_skipping_vitals_title = 2131886155;

    public static int dashboard_card_battery_exhausted_body = 2131886157;

    public static int dashboard_card_battery_exhausted_title = 2131886158;

    public static int dashboard_card_battery_low_body = 2131886159;

    public static int dashboard_card_battery_low_button = 2131886160;

    public static int dashboard_card_battery_low_title = 2131886161;

    public static int dashboard_card_dalvirel_defective_body = 2131886162;

    public static int dashboard_card_dalvirel_defective_button = 2131886163;

    public static int dashboard_card_dalvirel_defective_dialog_cancel_button = 2131886164;

    public static int dashboard_card_dalvirel_defective_dialog_copy_button = 2131886165;

    public static int dashboard_card_dalvirel_defective_dialog_copy_success = 2131886166;

    public static int dashboard_card_dalvirel_defective_dialog_title = 2131886167;

    public static int dashboard_card_dalvirel_defective_title = 2131886168;

    public static int dashboard_card_feedback_body = 2131886169;

    public static int dashboard_card_feedback_button = 2131886170;

    public static int dashboard_card_feedback_later_button = 2131886171;

    public static int dashboard_card_feedback_negative_button = 2131886172;

    public static int dashboard_card_feedback_positive_button = 2131886173;

    public static int dashboard_card_feedback_title = 2131886174;

    public static int dashboard_card_introductory_training_body = 2131886175;

    public static int dashboard_card_introductory_training_title = 2131886176;

    public static int dashboard_card_last_training_body = 2131886177;

    public static int dashboard_card_last_training_button = 2131886178;

    public static int dashboard_card_last_training_title = 2131886179;

    public static int dashboard_card_training_list_body = 2131886180;

    public static int dashboard_card_training_list_button = 2131886181;

    public static int dashboard_card_training_list_title = 2131886182;

    public static int dashboard_card_training_status_text_amateur_longer_than_2_years = 2131886183;

    public static int dashboard_card_training_status_text_amateur_shorter_than_2_years = 2131886184;

    public static int dashboard_card_training_status_text_beginner = 2131886185;

    public static int dashboard_card_training_status_text_professional = 2131886186;

    public static int dashboard_card_training_status_text_self_assessment = 2131886187;

    public static int dashboard_card_training_status_title_amateur = 2131886188;

    public static int dashboard_card_training_status_title_beginner = 2131886189;

    public static int dashboard_card_training_status_title_professional = 2131886190;

    public static int dashboard_card_training_status_title_self_assessment = 2131886191;

    public static int dashboard_card_tutorial_body = 2131886192;

    public static int dashboard_card_tutorial_button = 2131886193;

    public static int dashboard_card_tutorial_title = 2131886194;

    public static int dashboard_help_compendium_button = 2131886195;

    public static int dashboard_help_help_button = 2131886196;

    public static int dashboard_help_manual_button = 2131886197;

    public static int dashboard_help_quickstart_button = 2131886198;

    public static int dashboard_help_tutorial_button = 2131886199;

    public static int dashboard_main_emergency_title = 2131886200;

    public static int dashboard_tutorial_mode_skip_button = 2131886201;

    public static int dashboard_tutorial_prompt_text = 2131886202;

    public static int dashboard_tutorial_prompt_title = 2131886203;

    public static int default_notification_channel_description = 2131886204;

    public static int default_notification_channel_name = 2131886205;

    public static int default_web_client_id = 2131886206;

    public static int delete_account_dialog_message = 2131886207;

    public static int delete_account_dialog_positive_button = 2131886208;

    public static int delete_account_dialog_title = 2131886209;

    public static int delete_account_error_higher_role_required_message = 2131886210;

    public static int device_details_activation_week = 2131886212;

    public static int device_details_address = 2131886213;

    public static int device_details_android_device = 2131886214;

    public static int device_details_android_version = 2131886215;

    public static int device_details_app_variant = 2131886216;

    public static int device_details_app_version = 2131886217;

    public static int device_details_battery_critical = 2131886218;

    public static int device_details_battery_critical_false = 2131886219;

    public static int device_details_battery_critical_true = 2131886220;

    public static int device_details_battery_level = 2131886221;

    public static int device_details_button_blink = 2131886222;

    public static int device_details_button_count = 2131886223;

    public static int device_details_calibration_temperature = 2131886224;

    public static int device_details_firmware_updates = 2131886225;

    public static int device_details_firmware_version = 2131886226;

    public static int device_details_hardware_version = 2131886227;

    public static int device_details_health = 2131886228;

    public static int device_details_ios_device = 2131886229;

    public static int device_details_ios_version = 2131886230;

    public static int device_details_last_odr_sample_time = 2131886231;

    public static int device_details_manufacturer = 2131886232;

    public static int device_details_model_number = 2131886233;

    public static int device_details_negative_acceleration = 2131886234;

    public static int device_details_positive_acceleration = 2131886235;

    public static int device_details_product_name = 2131886236;

    public static int device_details_production_data = 2131886237;

    public static int device_details_production_week = 2131886238;

    public static int device_details_serial_number = 2131886239;

    public static int device_details_temperature = 2131886240;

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

    public static int dialog_device_connection_lost_message = 2131886283;

    public static int dialog_device_connection_lost_title = 2131886284;

    public static int dialog_disconnect_message = 2131886285;

    public static int dialog_disconnect_title = 2131886286;

    public static int dialog_disconnect_yes = 2131886287;

    public static int dialog_emergency_call_impossible_message = 2131886288;

    public static int dialog_emergency_call_impossible_no_cellular_service_message = 2131886289;

    public static int dialog_emergency_call_impossible_title = 2131886290;

    public static int dialog_emergency_call_impossible_unsupported_country_message = 2131886291;

    public static int dialog_emergency_finish_cancel = 2131886292;

    public static int dialog_emergency_finish_message = 2131886293;

    public static int dialog_emergency_finish_ok = 2131886294;

    public static int dialog_emergency_finish_title = 2131886295;

    public static int dialog_feedback_cancel_button = 2131886296;

    public static int dialog_feedback_send_button = 2131886297;

    public static int dialog_feedback_title = 2131886298;

    public static int dialog_general_agree = 2131886299;

    public static int dialog_general_cancel = 2131886300;

    public static int dialog_general_close = 2131886301;

    public static int dialog_general_ok = 2131886302;

    public static int dialog_logout_message = 2131886303;

    public static int dialog_logout_title = 2131886304;

    public static int dialog_logout_yes = 2131886305;

    public static int dialog_notifications_message = 2131886306;

    public static int dialog_notifications_status_message = 2131886307;

    public static int dialog_notifications_status_title = 2131886308;

    public static int dialog_preconditions_button_label = 2131886309;

    public static int dialog_preconditions_message = 2131886310;

    public static int dialog_preconditions_title = 2131886311;

    public static int dialog_session_finish_cancel = 2131886312;

    public static int dialog_session_finish_message = 2131886313;

    public static int dialog_session_finish_ok = 2131886314;

    public static int dialog_session_finish_title = 2131886315;

    public static int dialog_training_finish_message = 2131886316;

    public static int display_text_check_for_vital_signs = 2131886317;

    public static int display_text_duration = 2131886318;

    public static int display_text_feedback_mode = 2131886319;

    public static int display_text_frequency = 2131886320;

    public static int display_text_no_check_for_vital_signs = 2131886321;

    public static int display_text_no_internet_connection = 2131886322;

    public static int display_text_result_type = 2131886323;

    public static int display_text_session_type = 2131886324;

    public static int display_text_training = 2131886325;

    public static int erc_apply_dalvirel_body = 2131886326;

    public static int erc_apply_dalvirel_no = 2131886327;

    public static int erc_apply_dalvirel_title = 2131886328;

    public static int erc_back = 2131886329;

    public static int erc_breath_control_no = 2131886330;

    public static int erc_breath_control_title = 2131886331;

    public static int erc_breath_control_yes = 2131886332;

    public static int erc_call_body = 2131886333;

    public static int erc_call_no = 2131886334;

    public static int erc_call_title = 2131886335;

    public static int erc_call_yes = 2131886336;

    public static int erc_emergency_call_alone_body = 2131886339;

    public static int erc_emergency_call_alone_no = 2131886340;

    public static int erc_emergency_call_alone_title = 2131886341;

    public static int erc_emergency_call_no = 2131886342;

    public static int erc_emergency_call_question_body = 2131886343;

    public static int erc_emergency_call_question_no = 2131886344;

    public static int erc_emergency_call_question_title = 2131886345;

    public static int erc_emergency_call_question_yes = 2131886346;

    public static int erc_emergency_call_success_no = 2131886347;

    public static int erc_emergency_call_success_title = 2131886348;

    public static int erc_emergency_call_success_yes = 2131886349;

    public static int erc_emergency_call_title = 2131886350;

    public static int erc_emergency_call_yes = 2131886351;

    public static int erc_monitor_breathing_body = 2131886352;

    public static int erc_monitor_breathing_no = 2131886353;

    public static int erc_monitor_breathing_title = 2131886354;

    public static int erc_monitoring_consciousness_body = 2131886355;

    public static int erc_monitoring_consciousness_no = 2131886356;

    public static int erc_monitoring_consciousness_title = 2131886357;

    public static int erc_monitoring_question_alert_cancel = 2131886358;

    public static int erc_monitoring_question_alert_ok = 2131886359;

    public static int erc_monitoring_question_alert_title = 2131886360;

    public static int erc_people_nearby_emergency_call_no = 2131886361;

    public static int erc_people_nearby_emergency_call_title = 2131886362;

    public static int erc_people_nearby_question_no = 2131886363;

    public static int erc_people_nearby_question_title = 2131886364;

    public static int erc_people_nearby_question_yes = 2131886365;

    public static int erc_recovery_position_no = 2131886366;

    public static int erc_recovery_position_title = 2131886367;

    public static int erc_responsive_no = 2131886368;

    public static int erc_responsive_title = 2131886369;

    public static int erc_responsive_yes = 2131886370;

    public static int error_no_email_program_installed = 2131886374;

    public static int error_no_pdf_found = 2131886375;

    public static int error_no_pdf_reader_installed = 2131886376;

    public static int error_no_result_available_message = 2131886377;

    public static int feedback_text_device_is_calibrating = 2131886383;

    public static int feedback_type_expert_label = 2131886384;

    public static int feedback_type_none_label = 2131886385;

    public static int feedback_type_simple_label = 2131886386;

    public static int firebase_database_url = 2131886387;

    public static int first_aid_compendium_title = 2131886388;

    public static int gcm_defaultSenderId = 2131886389;

    public static int google_api_key = 2131886390;

    public static int google_app_id = 2131886391;

    public static int google_crash_reporting_api_key = 2131886392;

    public static int google_storage_bucket = 2131886393;

    public static int help_title = 2131886394;

    public static int ios_bluetooth_off_message = 2131886397;

    public static int ios_bluetooth_off_title = 2131886398;

    public static int ios_permission_dialog_bluetooth_description = 2131886399;

    public static int ios_permission_dialog_header = 2131886400;

    public static int ios_permission_dialog_notification_description = 2131886401;

    public static int ios_permission_dialog_notification_title = 2131886402;

    public static int login_action_log_in = 2131886404;

    public static int login_error_empty_password = 2131886405;

    public static int login_error_format_email = 2131886406;

    public static int login_error_format_password = 2131886407;

    public static int login_no_account_yet = 2131886408;

    public static int login_prompt_email = 2131886409;

    public static int login_prompt_password = 2131886410;

    public static int login_reset_password = 2131886411;

    public static int login_server_error_invalid_credentials = 2131886412;

    public static int login_server_error_invalid_role = 2131886413;

    public static int login_server_error_wrong_credentials = 2131886414;

    public static int login_signup_now = 2131886415;

    public static int menu_item_connected = 2131886454;

    public static int menu_item_connecting = 2131886455;

    public static int menu_item_disconnected = 2131886456;

    public static int menu_item_problem = 2131886457;

    public static int menu_item_state_of_charge = 2131886458;

    public static int notification_content_text = 2131886524;

    public static int notification_ticker = 2131886525;

    public static int notification_title = 2131886526;

    public static int onboarding_before_training_body = 2131886527;

    public static int onboarding_before_training_title = 2131886528;

    public static int onboarding_check_firmware_body = 2131886529;

    public static int onboarding_check_firmware_title = 2131886530;

    public static int onboarding_connection_body = 2131886531;

    public static int onboarding_connection_title = 2131886532;

    public static int onboarding_permissions_body = 2131886533;

    public static int onboarding_permissions_title = 2131886534;

    public static int onboarding_self_assessment_activity_title = 2131886535;

    public static int onboarding_self_assessment_body = 2131886536;

    public static int onboarding_self_assessment_checkbox_more_than_2_years = 2131886537;

    public static int onboarding_self_assessment_checkbox_with_ventilation = 2131886538;

    public static int onboarding_self_assessment_continue = 2131886539;

    public static int onboarding_self_assessment_fragment_title = 2131886540;

    public static int onboarding_self_assessment_option_amateur = 2131886541;

    public static int onboarding_self_assessment_option_beginner = 2131886542;

    public static int onboarding_self_assessment_option_professional = 2131886543;

    public static int onboarding_self_assessment_option_professional_skipping_vitals = 2131886544;

    public static int onboarding_self_assessment_save = 2131886545;

    public static int onboarding_welcome_body = 2131886546;

    public static int onboarding_welcome_legal_text = 2131886547;

    public static int onboarding_welcome_next = 2131886548;

    public static int onboarding_welcome_skip = 2131886549;

    public static int onboarding_welcome_title = 2131886550;

    public static int past_trainings_body = 2131886552;

    public static int past_trainings_title = 2131886553;

    public static int precondition_bluetooth_permission_text = 2131886558;

    public static int precondition_bluetooth_permission_title = 2131886559;

    public static int precondition_enable_bluetooth_text = 2131886560;

    public static int precondition_enable_bluetooth_title = 2131886561;

    public static int precondition_enable_bluetooth_warning = 2131886562;

    public static int precondition_enable_location_text = 2131886563;

    public static int precondition_enable_location_title = 2131886564;

    public static int precondition_location_permission_text = 2131886565;

    public static int precondition_location_permission_title = 2131886566;

    public static int precondition_notification_permission_text = 2131886567;

    public static int precondition_notification_permission_title = 2131886568;

    public static int pref_always_show_expert_feedback = 2131886569;

    public static int pref_app_version = 2131886570;

    public static int pref_dev_use_device_list_instead_scanner = 2131886571;

    public static int pref_device_details = 2131886572;

    public static int pref_discover_devices = 2131886573;

    public static int pref_logout = 2131886574;

    public static int pref_refresh_appconfig = 2131886575;

    public static int pref_self_assessment = 2131886576;

    public static int pref_show_debug_infos = 2131886577;

    public static int pref_show_developer_section = 2131886578;

    public static int pref_start_tutorial = 2131886579;

    public static int pref_terms = 2131886580;

    public static int pref_upload_data = 2131886581;

    public static int project_id = 2131886586;

    public static int recommendation_deeper = 2131886587;

    public static int recommendation_faster = 2131886588;

    public static int recommendation_keepit = 2131886589;

    public static int recommendation_lighter = 2131886590;

    public static int recommendation_pumpit = 2131886591;

    public static int recommendation_recoil = 2131886592;

    public static int recommendation_slower = 2131886593;

    public static int result_type_expert_label = 2131886594;

    public static int result_type_none_label = 2131886595;

    public static int result_type_simple_label = 2131886596;

    public static int result_type_standard_label = 2131886597;

    public static int screen_metronome_description = 2131886598;

    public static int screen_metronome_title = 2131886599;

    public static int screen_title_device_details = 2131886600;

    public static int screen_title_preconditions = 2131886601;

    public static int screen_title_scanner = 2131886602;

    public static int screen_title_session_results = 2131886603;

    public static int screen_title_settings = 2131886604;

    public static int screen_title_terms = 2131886605;

    public static int session_type_15_2 = 2131886610;

    public static int session_type_30_2 = 2131886611;

    public static int session_type_compression_only = 2131886612;

    public static int settings_app_version_title = 2131886613;

    public static int settings_button_delete_account = 2131886614;

    public static int settings_button_device_details = 2131886615;

    public static int settings_button_logout = 2131886616;

    public static int settings_button_logout_summary = 2131886617;

    public static int settings_button_logout_title = 2131886618;

    public static int settings_button_update_firmware = 2131886619;

    public static int settings_expert_feedback_summary = 2131886620;

    public static int settings_expert_feedback_title = 2131886621;

    public static int settings_label_connected_with = 2131886622;

    public static int settings_label_not_connected = 2131886623;

    public static int settings_legal_title = 2131886624;

    public static int settings_reset_tutorial_summary = 2131886625;

    public static int settings_reset_tutorial_title = 2131886626;

    public static int settings_self_assessment_summary = 2131886627;

    public static int settings_self_assessment_title = 2131886628;

    public static int settings_start_tutorial_summary = 2131886629;

    public static int settings_start_tutorial_title = 2131886630;

    public static int settings_title_app_start = 2131886631;

    public static int settings_title_device = 2131886632;

    public static int settings_title_generic = 2131886633;

    public static int signup_action_sign_in = 2131886636;

    public static int signup_error_basis_password_minlength = 2131886637;

    public static int signup_error_empty_basis_password = 2131886638;

    public static int signup_error_empty_confirm_password = 2131886639;

    public static int signup_error_format_basis_password = 2131886640;

    public static int signup_error_format_email = 2131886641;

    public static int signup_error_match_basis_and_confirm = 2131886642;

    public static int signup_go_to_login = 2131886643;

    public static int signup_prompt_email = 2131886644;

    public static int signup_prompt_password = 2131886645;

    public static int signup_prompt_password_confirm = 2131886646;

    public static int signup_response_success = 2131886647;

    public static int signup_server_error_email_in_use = 2131886648;

    public static int signup_server_error_format_email = 2131886649;

    public static int signup_server_error_generic = 2131886650;

    public static int signup_server_error_password_minlength = 2131886651;

    public static int start_tutorial_settings_body = 2131886652;

    public static int start_tutorial_settings_title = 2131886653;

    public static int training_result_item_label_awesome = 2131886656;

    public static int training_result_item_label_depth = 2131886657;

    public static int training_result_item_label_duration = 2131886658;

    public static int training_result_item_label_flow = 2131886659;

    public static int training_result_item_label_frequency = 2131886660;

    public static int training_result_item_label_good = 2131886661;

    public static int training_result_item_label_great = 2131886662;

    public static int training_result_item_label_in_range = 2131886663;

    public static int training_result_item_label_no_flow = 2131886664;

    public static int training_result_item_label_presses = 2131886665;

    public static int training_result_item_label_recoil = 2131886666;

    public static int training_result_item_label_statistics = 2131886667;

    public static int training_result_item_label_total = 2131886668;

    public static int training_result_per_minute_unit = 2131886669;

    public static int training_result_unit = 2131886670;

    public static int training_type_group = 2131886671;

    public static int training_type_single = 2131886672;

    public static int turboconnect_headline = 2131886673;

    public static int tutorial_mode_skip_button = 2131886674;

    public static int tutorial_step_00 = 2131886675;

    public static int tutorial_step_01 = 2131886676;

    public static int tutorial_step_02 = 2131886677;

    public static int tutorial_step_03 = 2131886678;

    public static int tutorial_step_04 = 2131886679;

    public static int tutorial_step_05 = 2131886680;

    public static int tutorial_step_06 = 2131886681;

    public static int tutorial_step_07 = 2131886682;

    public static int tutorial_step_08 = 2131886683;

    public static int tutorial_step_09 = 2131886684;

    public static int tutorial_step_10 = 2131886685;

    public static int tutorial_step_11 = 2131886686;

    public static int tutorial_step_empty = 2131886687;

    public static int tutorial_title = 2131886688;

    public static int user_feedback_email_body = 2131886689;

    public static int user_feedback_email_subject = 2131886690;

    public static int ventilate = 2131886693;
  }

  public static final class style {
    private style() {}

    public static int Animation_MyTheme_BottomSheet_Modal = 2131951627;

    public static int AppActionButtonStyle = 2131951628;

    public static int AppBottomNavView = 2131951629;

    public static int AppButton = 2131951630;

    public static int AppButton_Flat = 2131951631;

    public static int AppButton_Outlined = 2131951632;

    public static int AppButton_Outlined_Icon = 2131951633;

    public static int AppButton_Text = 2131951634;

    public static int AppCardView = 2131951635;

    public static int AppCheckboxStyle = 2131951636;

    public static int AppFloatingActionButton = 2131951637;

    public static int AppOverflowButtonStyle = 2131951638;

    public static int AppRadioButtonStyle = 2131951639;

    public static int AppTextView = 2131951640;

    public static int AppToolbar = 2131951641;

    public static int Base_MaterialThemeBuilder = 2131951653;

    public static int Base_MyTheme = 2131951654;

    public static int DividerLine = 2131951931;

    public static int EmergencyErcNoButton = 2131951932;

    public static int EmergencyErcYesButton = 2131951933;

    public static int EmergencyStepHeadline = 2131951934;

    public static int LargeDialogTheme = 2131951935;

    public static int MyTheme_DayNight = 2131951957;

    public static int MyTheme_DayNight_Emergency = 2131951958;

    public static int MyTheme_DayNight_Home = 2131951959;

    public static int OnboardingStepHeadline = 2131951960;

    public static int ShapeAppearance_MyTheme_BottomNav = 2131952066;

    public static int ShapeAppearance_MyTheme_LargeComponent = 2131952067;

    public static int ShapeAppearance_MyTheme_MediumComponent = 2131952068;

    public static int ShapeAppearance_MyTheme_SmallComponent = 2131952069;

    public static int TextAppearance_MyTheme_Body1 = 2131952206;

    public static int TextAppearance_MyTheme_Body2 = 2131952207;

    public static int TextAppearance_MyTheme_Button = 2131952208;

    public static int TextAppearance_MyTheme_Caption = 2131952209;

    public static int TextAppearance_MyTheme_Headline1 = 2131952210;

    public static int TextAppearance_MyTheme_Headline2 = 2131952211;

    public static int TextAppearance_MyTheme_Headline3 = 2131952212;

    public static int TextAppearance_MyTheme_Headline4 = 2131952213;

    public static int TextAppearance_MyTheme_Headline5 = 2131952214;

    public static int TextAppearance_MyTheme_Headline6 = 2131952215;

    public static int TextAppearance_MyTheme_Overline = 2131952216;

    public static int TextAppearance_MyTheme_Subtitle1 = 2131952217;

    public static int TextAppearance_MyTheme_Subtitle2 = 2131952218;

    public static int TextInputEditTextStyle = 2131952222;

    public static int TextInputEditTextStyle_NotEditable = 2131952223;

    public static int TextInputLayoutLabel = 2131952224;

    public static int TextInputLayoutStyle = 2131952225;

    public static int TextInputLayoutStyle_Dense = 2131952226;

    public static int TextInputLayoutStyle_ShowFocus = 2131952227;

    public static int Theme_App_Starting = 2131952228;

    public static int ThemeOverlayEmergency = 2131952449;

    public static int ThemeOverlayMain = 2131952450;

    public static int ThemeOverlayOnboarding = 2131952451;

    public static int ThemeOverlayTraining = 2131952452;

    public static int ThemeOverlay_MyTheme_BottomSheetDialog = 2131952448;

    public static int ToolbarSwitchOverlay = 2131952453;

    public static int TrainingErcNoButton = 2131952454;

    public static int TrainingErcYesButton = 2131952455;

    public static int Widget_MyTheme_BottomSheet_Modal = 2131952840;

    public static int Widget_MyTheme_NavigationView = 2131952841;
  }

  public static final class styleable {
    private styleable() {}

    public static int CircleProgressView_progress = 0;

    public static int CircleProgressView_strokeBackgroundColor = 1;

    public static int CircleProgressView_strokeForegroundColor = 2;

    public static int CircleProgressView_strokeWidth = 3;

    public static int[] CircleProgressView = {
      2130904094, 2130904224, 2130904226, 2130904227
    };

    public static int GlobalAttrDeclare_cornerRadius = 0;

    public static int GlobalAttrDeclare_progress = 1;

    public static int GlobalAttrDeclare_strokeBackgroundColor = 2;

    public static int GlobalAttrDeclare_strokeForegroundColor = 3;

    public static int GlobalAttrDeclare_strokeWidth = 4;

    public static int GlobalAttrDeclare_text = 5;

    public static int GlobalAttrDeclare_textSize = 6;

    public static int[] GlobalAttrDeclare = {
      2130903410, 2130904094, 2130904224, 2130904226, 2130904227, 2130904288, 2130904349
    };

    public static int HtmlTextView_html = 0;

    public static int[] HtmlTextView = {
      2130903662
    };

    public static int ResultProgressView_progress = 0;

    public static int ResultProgressView_strokeBackgroundColor = 1;

    public static int ResultProgressView_strokeForegroundColor = 2;

    public static int ResultProgressView_strokeWidth = 3;

    public static int ResultProgressView_text = 4;

    public static int ResultProgressView_textSize = 5;

    public static int[] ResultProgressView = {
      2130904094, 2130904224, 2130904226, 2130904227, 2130904288, 2130904349
    };

    public static int SimpleProgressBar_cornerRadius = 0;

    public static int SimpleProgressBar_progress = 1;

    public static int SimpleProgressBar_progressColor = 2;

    public static int[] SimpleProgressBar = {
      2130903410, 2130904094, 2130904097
    };
  }

  public static final class xml {
    private xml() {}

    public static int activity_banner_scene = 2132082688;

    public static int prefs = 2132082690;

    public static int prefs_dev = 2132082691;

    public static int provider_paths = 2132082692;
  }
}

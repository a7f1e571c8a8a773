package com.obrovan.senncodpc;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int metaButtonBarButtonStyle = 2130903428;
        public static int metaButtonBarStyle = 2130903429;

        private attr() {
        }
    }

    public static final class bool {
        public static int is_AndroidO_or_later = 2130968579;
        public static int is_AndroidS_or_later = 2130968580;

        private bool() {
        }
    }

    public static final class color {
        public static int appBackground = 2131034141;
        public static int bg_list_default = 2131034146;
        public static int black_overlay = 2131034147;
        public static int colorAccent = 2131034160;
        public static int colorErrorText = 2131034161;
        public static int colorPrimary = 2131034162;
        public static int colorPrimaryDark = 2131034163;
        public static int colorPrimaryTransparentBg = 2131034164;
        public static int darkGray = 2131034176;
        public static int ic_launcher_background = 2131034200;
        public static int infoTextColor = 2131034201;
        public static int lightGray = 2131034202;
        public static int mainTextColor = 2131034203;
        public static int midGray = 2131034216;
        public static int midGray2 = 2131034217;
        public static int spinnerDropdownText = 2131034261;
        public static int spinnerText = 2131034262;
        public static int textFieldHintTextColor = 2131034269;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131099729;
        public static int activity_horizontal_margin_large = 2131099730;
        public static int activity_horizontal_margin_medium = 2131099731;
        public static int activity_horizontal_margin_small = 2131099732;
        public static int activity_vertical_margin = 2131099733;
        public static int activity_vertical_margin_large = 2131099734;
        public static int activity_vertical_margin_medium = 2131099735;
        public static int activity_vertical_margin_small = 2131099736;
        public static int activity_vertical_margin_tiny = 2131099737;
        public static int enterprise_text = 2131099794;
        public static int item_horizontal_margin = 2131099805;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int about_bg = 2131165269;
        public static int brictech = 2131165272;
        public static int fido = 2131165306;
        public static int generic_button_background = 2131165307;
        public static int ic_close_white_24dp = 2131165310;
        public static int ic_info_black_24dp = 2131165311;
        public static int ic_policy_active = 2131165315;
        public static int ic_status_bar_shield = 2131165316;
        public static int motorola = 2131165317;
        public static int samsung = 2131165333;
        public static int selector_btn_default = 2131165334;
        public static int selector_btn_default_text = 2131165335;
        public static int selector_list_item = 2131165336;
        public static int obrovan_logo = 2131165337;
        public static int obrovan_logo_foreground = 2131165338;
        public static int splash_background = 2131165339;
        public static int tmobile = 2131165340;
        public static int verizon = 2131165343;

        private drawable() {
        }
    }

    public static final class id {
        public static int aboutFragment = 2131230726;
        public static int about_title = 2131230727;
        public static int action_aboutFragment_to_agreementsFragment = 2131230762;
        public static int action_enrollmentCompleteFragment_to_homeScreenFragment = 2131230773;
        public static int action_enterpriseListFragment_self = 2131230774;
        public static int action_enterpriseListFragment_to_enrollmentCompleteFragment = 2131230775;
        public static int action_enterpriseListFragment_to_homeScreenFragment = 2131230776;
        public static int action_enterpriseListFragment_to_signInFragment = 2131230777;
        public static int action_homeScreenFragment_self = 2131230778;
        public static int action_homeScreenFragment_to_aboutFragment = 2131230779;
        public static int action_homeScreenFragment_to_enterpriseListFragment = 2131230780;
        public static int action_homeScreenFragment_to_signInFragment = 2131230781;
        public static int action_homeScreenFragment_to_userConsentFragment = 2131230782;
        public static int action_signInFragment_self = 2131230789;
        public static int action_signInFragment_to_agreementsFragment = 2131230790;
        public static int action_signInFragment_to_enterpriseListFragment = 2131230791;
        public static int action_signInFragment_to_homeScreenFragment = 2131230792;
        public static int action_userConsentFragment_to_homeScreenFragment = 2131230794;
        public static int action_userConsentFragment_to_signInFragment = 2131230795;
        public static int agreementsFragment = 2131230801;
        public static int agreements_toolbar = 2131230802;
        public static int app_name = 2131230806;
        public static int btn = 2131230813;
        public static int btnAbout = 2131230814;
        public static int btnCancelMessage = 2131230815;
        public static int btnEmergencyCall = 2131230816;
        public static int btnKioskMode = 2131230817;
        public static int btnLockInformaton = 2131230818;
        public static int btnPolicyCompliance = 2131230819;
        public static int btnProvisionComplete = 2131230820;
        public static int btnSetProvisioningMode = 2131230821;
        public static int btnUnlock = 2131230822;
        public static int btnViewMessageLink = 2131230823;
        public static int btn_add_account = 2131230824;
        public static int btn_enable_location = 2131230825;
        public static int btn_enroll = 2131230826;
        public static int btn_enrollment_complete = 2131230827;
        public static int btn_reboot = 2131230828;
        public static int btn_reset_device = 2131230829;
        public static int btn_restart = 2131230830;
        public static int btn_sync_policy = 2131230831;
        public static int drop_down_enterprise_list = 2131230863;
        public static int enrollmentCompleteFragment = 2131230867;
        public static int enterpriseListFragment = 2131230870;
        public static int fragment = 2131230880;
        public static int frameLayout = 2131230882;
        public static int fullscreen_content = 2131230883;
        public static int fullscreen_content_controls = 2131230884;
        public static int homeScreenFragment = 2131230891;
        public static int imageView = 2131230897;
        public static int imageView2 = 2131230898;
        public static int imageView3 = 2131230899;
        public static int include = 2131230900;
        public static int include2 = 2131230901;
        public static int iv_logo = 2131230906;
        public static int iv_policy_applied = 2131230907;
        public static int layout = 2131230910;
        public static int layout_includable_brand = 2131230911;
        public static int linearLayout = 2131230916;
        public static int login_form = 2131230919;
        public static int login_progress = 2131230920;
        public static int lv_list = 2131230921;
        public static int nav_graph_xml = 2131230931;
        public static int password = 2131230949;
        public static int pb_login_progress = 2131230950;
        public static int signInFragment = 2131230984;
        public static int sign_in_button = 2131230985;
        public static int str_enable_location_help = 2131231002;
        public static int textView = 2131231025;
        public static int textView4 = 2131231026;
        public static int textView5 = 2131231027;
        public static int toolbar = 2131231037;
        public static int tvPolicyName = 2131231046;
        public static int tv_alarm_Text = 2131231047;
        public static int tv_consent2_text = 2131231048;
        public static int tv_consent_text = 2131231049;
        public static int tv_copyright_row = 2131231050;
        public static int tv_enrollment_complete = 2131231051;
        public static int tv_enterprise_name = 2131231052;
        public static int tv_info_text_sign_in = 2131231053;
        public static int tv_terms_privacy = 2131231054;
        public static int tv_version = 2131231055;
        public static int txtContactAddress = 2131231056;
        public static int txtContactCompany = 2131231057;
        public static int txtContactEmail = 2131231058;
        public static int txtContactphone = 2131231059;
        public static int txtDeviceAlert = 2131231060;
        public static int txtIMEI = 2131231061;
        public static int txtPasscode = 2131231062;
        public static int txtPassword = 2131231063;
        public static int txtSerial = 2131231064;
        public static int user = 2131231070;
        public static int userConsentFragment = 2131231071;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_brictech_locked = 2131427356;
        public static int activity_force_gps = 2131427357;
        public static int activity_get_provisioning_mode = 2131427358;
        public static int activity_main = 2131427359;
        public static int activity_policy_compliance = 2131427360;
        public static int activity_provision_complete = 2131427361;
        public static int activity_setup = 2131427362;
        public static int enterprise_text = 2131427378;
        public static int fragment_about = 2131427379;
        public static int fragment_agreements = 2131427380;
        public static int fragment_enrollment_complete = 2131427381;
        public static int fragment_enrollment_progress = 2131427382;
        public static int fragment_enterprise_list = 2131427383;
        public static int fragment_home_screen = 2131427384;
        public static int fragment_sign_in = 2131427385;
        public static int fragment_user_consent = 2131427386;
        public static int includable_brand_layout = 2131427387;
        public static int list_item = 2131427388;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_foreground = 2131492865;
        public static int ic_launcher_round = 2131492866;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static int nav_graph = 2131558400;

        private navigation() {
        }
    }

    public static final class raw {
        public static int siren = 2131623936;

        private raw() {
        }
    }

    public static final class string {
        public static int about_title = 2131689499;
        public static int action_sign_in = 2131689500;
        public static int action_sign_in_short = 2131689501;
        public static int add_account = 2131689502;
        public static int add_account_help = 2131689503;
        public static int android_client_id = 2131689504;
        public static int app_name = 2131689506;
        public static int clearAccess = 2131689511;
        public static int clearRefresh = 2131689512;
        public static int default_web_client_id = 2131689531;
        public static int dialog_btn_confirm_reset = 2131689532;
        public static int dialog_error_title = 2131689533;
        public static int dialog_text_confirm_reset = 2131689534;
        public static int dialog_text_error_enrolment = 2131689535;
        public static int dialog_text_error_working_environment = 2131689536;
        public static int dialog_title_confirm_reset = 2131689537;
        public static int done = 2131689538;
        public static int dummy_button = 2131689539;
        public static int dummy_content = 2131689540;
        public static int enable_location = 2131689541;
        public static int enroll_ent_complete = 2131689542;
        public static int enterprise_list = 2131689543;
        public static int enterprise_name = 2131689544;
        public static int enterprise_prompt = 2131689545;
        public static int error_field_required = 2131689546;
        public static int error_incorrect_password = 2131689547;
        public static int error_invalid_password = 2131689548;
        public static int error_invalid_user = 2131689549;
        public static int error_network = 2131689550;
        public static int failure = 2131689553;
        public static int file_privacy_policy = 2131689555;
        public static int file_terms = 2131689556;
        public static int firebase_database_url = 2131689557;
        public static int gcm_defaultSenderId = 2131689558;
        public static int google_api_key = 2131689559;
        public static int google_app_id = 2131689560;
        public static int google_crash_reporting_api_key = 2131689561;
        public static int google_storage_bucket = 2131689562;
        public static int loading = 2131689564;
        public static int loading_enterprises = 2131689565;
        public static int location_required = 2131689566;
        public static int lock_button = 2131689567;
        public static int lock_content = 2131689568;
        public static int notification_non_compliant_text = 2131689572;
        public static int notification_non_compliant_title = 2131689573;
        public static int project_id = 2131689579;
        public static int prompt_password = 2131689580;
        public static int prompt_user = 2131689581;
        public static int reset = 2131689582;
        public static int resetDeviceOwner = 2131689583;
        public static int resetEnroll = 2131689584;
        public static int obrovan_logo_text = 2131689586;
        public static int str_continue = 2131689588;
        public static int str_copyright = 2131689589;
        public static int str_enroll = 2131689590;
        public static int str_enrollment_complete = 2131689591;
        public static int str_finalizing_enrollment = 2131689592;
        public static int str_i_consent = 2131689593;
        public static int str_info_select_enterprise = 2131689594;
        public static int str_login_info = 2131689595;
        public static int str_policy_updated = 2131689596;
        public static int str_policy_version = 2131689597;
        public static int str_privacy_policy = 2131689598;
        public static int str_progress_applying_policy = 2131689599;
        public static int str_progress_policy_activated = 2131689600;
        public static int str_progress_sync = 2131689601;
        public static int str_reboot = 2131689602;
        public static int str_restart = 2131689603;
        public static int str_sync_policy = 2131689604;
        public static int str_terms = 2131689605;
        public static int str_terms_privacy = 2131689606;
        public static int str_user_consent_1 = 2131689607;
        public static int str_user_consent_2 = 2131689608;
        public static int str_version = 2131689609;
        public static int synchronize = 2131689610;
        public static int title_activity_brictech_locked = 2131689611;
        public static int title_activity_phone_lock = 2131689612;
        public static int emm_base_url = 2131689613;
        public static int oauth_base_url = 2131689614;
        public static int brictech_base_url = 2131689615;
        public static int brictech_api_key_header = 2131689616;
        public static int brictech_api_key = 2131689617;

        private string() {
        }
    }

    public static final class style {
        public static int AlarmText = 2131755008;
        public static int AlertDialog = 2131755009;
        public static int AppTheme = 2131755016;
        public static int BodyText = 2131755206;
        public static int ButtonDefault = 2131755207;
        public static int ButtonDefaultNeutral = 2131755208;
        public static int ButtonGeneric = 2131755209;
        public static int ButtonNoOutline = 2131755210;
        public static int FullscreenActionBarStyle = 2131755214;
        public static int FullscreenTheme = 2131755215;
        public static int ListMainTitle = 2131755216;
        public static int MainTitleLogin = 2131755217;
        public static int MainTitleSplash = 2131755218;
        public static int NegativeButtonStyle = 2131755219;
        public static int PolicyTitle = 2131755234;
        public static int PositiveButtonStyle = 2131755235;
        public static int SecondaryText = 2131755253;
        public static int SecondaryTextMG = 2131755254;
        public static int SplashTheme = 2131755255;
        public static int TextInputEditTextStyle = 2131755340;
        public static int TextInputEditTextTheme = 2131755341;
        public static int TextInputLayoutErrorText = 2131755342;
        public static int TextInputLayoutHintText = 2131755343;
        public static int ToolbarStyle = 2131755415;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] ButtonBarContainerTheme = {R.attr.metaButtonBarButtonStyle, R.attr.metaButtonBarStyle};
        public static int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
        public static int ButtonBarContainerTheme_metaButtonBarStyle = 1;

        private styleable() {
        }
    }

    public static final class xml {
        public static int dpc_admin_profile = 2131886080;

        private xml() {
        }
    }
}

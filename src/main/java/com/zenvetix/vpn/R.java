package com.zenvetix.vpn;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int fillColor = 0x7f010000;
    public static int roundRadius = 0x7f010001;
  }

  public static final class color {
    private color() {}

    public static int active_blue = 0x7f020000;
    public static int connect_dark = 0x7f020001;
    public static int dark = 0x7f020002;
    public static int green = 0x7f020003;
    public static int ic_launcher_background = 0x7f020004;
    public static int light = 0x7f020005;
    public static int red = 0x7f020006;
    public static int text_dark = 0x7f020007;
    public static int text_light = 0x7f020008;
    public static int text_unimportant_light = 0x7f020009;
    public static int transparent = 0x7f02000a;
    public static int unimportant_dark = 0x7f02000b;
    public static int unimportant_light = 0x7f02000c;
    public static int white = 0x7f02000d;
    public static int window_bg = 0x7f02000e;
  }

  public static final class dimen {
    private dimen() {}

    public static int dp0 = 0x7f030000;
    public static int dp10 = 0x7f030001;
    public static int dp12 = 0x7f030002;
    public static int dp14 = 0x7f030003;
    public static int dp16 = 0x7f030004;
    public static int dp2 = 0x7f030005;
    public static int dp22 = 0x7f030006;
    public static int dp24 = 0x7f030007;
    public static int dp32 = 0x7f030008;
    public static int dp36 = 0x7f030009;
    public static int dp4 = 0x7f03000a;
    public static int dp48 = 0x7f03000b;
    public static int dp50 = 0x7f03000c;
    public static int dp6 = 0x7f03000d;
    public static int dp8 = 0x7f03000e;
    public static int sp12 = 0x7f03000f;
    public static int sp14 = 0x7f030010;
    public static int sp16 = 0x7f030011;
    public static int sp18 = 0x7f030012;
    public static int sp22 = 0x7f030013;
    public static int sp24 = 0x7f030014;
    public static int toolbar_height = 0x7f030015;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_add = 0x7f040000;
    public static int ic_back = 0x7f040001;
    public static int ic_balance = 0x7f040002;
    public static int ic_bill = 0x7f040003;
    public static int ic_close = 0x7f040004;
    public static int ic_customer_chat = 0x7f040005;
    public static int ic_invite = 0x7f040006;
    public static int ic_language = 0x7f040007;
    public static int ic_more = 0x7f040008;
    public static int ic_nav_agent = 0x7f040009;
    public static int ic_nav_benefits = 0x7f04000a;
    public static int ic_nav_home = 0x7f04000b;
    public static int ic_nav_mine = 0x7f04000c;
    public static int ic_nav_shop = 0x7f04000d;
    public static int ic_network = 0x7f04000e;
    public static int ic_notice = 0x7f04000f;
    public static int ic_profile = 0x7f040010;
    public static int ic_proxy_radio_false = 0x7f040011;
    public static int ic_proxy_radio_true = 0x7f040012;
    public static int ic_pwd_look = 0x7f040013;
    public static int ic_pwd_un_look = 0x7f040014;
    public static int ic_refresh = 0x7f040015;
    public static int ic_right = 0x7f040016;
    public static int ic_safe = 0x7f040017;
    public static int ic_search = 0x7f040018;
    public static int ic_settings = 0x7f040019;
    public static int ic_speed = 0x7f04001a;
    public static int ic_ticket = 0x7f04001b;
    public static int ic_ticket_alt = 0x7f04001c;
    public static int ic_trumpet = 0x7f04001d;
    public static int ic_un = 0x7f04001e;
    public static int ic_vip = 0x7f04001f;
    public static int ic_yes = 0x7f040020;
    public static int rabbit_brand = 0x7f040021;
    public static int selector_button = 0x7f040025;
    public static int selector_proxy_radio = 0x7f040022;
    public static int shape_badge_dot = 0x7f040023;
    public static int world_map = 0x7f040024;
  }

  public static final class font {
    private font() {}

    public static int exo = 0x7f050000;
    public static int exo_medium = 0x7f050001;
    public static int exo_semibold = 0x7f050002;
  }

  public static final class id {
    private id() {}

    public static int activityBarLeftView = 0x7f060000;
    public static int activityBarRightView = 0x7f060001;
    public static int activityBarTitleView = 0x7f060002;
    public static int cb = 0x7f060003;
    public static int cbAgree = 0x7f060004;
    public static int cbApplication = 0x7f06004e;
    public static int chronometer = 0x7f060005;
    public static int connectButton = 0x7f060006;
    public static int dotState = 0x7f060007;
    public static int etCode = 0x7f060008;
    public static int etContent = 0x7f060009;
    public static int etCoupons = 0x7f06000a;
    public static int etCurrentPwd = 0x7f06000b;
    public static int etEmail = 0x7f06000c;
    public static int etInvite = 0x7f06000d;
    public static int etPwd = 0x7f06000e;
    public static int etPwdAgain = 0x7f06000f;
    public static int etSearch = 0x7f060010;
    public static int etTitle = 0x7f060011;
    public static int homePlanUsage = 0x7f060012;
    public static int homePlanUsageLabel = 0x7f060013;
    public static int homePlanUsageProgress = 0x7f060014;
    public static int ibBack = 0x7f060015;
    public static int ibMore = 0x7f060016;
    public static int ibRefresh = 0x7f060017;
    public static int ibSearch = 0x7f060018;
    public static int ivApplicationIcon = 0x7f06004f;
    public static int ivIcon = 0x7f060019;
    public static int ivNode = 0x7f06001a;
    public static int ivRight = 0x7f06001b;
    public static int ivSignal = 0x7f06001c;
    public static int ivState = 0x7f06001d;
    public static int mapView = 0x7f06001e;
    public static int marqueeView = 0x7f06001f;
    public static int nodeBack = 0x7f060020;
    public static int nodeRows = 0x7f060021;
    public static int nodeSpeed = 0x7f060022;
    public static int nodeSpeedBusy = 0x7f060023;
    public static int nodeTesting = 0x7f060024;
    public static int noticeClose = 0x7f060025;
    public static int progress = 0x7f060026;
    public static int radio = 0x7f060027;
    public static int recyclerView = 0x7f060028;
    public static int refreshLayout = 0x7f060029;
    public static int rlRoot = 0x7f06002a;
    public static int slClose = 0x7f06002b;
    public static int slCode = 0x7f06002c;
    public static int slContent = 0x7f06002d;
    public static int slCurrentPwd = 0x7f06002e;
    public static int slEmail = 0x7f06002f;
    public static int slInvite = 0x7f060030;
    public static int slItem = 0x7f060031;
    public static int slPwd = 0x7f060032;
    public static int slPwdAgain = 0x7f060033;
    public static int slSend = 0x7f060034;
    public static int slSignIn = 0x7f060035;
    public static int slTitle = 0x7f060036;
    public static int slView = 0x7f060037;
    public static int switchExpire = 0x7f060038;
    public static int switchMode = 0x7f060039;
    public static int switchTraffic = 0x7f06003a;
    public static int tvAccessControlMode = 0x7f06003b;
    public static int tvAppIcon = 0x7f06003c;
    public static int tvApplicationName = 0x7f060050;
    public static int tvChainProxyStatus = 0x7f06003d;
    public static int tvCode = 0x7f06003e;
    public static int tvContent = 0x7f06003f;
    public static int tvCurrentPwd = 0x7f060040;
    public static int tvDelay = 0x7f060041;
    public static int tvEmail = 0x7f060042;
    public static int tvEmailSuffix = 0x7f060043;
    public static int tvInvite = 0x7f060044;
    public static int tvLanguage = 0x7f060045;
    public static int tvName = 0x7f060046;
    public static int tvPlanExpire = 0x7f060047;
    public static int tvPwd = 0x7f060048;
    public static int tvPwdAgain = 0x7f060049;
    public static int tvStackMode = 0x7f06004a;
    public static int tvState = 0x7f06004b;
    public static int tvTime = 0x7f06004c;
    public static int tvTitle = 0x7f06004d;
  }

  public static final class layout {
    private layout() {}

    public static int activity_access_control = 0x7f070000;
    public static int activity_access_control_item = 0x7f070016;
    public static int activity_change_pwd = 0x7f070001;
    public static int activity_nodes = 0x7f070002;
    public static int activity_order_detail = 0x7f070003;
    public static int activity_plan_config = 0x7f070004;
    public static int activity_reset_pwd = 0x7f070005;
    public static int activity_settings = 0x7f070006;
    public static int activity_sign_in = 0x7f070007;
    public static int activity_sign_up = 0x7f070008;
    public static int activity_ticket_new = 0x7f070009;
    public static int fragment_home = 0x7f07000a;
    public static int fragment_mine = 0x7f07000b;
    public static int item_apps = 0x7f07000c;
    public static int item_node = 0x7f07000d;
    public static int item_order = 0x7f07000e;
    public static int item_pay_cycle = 0x7f07000f;
    public static int item_pay_method = 0x7f070010;
    public static int item_personal_entry = 0x7f070011;
    public static int item_plan_choose = 0x7f070012;
    public static int item_ticket = 0x7f070013;
    public static int item_ticket_msg = 0x7f070014;
    public static int view_toolbar = 0x7f070015;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher_foreground = 0x7f080000;
    public static int ic_launcher_round = 0x7f080001;
  }

  public static final class string {
    private string() {}

    public static int a11y_back = 0x7f090000;
    public static int a11y_latency = 0x7f090001;
    public static int access_control_mode = 0x7f090002;
    public static int access_control_packages = 0x7f090003;
    public static int allow_all_apps = 0x7f090004;
    public static int allow_selected_apps = 0x7f090005;
    public static int and = 0x7f090006;
    public static int app = 0x7f090007;
    public static int app_icon = 0x7f090008;
    public static int app_name = 0x7f090009;
    public static int app_update_dialog_new = 0x7f09000a;
    public static int app_update_dialog_new_size = 0x7f09000b;
    public static int app_update_latest_version = 0x7f09000c;
    public static int app_update_resume_continue = 0x7f09000d;
    public static int app_update_resume_denied = 0x7f09000e;
    public static int app_update_resume_invalid = 0x7f09000f;
    public static int app_update_resume_message = 0x7f090010;
    public static int app_update_resume_permission_message = 0x7f090011;
    public static int app_update_resume_settings_failed = 0x7f090012;
    public static int app_update_resume_title = 0x7f090013;
    public static int app_update_update = 0x7f090014;
    public static int auto_start_management = 0x7f090015;
    public static int balance = 0x7f090016;
    public static int balance_pay = 0x7f090017;
    public static int build_time = 0x7f090018;
    public static int chain_proxy = 0x7f090019;
    public static int change_password = 0x7f09001a;
    public static int check_out = 0x7f09001b;
    public static int check_update = 0x7f090070;
    public static int click_here_purchase = 0x7f09001c;
    public static int close = 0x7f09001d;
    public static int close_order = 0x7f09001e;
    public static int close_ticket = 0x7f090071;
    public static int coupons = 0x7f09001f;
    public static int coupons_input_hint = 0x7f090020;
    public static int creation_time = 0x7f090021;
    public static int current_password = 0x7f090022;
    public static int current_version = 0x7f090023;
    public static int customer_chat = 0x7f090024;
    public static int data_traffic = 0x7f090025;
    public static int deny_selected_apps = 0x7f090026;
    public static int diagnostics_privacy = 0x7f090027;
    public static int discount = 0x7f090028;
    public static int discount_amount = 0x7f090029;
    public static int discount_at = 0x7f09002a;
    public static int email = 0x7f09002b;
    public static int expiration_email_reminder = 0x7f09002c;
    public static int export_debug_logs = 0x7f09002d;
    public static int filter_number = 0x7f09002e;
    public static int forget_password = 0x7f09002f;
    public static int global_mode = 0x7f090030;
    public static int ignore_battery_optimization = 0x7f090031;
    public static int input_code_tips = 0x7f090032;
    public static int input_email_tips = 0x7f090033;
    public static int input_invite_code_tips = 0x7f090034;
    public static int input_new_password_again_tips = 0x7f090035;
    public static int input_new_password_tips = 0x7f090036;
    public static int input_ticket_message_tips = 0x7f090037;
    public static int input_ticket_subject_tips = 0x7f090038;
    public static int invitation_reward = 0x7f090039;
    public static int join = 0x7f09003a;
    public static int keyword = 0x7f09003b;
    public static int language = 0x7f09003c;
    public static int more = 0x7f090078;
    public static int my_account = 0x7f09003d;
    public static int my_plan = 0x7f09003e;
    public static int my_ticket = 0x7f09003f;
    public static int name = 0x7f090040;
    public static int network = 0x7f090041;
    public static int new_password = 0x7f090042;
    public static int new_password_again = 0x7f090043;
    public static int no_plan = 0x7f090044;
    public static int node_servers = 0x7f090045;
    public static int not_connected = 0x7f090072;
    public static int notice_close = 0x7f090046;
    public static int notices = 0x7f090079;
    public static int offset_amount = 0x7f090047;
    public static int order_information = 0x7f090048;
    public static int order_list = 0x7f090049;
    public static int order_total = 0x7f09004a;
    public static int order_type_or_cycle = 0x7f09004b;
    public static int other_settings = 0x7f09004c;
    public static int others = 0x7f09004d;
    public static int password = 0x7f09004e;
    public static int payment_cycle = 0x7f09004f;
    public static int payment_method = 0x7f090050;
    public static int personalise = 0x7f090051;
    public static int place_order = 0x7f090052;
    public static int plan_information = 0x7f090053;
    public static int plan_usage = 0x7f090054;
    public static int please_sign_in = 0x7f090073;
    public static int privacy_policy = 0x7f090055;
    public static int profile = 0x7f090056;
    public static int read_agree = 0x7f090057;
    public static int refresh = 0x7f09007a;
    public static int refund_amount = 0x7f090058;
    public static int release_date = 0x7f090059;
    public static int renew_plan = 0x7f09005a;
    public static int reset_used_traffic = 0x7f09005b;
    public static int search = 0x7f09007b;
    public static int select = 0x7f090074;
    public static int select_all = 0x7f09005c;
    public static int select_invert = 0x7f09005d;
    public static int send_verification_code = 0x7f090075;
    public static int settings = 0x7f090076;
    public static int show_password = 0x7f09007c;
    public static int sign_in = 0x7f09005e;
    public static int sign_out = 0x7f09005f;
    public static int sign_up = 0x7f090060;
    public static int speed_test = 0x7f09007d;
    public static int submit = 0x7f090077;
    public static int system_apps = 0x7f090061;
    public static int telegram_group = 0x7f090062;
    public static int terms = 0x7f090063;
    public static int ticket_message = 0x7f090064;
    public static int ticket_subject = 0x7f090065;
    public static int total = 0x7f090066;
    public static int trade_no = 0x7f090067;
    public static int traffic_details = 0x7f090068;
    public static int traffic_email_reminder = 0x7f090069;
    public static int tun_stack_gvisor = 0x7f09006a;
    public static int tun_stack_mode = 0x7f09006b;
    public static int used = 0x7f09006c;
    public static int verification_code = 0x7f09006d;
    public static int verify = 0x7f09006e;
    public static int view = 0x7f09006f;
  }

  public static final class style {
    private style() {}

    public static int JituTheme = 0x7f0a0000;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] RoundedLayout = { 0x7f010000, 0x7f010001 };
    public static int RoundedLayout_fillColor = 0;
    public static int RoundedLayout_roundRadius = 1;
  }
}

package cn.drabevex.vibrate;

public final class R {

    private R() {
    }

    public static final class array {
        private array() {
        }

        public static int tikeStrArray = 2130903041;
    }

    public static final class attr {
        private attr() {
        }

        public static int backgroundColor = 2130968653;
        public static int centerCircleColor = 2130968757;
        public static int endProgressColor = 2130969014;
        public static int maxNumber = 2130969377;
        public static int padding = 2130969465;
        public static int progressColor = 2130969513;
        public static int progressStrokeWidth = 2130969514;
        public static int startNumber = 2130969639;
        public static int startProgressColor = 2130969640;
        public static int textColor = 2130969812;
        public static int tikeStrArray = 2130969861;
        public static int tikeStrColor = 2130969862;
        public static int tikeStrSize = 2130969863;
        public static int unit = 2130969922;
    }

    public static final class color {
        private color() {
        }

        public static int activity_background1 = 2131099675;
        public static int activity_background2 = 2131099676;
        public static int activity_background3 = 2131099677;
        public static int color_amplitude_rms_fill = 2131100786;
        public static int color_amplitude_rms_line = 2131100787;
        public static int color_amplitude_x_line = 2131100788;
        public static int color_amplitude_y_line = 2131100789;
        public static int color_amplitude_z_line = 2131100790;
        public static int color_speedview_0 = 2131100793;
        public static int color_speedview_1 = 2131100794;
        public static int color_speedview_2 = 2131100795;
        public static int easy_action_color = 2131100848;
        public static int easy_action_pressed_color = 2131100849;
        public static int insideBlue = 2131100918;
        public static int insideCircle = 2131100919;
        public static int leftRight = 2131100922;
        public static int outsideBlue = 2131101593;
        public static int rightRight = 2131101615;
        public static int scale = 2131101621;
        public static int series_not_end = 2131101629;
        public static int shadow = 2131101630;
        public static int sienna = 2131101631;
        public static int silver = 2131101633;
        public static int skyblue = 2131101635;
        public static int slateblue = 2131101636;
        public static int slategray = 2131101637;
        public static int slategrey = 2131101638;
        public static int textColor = 2131101650;
        public static int titlebar_background = 2131101651;
        public static int tool_vibrator_text_x_color = 2131101656;
        public static int tool_vibrator_text_y_color = 2131101657;
        public static int tool_vibrator_text_z_color = 2131101658;
        public static int tool_vibrator_x_color = 2131101659;
        public static int tool_vibrator_x_end_progress_color = 2131101660;
        public static int tool_vibrator_x_start_progress_color = 2131101661;
        public static int tool_vibrator_y_color = 2131101662;
        public static int tool_vibrator_y_end_progress_color = 2131101663;
        public static int tool_vibrator_y_start_progress_color = 2131101664;
        public static int tool_vibrator_z_color = 2131101665;
        public static int tool_vibrator_z_end_progress_color = 2131101666;
        public static int tool_vibrator_z_start_progress_color = 2131101667;
        public static int white = 2131101768;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int activity_background_gradient = 2131230840;
        public static int ad_lock = 2131230841;
        public static int ad_lock_button_selector = 2131230842;
        public static int bg_full_screen_button_selector = 2131230854;
        public static int bg_value_background = 2131230857;
        public static int btn_other = 2131230863;
        public static int btn_start_test = 2131230868;
        public static int dialog_more_background = 2131230889;
        public static int dialog_more_item_background = 2131230890;
        public static int ic_alarm = 2131231021;
        public static int ic_dot = 2131231040;
        public static int ic_download = 2131231041;
        public static int ic_full_screen = 2131231042;
        public static int ic_launcher_foreground = 2131231044;
        public static int ic_list = 2131231045;
        public static int ic_lock = 2131231047;
        public static int ic_more = 2131231051;
        public static int ic_pause = 2131231056;
        public static int ic_play = 2131231057;
        public static int ic_point = 2131231058;
        public static int ic_save = 2131231065;
        public static int ic_tool_vibrator_delete = 2131231068;
        public static int ic_tool_vibrator_setting = 2131231069;
        public static int panel_background_gradient = 2131231151;
        public static int tool_vibrator_button_background = 2131231171;
        public static int tool_vibrator_history_border = 2131231172;
        public static int tool_vibrator_show_x_background = 2131231173;
        public static int tool_vibrator_show_y_background = 2131231174;
        public static int tool_vibrator_show_z_background = 2131231175;
    }

    public static final class id {
        private id() {
        }

        public static int AVGvalue = 2131361793;

        public static int btn_agree = 2131361982;
        public static int btn_back = 2131361983;
        public static int btn_cancel = 2131361984;
        public static int btn_download = 2131361985;
        public static int btn_history = 2131361986;
        public static int btn_list = 2131361987;
        public static int btn_lock = 2131361988;
        public static int btn_mine = 2131361989;
        public static int btn_play = 2131361990;
        public static int btn_save = 2131361991;
        public static int btn_setting = 2131361992;
        public static int btn_start_test = 2131361993;
        public static int chart_acceleration = 2131362010;
        public static int chart_acceleration_xyz_full_screen = 2131362011;
        public static int chart_amplitude_rms = 2131362012;
        public static int chart_amplitude_rms_full_screen = 2131362013;
        public static int chart_amplitude_xyz = 2131362014;
        public static int chart_amplitude_xyz_full_screen = 2131362015;
        public static int content = 2131362096;
        public static int dashboardview1 = 2131362110;
        public static int dashboardview2 = 2131362111;
        public static int dashboardview3 = 2131362112;
        public static int desc = 2131362121;
        public static int dialog_content = 2131362128;
        public static int item_avg = 2131362354;
        public static int item_chart = 2131362355;
        public static int item_peak = 2131362356;
        public static int item_time = 2131362357;
        public static int item_title = 2131362358;
        public static int item_used_time = 2131362360;
        public static int layout_accessibility = 2131362368;
        public static int layout_lock = 2131362369;
        public static int layout_tongji_info = 2131362370;
        public static int lineChart = 2131362376;
        public static int line_chart = 2131362377;
        public static int loading_layout = 2131362388;
        public static int lock_image = 2131362392;
        public static int peakvalue = 2131362562;
        public static int pointerSpeedometer = 2131362567;
        public static int recyclerview = 2131362584;
        public static int refresh_layout = 2131362585;
        public static int scrollView = 2131362603;
        public static int setting_about = 2131362618;
        public static int setting_account_setting = 2131362619;
        public static int setting_activity_background = 2131362620;
        public static int setting_activity_background_layout = 2131362621;
        public static int setting_button_color = 2131362623;
        public static int setting_button_color_layout = 2131362624;
        public static int setting_check_update = 2131362626;
        public static int setting_clear_cache = 2131362627;
        public static int setting_feedback = 2131362628;
        public static int setting_font_scale = 2131362629;
        public static int setting_font_scale_layout = 2131362630;
        public static int setting_haoping = 2131362633;
        public static int setting_recommend_kuaidi = 2131362637;
        public static int setting_recommend_muyu = 2131362638;
        public static int setting_share = 2131362639;
        public static int setting_theme_color = 2131362640;
        public static int setting_theme_color_layout = 2131362641;
        public static int setting_view_background = 2131362643;
        public static int setting_view_background_layout = 2131362644;
        public static int setting_warn_layout = 2131362646;
        public static int speedView = 2131362670;
        public static int timevalue = 2131362738;
        public static int title = 2131362745;
        public static int titlebar = 2131362749;
        public static int titlebar_divider_line = 2131362750;
        public static int titlebar_layout = 2131362752;
        public static int titlebar_title = 2131362758;
        public static int tool_vibrator_ad_layout = 2131362760;
        public static int tool_vibrator_average = 2131362761;
        public static int tool_vibrator_button_layout = 2131362762;
        public static int tool_vibrator_chart_view = 2131362763;
        public static int tool_vibrator_max = 2131362764;
        public static int tool_vibrator_running = 2131362765;
        public static int tool_vibrator_show_x = 2131362766;
        public static int tool_vibrator_show_y = 2131362767;
        public static int tool_vibrator_show_z = 2131362768;
        public static int tvContent = 2131362809;
        public static int user_activity = 2131362868;
        public static int user_mine_ad_layout = 2131362908;
        public static int user_mine_alarm = 2131362909;
        public static int user_mine_alarm_value = 2131362910;
        public static int user_mine_avatar = 2131362911;
        public static int user_mine_banner_layout = 2131362912;
        public static int user_mine_daogou_partner_info_layout = 2131362913;
        public static int user_mine_feedback = 2131362915;
        public static int user_mine_haoping = 2131362917;
        public static int user_mine_max_point = 2131362918;

        public static int user_mine_max_point_value = 2131362919;
        public static int user_mine_nick_name = 2131362920;
        public static int user_mine_nick_name_layout = 2131362921;
        public static int user_mine_notification = 2131362922;
        public static int user_mine_setting = 2131362923;
        public static int user_mine_user_info = 2131362925;
        public static int user_mine_user_type = 2131362926;
        public static int user_mine_vip_get_tip = 2131362927;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_full_screen_chart = 2131558430;
        public static int activity_history_detail = 2131558431;
        public static int activity_history_detail1 = 2131558432;
        public static int activity_history_list = 2131558433;
        public static int activity_history_list_item = 2131558434;
        public static int activity_main = 2131558435;
        public static int activity_main2 = 2131558440;
        public static int activity_measurement = 2131558436;
        public static int activity_measurement11 = 2131558437;
        public static int activity_measurement_backup = 2131558438;
        public static int activity_measurement_old = 2131558439;
        public static int dialog_more = 2131558487;
        public static int dialog_policy = 2131558488;
        public static int marker_view = 2131558539;
        public static int setting_activity = 2131558607;
        public static int user_activity = 2131558632;
        public static int user_mine_fragment = 2131558640;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int icon_launcher = 2131689472;
    }

    public static final class raw {
        private raw() {
        }

        public static int alarm = 2131820544;
    }

    public static final class string {
        private string() {
        }

        public static int ad_plus_ad_percent = 2131886117;
        public static int ad_plus_app_id_admob = 2131886119;
        public static int ad_plus_app_id_csj = 2131886120;
        public static int ad_plus_app_id_gdt = 2131886121;
        public static int ad_plus_app_id_huawei = 2131886122;
        public static int ad_plus_app_id_pangle = 2131886123;
        public static int ad_plus_app_name = 2131886125;
        public static int ad_plus_banner_id_admob = 2131886126;
        public static int ad_plus_banner_id_csj = 2131886127;
        public static int ad_plus_banner_id_gdt = 2131886128;
        public static int ad_plus_banner_id_huawei = 2131886129;
        public static int ad_plus_banner_id_pangle = 2131886130;
        public static int ad_plus_banner_width_height = 2131886132;
        public static int ad_plus_interstitial_full_id_admob = 2131886133;
        public static int ad_plus_interstitial_full_id_csj = 2131886134;
        public static int ad_plus_interstitial_full_id_gdt = 2131886135;
        public static int ad_plus_interstitial_full_id_huawei = 2131886136;
        public static int ad_plus_interstitial_full_id_pangle = 2131886137;
        public static int ad_plus_interstitial_id_admob = 2131886139;
        public static int ad_plus_interstitial_id_csj = 2131886140;
        public static int ad_plus_interstitial_id_gdt = 2131886141;
        public static int ad_plus_interstitial_id_huawei = 2131886142;
        public static int ad_plus_interstitial_id_pangle = 2131886143;
        public static int ad_plus_native_id_admob = 2131886145;
        public static int ad_plus_native_id_csj = 2131886146;
        public static int ad_plus_native_id_gdt = 2131886147;
        public static int ad_plus_native_id_huawei = 2131886148;
        public static int ad_plus_native_id_pangle = 2131886149;
        public static int ad_plus_native_width_height = 2131886151;
        public static int ad_plus_reward_id_admob = 2131886152;
        public static int ad_plus_reward_id_csj = 2131886153;
        public static int ad_plus_reward_id_gdt = 2131886154;
        public static int ad_plus_reward_id_huawei = 2131886155;
        public static int ad_plus_reward_id_pangle = 2131886156;
        public static int ad_plus_show_free_dialog = 2131886158;
        public static int ad_plus_splash_id_admob = 2131886160;
        public static int ad_plus_splash_id_csj = 2131886161;
        public static int ad_plus_splash_id_gdt = 2131886162;
        public static int ad_plus_splash_id_huawei = 2131886163;
        public static int ad_plus_splash_id_pangle = 2131886164;
        public static int ad_plus_test_device_hashed_id = 2131886166;
        public static int agc_02CAC09AC82718922B7A47188A3EF7CB928CA8D0EBE456FE3A763223DC25E33E = 2131886190;
        public static int agc_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 2131886191;
        public static int agc_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 = 2131886192;
        public static int agc_0DC3A56C1AC03D404A409264B0AED075A38F9EB082F5057704EA33D4B5B9B9C9 = 2131886193;
        public static int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 2131886194;
        public static int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 2131886195;
        public static int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 2131886196;
        public static int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 2131886197;
        public static int agc_346F273384FE025F17324187A93E7E3BFB08DD081290E00F942EE066625A31DD = 2131886198;
        public static int agc_35623988AD86DCDA34F1257D6E93F34177702C6302115D897E60D38E0816CD35 = 2131886199;
        public static int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 2131886200;
        public static int agc_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 = 2131886201;
        public static int agc_3FC6CD8093B4922272D7E36E11F6576A13C3767B8DFE7E7C806E0B096B233E18 = 2131886202;
        public static int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 2131886203;
        public static int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 2131886204;
        public static int agc_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 = 2131886205;
        public static int agc_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB = 2131886206;
        public static int agc_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 2131886207;
        public static int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 2131886208;
        public static int agc_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B = 2131886209;
        public static int agc_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F = 2131886210;
        public static int agc_5B1EF301F6E8D26793B9699E972C1FE3B4563543360C2A380F9C42CED9967B7B = 2131886211;
        public static int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 2131886212;
        public static int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 2131886213;
        public static int agc_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 2131886214;
        public static int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 2131886215;
        public static int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 2131886216;
        public static int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 2131886217;
        public static int agc_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 = 2131886218;
        public static int agc_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952 = 2131886219;
        public static int agc_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD = 2131886220;
        public static int agc_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 = 2131886221;
        public static int agc_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 2131886222;
        public static int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 2131886223;
        public static int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 2131886224;
        public static int agc_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA = 2131886225;
        public static int agc_921057513A7C8EA60A9AB168E9BE65F5A2A40F47A2725FF4CDDC8793353BD4D3 = 2131886226;
        public static int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 2131886227;
        public static int agc_9DC49C8F80976A4BBF66BAEB9E45411D48B9FF330496D999644E7835EBBC949C = 2131886228;
        public static int agc_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19 = 2131886229;
        public static int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 2131886230;
        public static int agc_B27AF20A9C5C1AF5C9321B038A090D4201968080E00BC532C796B6B908962865 = 2131886231;
        public static int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 2131886232;
        public static int agc_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E = 2131886233;
        public static int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC = 2131886234;
        public static int agc_BBDF9F0726A01601D4E4BF9E72773A433618FB3F7514B54A33FF474E7DAB506D = 2131886235;
        public static int agc_BC901C8B36CDC03EBB04723478E129DF780D638FD72D54B370EA8D3B66E0F004 = 2131886236;
        public static int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 2131886237;
        public static int agc_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E = 2131886238;
        public static int agc_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 = 2131886239;
        public static int agc_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB = 2131886240;
        public static int agc_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 = 2131886241;
        public static int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F = 2131886242;
        public static int agc_E0F2A5F770721323CD9E494601CD2DD641D0544D4AD53BF2F693C48164005168 = 2131886243;
        public static int agc_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 2131886244;
        public static int agc_EE001E9D3CDF6CA23C0A5C2EBFBC2CBC03C17F2BF79DC1B5241B449FE461874D = 2131886245;
        public static int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 = 2131886246;
        public static int agc_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862 = 2131886247;
        public static int agc_FD0DD1D94F57432D9B43A79F2E139F3DEFAF32FD2DEAB955F17285863E78F8A5 = 2131886248;
        public static int agc_plugin_02CAC09AC82718922B7A47188A3EF7CB928CA8D0EBE456FE3A763223DC25E33E = 2131886249;
        public static int agc_plugin_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 2131886250;
        public static int agc_plugin_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 = 2131886251;
        public static int agc_plugin_0DC3A56C1AC03D404A409264B0AED075A38F9EB082F5057704EA33D4B5B9B9C9 = 2131886252;
        public static int agc_plugin_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 2131886253;
        public static int agc_plugin_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 2131886254;
        public static int agc_plugin_20C39C427C0DC45EDDE623F1961B39EF8692D82E13D5C53E83B87FE9C2545BE3 = 2131886255;
        public static int agc_plugin_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 2131886256;
        public static int agc_plugin_346F273384FE025F17324187A93E7E3BFB08DD081290E00F942EE066625A31DD = 2131886257;
        public static int agc_plugin_35623988AD86DCDA34F1257D6E93F34177702C6302115D897E60D38E0816CD35 = 2131886258;
        public static int agc_plugin_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 2131886259;
        public static int agc_plugin_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 = 2131886260;
        public static int agc_plugin_3FC6CD8093B4922272D7E36E11F6576A13C3767B8DFE7E7C806E0B096B233E18 = 2131886261;
        public static int agc_plugin_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 2131886262;
        public static int agc_plugin_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 2131886263;
        public static int agc_plugin_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 = 2131886264;
        public static int agc_plugin_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB = 2131886265;
        public static int agc_plugin_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 2131886266;
        public static int agc_plugin_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 2131886267;
        public static int agc_plugin_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B = 2131886268;
        public static int agc_plugin_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F = 2131886269;
        public static int agc_plugin_5B1EF301F6E8D26793B9699E972C1FE3B4563543360C2A380F9C42CED9967B7B = 2131886270;
        public static int agc_plugin_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 2131886271;
        public static int agc_plugin_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 2131886272;
        public static int agc_plugin_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 2131886273;
        public static int agc_plugin_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 2131886274;
        public static int agc_plugin_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 2131886275;
        public static int agc_plugin_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 2131886276;
        public static int agc_plugin_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 = 2131886277;
        public static int agc_plugin_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952 = 2131886278;
        public static int agc_plugin_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD = 2131886279;
        public static int agc_plugin_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 = 2131886280;
        public static int agc_plugin_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 2131886281;
        public static int agc_plugin_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 2131886282;
        public static int agc_plugin_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 2131886283;
        public static int agc_plugin_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA = 2131886284;
        public static int agc_plugin_921057513A7C8EA60A9AB168E9BE65F5A2A40F47A2725FF4CDDC8793353BD4D3 = 2131886285;
        public static int agc_plugin_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 2131886286;
        public static int agc_plugin_9DC49C8F80976A4BBF66BAEB9E45411D48B9FF330496D999644E7835EBBC949C = 2131886287;
        public static int agc_plugin_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19 = 2131886288;
        public static int agc_plugin_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 2131886289;
        public static int agc_plugin_B27AF20A9C5C1AF5C9321B038A090D4201968080E00BC532C796B6B908962865 = 2131886290;
        public static int agc_plugin_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 2131886291;
        public static int agc_plugin_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E = 2131886292;
        public static int agc_plugin_BBDF9F0726A01601D4E4BF9E72773A433618FB3F7514B54A33FF474E7DAB506D = 2131886293;
        public static int agc_plugin_BC901C8B36CDC03EBB04723478E129DF780D638FD72D54B370EA8D3B66E0F004 = 2131886294;
        public static int agc_plugin_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 2131886295;
        public static int agc_plugin_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E = 2131886296;
        public static int agc_plugin_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 = 2131886297;
        public static int agc_plugin_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB = 2131886298;
        public static int agc_plugin_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 = 2131886299;
        public static int agc_plugin_DA2F073E06F78938166F247273729DFE465BF7E46105C13CE7CC651047BF0CA4 = 2131886300;
        public static int agc_plugin_E0F2A5F770721323CD9E494601CD2DD641D0544D4AD53BF2F693C48164005168 = 2131886301;
        public static int agc_plugin_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 2131886302;
        public static int agc_plugin_EE001E9D3CDF6CA23C0A5C2EBFBC2CBC03C17F2BF79DC1B5241B449FE461874D = 2131886303;
        public static int agc_plugin_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862 = 2131886304;
        public static int agc_plugin_FD0DD1D94F57432D9B43A79F2E139F3DEFAF32FD2DEAB955F17285863E78F8A5 = 2131886305;
        public static int app_desc = 2131886350;
        public static int app_name = 2131886351;
        public static int dialog_ok = 2131886500;
        public static int navigation_bar_color_enable = 2131886684;

        public static int notification_channel_vibrator_service = 2131886687;
        public static int notification_channel_vibrator_service_running = 2131886688;
        public static int policy_dialog_agree = 2131886719;
        public static int policy_dialog_cancel = 2131886720;
        public static int policy_dialog_content_1 = 2131886721;
        public static int policy_dialog_content_2 = 2131886722;
        public static int policy_dialog_content_3 = 2131886723;

        public static int policy_dialog_content_and = 2131886724;
        public static int policy_dialog_content_end = 2131886725;
        public static int policy_dialog_title = 2131886726;
        public static int setting_push_switch_layout_visible = 2131886773;
        public static int setting_recommend_kuaidi = 2131886774;
        public static int setting_recommend_muyu = 2131886775;
        public static int social_weixin_appid = 2131886817;
        public static int social_weixin_appsecret = 2131886818;
        public static int social_weixin_miniapp_ghid = 2131886819;
        public static int tips_error_no_data = 2131886845;
        public static int title_acceleration = 2131886885;

        public static int title_acceleration_X = 2131886886;
        public static int title_acceleration_Y = 2131886887;
        public static int title_acceleration_Z = 2131886888;
        public static int title_acceleration_rms = 2131886889;
        public static int title_acceleration_xyz = 2131886890;
        public static int title_alarms_qty = 2131886891;
        public static int title_amplitude = 2131886892;
        public static int title_amplitude_X = 2131886893;
        public static int title_amplitude_Y = 2131886894;
        public static int title_amplitude_Z = 2131886895;
        public static int title_amplitude_real_time = 2131886896;
        public static int title_amplitude_rms = 2131886897;
        public static int title_amplitude_xyz = 2131886898;
        public static int title_button_max_point = 2131886899;
        public static int title_button_start_test = 2131886900;
        public static int title_button_system_setting = 2131886901;
        public static int title_button_unlock_original_data = 2131886902;
        public static int title_button_user_mine = 2131886903;
        public static int title_jump_full_scrren_dialog_content = 2131886904;

        public static int title_jump_full_scrren_dialog_ok = 2131886905;
        public static int title_jump_full_scrren_dialog_title = 2131886906;
        public static int title_max_point = 2131886907;
        public static int title_point_number_dialog_content = 2131886908;
        public static int title_policy_unagree = 2131886909;
        public static int title_see_acceleration_dialog_content = 2131886910;
        public static int title_untitled = 2131886911;
        public static int toll_vibrator_x = 2131886912;
        public static int toll_vibrator_y = 2131886913;
        public static int toll_vibrator_z = 2131886914;
        public static int tool_activity_vibrator_detail = 2131886915;
        public static int tool_vibrator = 2131886917;
        public static int tool_vibrator_average = 2131886918;
        public static int tool_vibrator_btn_list = 2131886919;
        public static int tool_vibrator_btn_setting = 2131886920;
        public static int tool_vibrator_history_delete_warn = 2131886921;
        public static int tool_vibrator_history_format = 2131886922;
        public static int tool_vibrator_history_save_success = 2131886923;
        public static int tool_vibrator_history_setting = 2131886924;
        public static int tool_vibrator_history_setting_alarm_val = 2131886925;
        public static int tool_vibrator_history_title = 2131886926;
        public static int tool_vibrator_max = 2131886927;
        public static int tool_vibrator_no_accelerometer = 2131886928;
        public static int tool_vibrator_no_data = 2131886929;
        public static int tool_vibrator_rate_title = 2131886930;
        public static int tool_vibrator_running = 2131886931;

        public static int tool_vibrator_value_title = 2131886932;
    }

    public static final class style {
        private style() {
        }

        public static int BottomSheetDialogStyle = 2131951906;
        public static int Theme_VibrateMonitor = 2131952333;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] DashboardView = {
                16842901, 16843087, 2130968653, 2130968757, 2130969014, 2130969377, 2130969465, 2130969513,
                2130969514, 2130969639, 2130969640, 2130969812, 2130969861, 2130969862, 2130969863, 2130969922
        };
        public static int DashboardView_android_text = 0x00000001;
        public static int DashboardView_android_textSize = 0x00000000;
        public static int DashboardView_backgroundColor = 0x00000002;
        public static int DashboardView_centerCircleColor = 0x00000003;
        public static int DashboardView_endProgressColor = 0x00000004;
        public static int DashboardView_maxNumber = 0x00000005;
        public static int DashboardView_padding = 0x00000006;
        public static int DashboardView_progressColor = 0x00000007;
        public static int DashboardView_progressStrokeWidth = 0x00000008;
        public static int DashboardView_startNumber = 0x00000009;
        public static int DashboardView_startProgressColor = 0x0000000a;
        public static int DashboardView_textColor = 0x0000000b;
        public static int DashboardView_tikeStrArray = 0x0000000c;
        public static int DashboardView_tikeStrColor = 0x0000000d;
        public static int DashboardView_tikeStrSize = 0x0000000e;
        public static int DashboardView_unit = 0x0000000f;
    }
}

package com.example.bxwphone;

public final class R {
	public static final class attr {
	}

	public static final class color {
		public static final int alpha_00 = 2130968584;
		public static final int background = 2130968588;
		public static final int black = 2130968581;
		public static final int blue = 2130968580;
		public static final int blue_custom = 2130968591;
		public static final int darkgray = 2130968590;
		public static final int gray = 2130968585;
		public static final int light_orange = 2130968583;
		public static final int lucensy = 2130968577;
		public static final int orange = 2130968579;
		public static final int red = 2130968587;
		public static final int ss = 2130968592;
		public static final int ss_bg = 2130968593;
		public static final int trans = 2130968586;
		public static final int translucency = 2130968578;
		public static final int transparent = 2130968582;
		public static final int transparent_background = 2130968589;
		public static final int white = 2130968576;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 2131034112;
		public static final int activity_vertical_margin = 2131034113;
		public static final int bottom_tab_font_size = 2131034116;
		public static final int bottom_tab_padding_drawable = 2131034114;
		public static final int bottom_tab_padding_up = 2131034115;
	}

	public static final class drawable {
		public static final int bj = 2130837504;
		public static final int btn_style_green = 2130837505;
		public static final int btn_style_one_disabled = 2130837506;
		public static final int btn_style_one_focused = 2130837507;
		public static final int btn_style_one_normal = 2130837508;
		public static final int btn_style_one_pressed = 2130837509;
		public static final int copyright = 2130837510;
		public static final int d1 = 2130837511;
		public static final int d2 = 2130837512;
		public static final int grouplist_item_bg_normal = 2130837513;
		public static final int home_btn_bg = 2130837514;
		public static final int home_btn_bg_d = 2130837515;
		public static final int home_btn_bg_n = 2130837516;
		public static final int home_btn_bg_s = 2130837517;
		public static final int ic_action_search = 2130837518;
		public static final int ic_launcher = 2130837519;
		public static final int icon = 2130837520;
		public static final int icon_1_n = 2130837521;
		public static final int icon_2_n = 2130837522;
		public static final int icon_3_n = 2130837523;
		public static final int icon_4_n = 2130837524;
		public static final int icon_5_n = 2130837525;
		public static final int load = 2130837526;
		public static final int loading = 2130837527;
		public static final int loading_bg = 2130837528;
		public static final int logo = 2130837529;
		public static final int maintab_toolbar_bg = 2130837530;
		public static final int microphone = 2130837531;
		public static final int renren_sdk_pay_repair_btn_down = 2130837532;
		public static final int search = 2130837533;
		public static final int search_index_style = 2130837534;
		public static final int splash = 2130837535;
		public static final int transparent = 2130837536;
	}

	public static final class id {
		public static final int LinearLayout01 = 2131296294;
		public static final int action_settings = 2131296299;
		public static final int editText1 = 2131296285;
		public static final int iv_image = 2131296298;
		public static final int jz = 2131296277;
		public static final int jz1 = 2131296276;
		public static final int listView1 = 2131296279;
		public static final int list_image = 2131296262;
		public static final int list_image1 = 2131296265;
		public static final int list_image2 = 2131296286;
		public static final int list_text = 2131296280;
		public static final int list_textt = 2131296291;
		public static final int list_txt = 2131296264;
		public static final int list_txt1 = 2131296266;
		public static final int list_txt10 = 2131296272;
		public static final int list_txt11 = 2131296288;
		public static final int list_txt12 = 2131296289;
		public static final int list_txt123 = 2131296263;
		public static final int list_txt13 = 2131296290;
		public static final int list_txt2 = 2131296267;
		public static final int list_txt3 = 2131296268;
		public static final int list_txt4 = 2131296269;
		public static final int list_txt5 = 2131296270;
		public static final int list_txt6 = 2131296271;
		public static final int list_txt7 = 2131296273;
		public static final int list_txt8 = 2131296274;
		public static final int list_txt9 = 2131296275;
		public static final int list_txxt = 2131296281;
		public static final int list_txxxt1 = 2131296282;
		public static final int list_txxxt2 = 2131296283;
		public static final int list_txxxt3 = 2131296284;
		public static final int main_tab = 2131296256;
		public static final int mian = 2131296296;
		public static final int nr_t = 2131296292;
		public static final int progressBar1 = 2131296278;
		public static final int radio_button0 = 2131296257;
		public static final int radio_button1 = 2131296258;
		public static final int radio_button2 = 2131296259;
		public static final int radio_button3 = 2131296260;
		public static final int radio_button4 = 2131296261;
		public static final int scrollView1 = 2131296287;
		public static final int update_progress = 2131296293;
		public static final int vp_contains = 2131296297;
		public static final int wordpress_logo = 2131296295;
	}

	public static final class layout {
		public static final int footer = 2130903040;
		public static final int gywm = 2130903041;
		public static final int jz = 2130903042;
		public static final int list = 2130903043;
		public static final int list_item = 2130903044;
		public static final int list_items = 2130903045;
		public static final int main = 2130903046;
		public static final int search = 2130903047;
		public static final int search_index = 2130903048;
		public static final int search_list = 2130903049;
		public static final int show = 2130903050;
		public static final int softupdate_progress = 2130903051;
		public static final int splashscreen = 2130903052;
		public static final int viewpager = 2130903053;
	}

	public static final class menu {
		public static final int main = 2131230720;
	}

	public static final class string {
		public static final int action_settings = 2131099649;
		public static final int app_name = 2131099648;
		public static final int frag_1 = 2131099696;
		public static final int frag_2 = 2131099697;
		public static final int frag_3 = 2131099698;
		public static final int hello_world = 2131099650;
		public static final int main_home = 2131099651;
		public static final int main_my_info = 2131099653;
		public static final int main_news = 2131099652;
		public static final int menu_search = 2131099654;
		public static final int more = 2131099655;
		public static final int nr_end = 2131099658;
		public static final int nr_title = 2131099656;
		public static final int search_title = 2131099657;
		public static final int search_wm_t1 = 2131099684;
		public static final int search_wm_t2 = 2131099685;
		public static final int search_wm_title = 2131099670;
		public static final int search_wm_title1 = 2131099671;
		public static final int search_wm_title10 = 2131099677;
		public static final int search_wm_title11 = 2131099681;
		public static final int search_wm_title12 = 2131099682;
		public static final int search_wm_title13 = 2131099683;
		public static final int search_wm_title2 = 2131099672;
		public static final int search_wm_title3 = 2131099673;
		public static final int search_wm_title4 = 2131099674;
		public static final int search_wm_title5 = 2131099675;
		public static final int search_wm_title6 = 2131099676;
		public static final int search_wm_title7 = 2131099678;
		public static final int search_wm_title8 = 2131099679;
		public static final int search_wm_title9 = 2131099680;
		public static final int soft_update_cancel = 2131099692;
		public static final int soft_update_info = 2131099688;
		public static final int soft_update_later = 2131099690;
		public static final int soft_update_no = 2131099686;
		public static final int soft_update_title = 2131099687;
		public static final int soft_update_updatebtn = 2131099689;
		public static final int soft_updating = 2131099691;
		public static final int tab_1 = 2131099693;
		public static final int tab_2 = 2131099694;
		public static final int tab_3 = 2131099695;
		public static final int wm_title = 2131099659;
		public static final int wm_title1 = 2131099660;
		public static final int wm_title10 = 2131099666;
		public static final int wm_title2 = 2131099661;
		public static final int wm_title3 = 2131099662;
		public static final int wm_title4 = 2131099663;
		public static final int wm_title5 = 2131099664;
		public static final int wm_title6 = 2131099665;
		public static final int wm_title7 = 2131099667;
		public static final int wm_title8 = 2131099668;
		public static final int wm_title9 = 2131099669;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131165184;
		public static final int AppTheme = 2131165186;
		public static final int MyDialogStyle = 2131165188;
		public static final int Transparent = 2131165185;
		public static final int main_tab_bottom = 2131165187;
	}
}

package com.talrovio.module.tool;

public final class R {
	private R() {
	}

	public static final class anim {
		private anim() {
		}

		public static final int privacy_bottom_in = 0x7f010010;
		public static final int privacy_bottom_out = 0x7f010011;
	}

	public static final class color {
		private color() {
		}

		public static final int color_0069FF = 0x7f020000;
		public static final int color_00ffffff = 0x7f020001;
		public static final int color_333333 = 0x7f020002;
		public static final int color_eaeaea = 0x7f020003;
		public static final int color_ffffff = 0x7f020004;
	}

	public static final class dimen {
		private dimen() {
		}

		public static final int common_dimen_dp1 = 0x7f030000;
		public static final int common_dimen_dp13 = 0x7f030001;
		public static final int common_dimen_dp150 = 0x7f030002;
		public static final int common_dimen_dp20 = 0x7f030003;
		public static final int common_dimen_dp35 = 0x7f030004;
		public static final int common_dimen_dp4 = 0x7f030005;
		public static final int common_dimen_dp57 = 0x7f030006;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int background_short = 0x7f040000;
		public static final int btn_reload = 0x7f040001;
		public static final int btn_short_dark = 0x7f040002;
		public static final int btn_short_light = 0x7f040003;
		public static final int love_guest_return = 0x7f040058;
		public static final int onesdk_web_close = 0x7f040067;
		public static final int shape_agree = 0x7f040072;
		public static final int shape_cancel = 0x7f040073;
		public static final int shape_ensure_user_pri = 0x7f040074;
		public static final int shape_user_protocol = 0x7f040075;
		public static final int sv_bar_privacy = 0x7f040076;
		public static final int tip_loginning = 0x7f040077;
	}

	public static final class id {
		private id() {
		}

		public static final int bcore_webAv_wv = 0x7f050004;
		public static final int bnt_exit = 0x7f050005;
		public static final int bnt_read = 0x7f050006;
		public static final int iv_back = 0x7f050027;
		public static final int iv_loading = 0x7f050028;
		public static final int ll_back = 0x7f050030;
		public static final int ll_content = 0x7f050031;
		public static final int ll_verify = 0x7f050032;
		public static final int sv_privacy = 0x7f05005c;
		public static final int tv_verify_content = 0x7f050066;
		public static final int view_top = 0x7f05006c;
		public static final int vv_loading = 0x7f05006f;
	}

	public static final class layout {
		private layout() {
		}

		public static final int dialog_ensure_user_privacy = 0x7f060000;
		public static final int dialog_loading = 0x7f060001;
		public static final int dialog_privacy_sv = 0x7f060002;
		public static final int lovesdk_verify_view = 0x7f060014;
		public static final int onesdk_splashview = 0x7f06001d;
		public static final int onesdk_webview_activity = 0x7f06001e;
	}

	public static final class string {
		private string() {
		}

		public static final int agree_enter = 0x7f080005;
		public static final int cancel = 0x7f080007;
		public static final int certify_btn = 0x7f080008;
		public static final int certify_id_tip = 0x7f080009;
		public static final int certify_name_tip = 0x7f08000a;
		public static final int certify_success = 0x7f08000b;
		public static final int certify_tip = 0x7f08000e;
		public static final int certify_title = 0x7f08000f;
		public static final int com_failed_try_again = 0x7f080010;
		public static final int conf_certify = 0x7f080011;
		public static final int confirm = 0x7f080012;
		public static final int exit_certify = 0x7f080013;
		public static final int login_failed_contact_customer = 0x7f080028;
		public static final int logout = 0x7f080029;
		public static final int network_week_try_again = 0x7f080045;
		public static final int not_agree = 0x7f080046;
		public static final int pay_failed_not_real_name = 0x7f080047;
		public static final int quit = 0x7f080048;
		public static final int reload = 0x7f080050;
		public static final int sure_logout = 0x7f080051;
		public static final int sure_quit_game = 0x7f080052;
		public static final int user_privacy_policy = 0x7f080054;
		public static final int user_privacy_policy_content = 0x7f080055;
	}

	public static final class style {
		private style() {
		}
		public static final int privacy_dialog = 0x7f090009;
		public static final int update_privacy = 0x7f09000a;
	}
}

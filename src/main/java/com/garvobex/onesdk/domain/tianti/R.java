package com.garvobex.onesdk.domain.tianti;

/**
 * Auto-generated file. DO NOT MODIFY!!!
 */
public final class R {
	private  R() {
	}

	public static final class array {
		private  array() {
		}

		public static final int debugHostMap = 0x7f030007;

		public static final int debugHostMap_appcode = 0x7f030008;

		public static final int debugHostMap_appcode_backup = 0x7f030009;

		public static final int debugHostMap_backup = 0x7f03000a;

		public static final int releaseHostMap = 0x7f03002c;

		public static final int releaseHostMap_appcode = 0x7f03002d;

		public static final int releaseHostMap_appcode_backup = 0x7f03002e;

		public static final int releaseHostMap_backup = 0x7f03002f;

		public static final int zcTestMap = 0x7f03004e;
	}

	public static final class string {
		private  string() {
		}

		public static final int bt_ai_customer_web_url_debug = 0x7f10003c;

		public static final int bt_ai_customer_web_url_release = 0x7f10003d;

		public static final int bt_logan_server_url_release = 0x7f100058;

		public static final int bt_logan_server_url_test = 0x7f100059;

		public static final int bt_netkit_server_url = 0x7f100066;

		public static final int bt_policy_privacy_url = 0x7f1000a7;

		public static final int bt_policy_privacy_url_debug = 0x7f1000a8;

		public static final int bt_policy_privacy_url_platform = 0x7f1000a9;

		public static final int bt_policy_privacy_url_platform_debug = 0x7f1000aa;

		public static final int bt_policy_protocol_url = 0x7f1000ad;

		public static final int bt_policy_protocol_url_debug = 0x7f1000ae;

		public static final int bt_policy_protocol_url_platform = 0x7f1000af;

		public static final int bt_policy_protocol_url_platform_debug = 0x7f1000b0;

		public static final int bt_revision_web_url_forget_pwd = 0x7f1000e6;

		public static final int bt_revision_web_url_user_center = 0x7f1000e7;

		public static final int bt_track_old_url_debug = 0x7f1000ec;

		public static final int bt_track_old_url_release = 0x7f1000ed;

		public static final int bt_track_url_debug = 0x7f1000ee;

		public static final int bt_track_url_release = 0x7f1000ef;

		public static final int canary_debug = 0x7f1000f2;

		public static final int canary_release = 0x7f1000f3;

		public static final int revision_account_debug = 0x7f10013a;

		public static final int revision_account_release = 0x7f10013b;
	}

}

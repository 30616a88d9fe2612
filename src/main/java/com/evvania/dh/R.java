package com.evvania.dh;

public final class R {
	public static final class attr {
	}
	public static final class drawable {
		public static final int button=0x7f020000;
		public static final int button_disable_png=0x7f020001;
		public static final int button_hover_png=0x7f020002;
		public static final int button_png=0x7f020003;
		public static final int button_press_png=0x7f020004;
		public static final int gradient_bkg=0x7f020005;
		public static final int hdr=0x7f020006;
		public static final int ic_launcher=0x7f020007;
		public static final int ico_about_20=0x7f020008;
		public static final int ico_help_20=0x7f020009;
		public static final int ico_kes_deployment=0x7f02000a;
		public static final int ico_message_30=0x7f02000b;
		public static final int ico_params_20=0x7f02000c;
		public static final int ico_sms_20=0x7f02000d;
		public static final int ico_sync_20=0x7f02000e;
		public static final int ico_update_running_30=0x7f02000f;
		public static final int kms_progress_bar=0x7f020010;
		public static final int kms_progress_bar_inner_png=0x7f020011;
		public static final int kms_progress_bar_png=0x7f020012;
		public static final int kmsdialog=0x7f020013;
		public static final int number_list_header=0x7f020014;
		public static final int title_smssu=0x7f020015;
		public static final int white_separator=0x7f020016;
	}
	public static final class layout {
		public static final int about=0x7f030000;
		public static final int help_layout=0x7f030001;
		public static final int list_item=0x7f030002;
		public static final int main=0x7f030003;
		public static final int number_list=0x7f030004;
		public static final int sync=0x7f030005;
		public static final int sync_params_dialog=0x7f030006;
	}
	public static final class raw {
		public static final int app_update_code=0x7f040000;
		public static final int dh_main=0x7f040001;
	}
	public static final class color {
		public static final int sms_send_status_default=0x7f050003;
		public static final int sms_send_status_delivered=0x7f050000;
		public static final int sms_send_status_error=0x7f050002;
		public static final int sms_send_status_unknown=0x7f050001;
	}
	public static final class string {
		public static final int about=0x7f060011;
		public static final int app_name=0x7f060000;
		public static final int app_name_short=0x7f060001;
		public static final int enter_sync_params=0x7f060005;
		public static final int group_list_empty_sms_label=0x7f06001c;
		public static final int help=0x7f060010;
		public static final int host_hint=0x7f060006;
		public static final int invalid_host=0x7f060009;
		public static final int invalid_port=0x7f060008;
		public static final int number_list_header=0x7f060015;
		public static final int port_hint=0x7f060007;
		public static final int resend=0x7f060016;
		public static final int sending_error=0x7f06000e;
		public static final int sending_in_progress=0x7f06000d;
		public static final int sms_status_delivered=0x7f06001a;
		public static final int sms_status_error=0x7f06001b;
		public static final int sms_status_not_yet_send=0x7f060018;
		public static final int sms_status_sent_wait_for_delivery=0x7f060019;
		public static final int sms_status_unknown=0x7f060017;
		public static final int str_about_close_button=0x7f060022;
		public static final int str_about_title=0x7f06001e;
		public static final int str_app_copyright=0x7f060021;
		public static final int str_app_description=0x7f060020;
		public static final int str_app_version=0x7f06001f;
		public static final int str_libadminkit_error_connection_certificate_installation_failed=0x7f060028;
		public static final int str_libadminkit_error_connection_command_processing_failed=0x7f060029;
		public static final int str_libadminkit_error_connection_connection_failed=0x7f060027;
		public static final int str_libadminkit_error_connection_http_protocol_failed=0x7f06002f;
		public static final int str_libadminkit_error_connection_invalid_ssl_key=0x7f06002c;
		public static final int str_libadminkit_error_connection_invalid_url=0x7f06002a;
		public static final int str_libadminkit_error_connection_peer_not_verified=0x7f06002d;
		public static final int str_libadminkit_error_connection_request_to_server_failed=0x7f060031;
		public static final int str_libadminkit_error_connection_ssl_handshake_failed=0x7f06002b;
		public static final int str_libadminkit_error_connection_ssl_protocol_failed=0x7f06002e;
		public static final int str_libadminkit_error_connection_sync_settings_not_defined=0x7f060032;
		public static final int str_libadminkit_error_connection_tcp_problem=0x7f060026;
		public static final int str_libadminkit_error_connection_timeout=0x7f060024;
		public static final int str_libadminkit_error_connection_unexpected_response=0x7f060030;
		public static final int str_libadminkit_error_connection_unknown_host=0x7f060025;
		public static final int str_libadminkit_error_sync_status_error=0x7f060023;
		public static final int sync_and_send=0x7f060002;
		public static final int sync_dialog_title=0x7f06000a;
		public static final int sync_error=0x7f06000c;
		public static final int sync_in_progress=0x7f06000b;
		public static final int sync_params=0x7f06000f;
		public static final int view_list=0x7f060003;
		public static final int view_list_empty_toast_text=0x7f060012;
		public static final int view_text=0x7f060004;
		public static final int waiting_for_sms_group_sending=0x7f06001d;
		public static final int enter_sync_params_toast_text=0x7f060013;
		public static final int group_list_header=0x7f060014;
	}
	public static final class array {
		public static final int sync_periods=0x7f070000;
	}
	public static final class style {
		public static final int KMSDialog=0x7f080001;
		public static final int KMSDialogBtn=0x7f080000;
		public static final int KMSProgressBar=0x7f080002;
		public static final int SpinnerItem=0x7f080003;
		public static final int SpinnerItem_DropDownItem=0x7f080004;
	}
	public static final class id {
		public static final int HelpBtnLayout=0x7f090012;
		public static final int ImageView01=0x7f090002;	
		public static final int LinearLayout01=0x7f09000e;
		public static final int LinearLayout02=0x7f090003;
		public static final int LinearLayout04=0x7f090000;
		public static final int LinearLayout05=0x7f09000a;
		public static final int TextView01=0x7f090005;
		public static final int TextView02=0x7f090006;
		public static final int TextView04=0x7f090008;
		public static final int TextView05=0x7f090009;
		public static final int WebView01=0x7f09000c;
		public static final int about_close=0x7f09000b;
		public static final int aboutButton=0x7f090016;
		public static final int dialog_cancel=0x7f090024;
		public static final int dialog_error=0x7f09001f;
		public static final int dialog_ok=0x7f090023;
		public static final int header=0x7f090001;
		public static final int helpButton=0x7f090015;
		public static final int host=0x7f090020;
		public static final int main_text=0x7f09000f;
		public static final int message_icon=0x7f09000d;
		public static final int number_list=0x7f090018;
		public static final int number_list_header=0x7f090017;
		public static final int port=0x7f090021;
		public static final int resend_button=0x7f090019;
		public static final int root=0x7f090011;
		public static final int sub_text=0x7f090010;
		public static final int sync_button=0x7f09001e;
		public static final int sync_message=0x7f09001b;
		public static final int sync_period=0x7f090022;
		public static final int sync_progress=0x7f09001c;
		public static final int sync_status=0x7f09001d;
		public static final int sync_title=0x7f09001a;
		public static final int syncParametersButton=0x7f090014;
		public static final int title1=0x7f090004;
		public static final int version=0x7f090007;
		public static final int viewListButton=0x7f090013;
	}
}

package com.iqiyi.video.download;

public final class R {

    private R() {
        super();
    }

    public static final class drawable {

        private drawable() {
            super();
        }

        public static final int phone_download_common_h_default = 0x7f0809ad;

        public static final int phone_download_notification_icon = 0x7f0809ae;

        public static final int phone_download_notification_small_icon = 0x7f0809af;

        public static final int phone_download_progress_bg_green = 0x7f0809b0;

        public static final int qiyi_sdk_qiyi_icon = 0x7f080e2f;
    }

    public static final class string {

        private string() {
            super();
        }

        public static final int dlv_notification_finish_click = 0x7f1102af;

        public static final int dlv_notification_finish_vip = 0x7f1102b0;

        public static final int download_network_change_other_to_wifi = 0x7f1102e1;

        public static final int download_notification_channel_download_finish = 0x7f1102e5;

        public static final int download_notification_channel_downloading = 0x7f1102e6;

        public static final int download_notification_channel_environment = 0x7f1102e7;

        public static final int download_notification_channel_group_name = 0x7f1102e8;

        public static final int download_pause_download_not_under_wifi = 0x7f1102ea;

        public static final int phone_download_auto_success = 0x7f110611;

        public static final int phone_download_notification_downloading = 0x7f11063c;

        public static final int phone_download_notification_error = 0x7f11063d;

        public static final int phone_download_notification_finish = 0x7f11063e;

        public static final int phone_download_notification_loading_content = 0x7f11063f;

        public static final int phone_download_notification_no_net = 0x7f110640;

        public static final int phone_download_notification_no_net_content = 0x7f110641;

        public static final int phone_download_notification_start = 0x7f110642;

        public static final int phone_download_scard_not_available_notification = 0x7f11064d;

        public static final int phone_download_scard_not_available_toast = 0x7f11064e;

        public static final int phone_download_toast_pause_download_not_under_wifi = 0x7f11065b;

        public static final int phone_download_toast_pause_download_not_under_wifi_title = 0x7f11065c;
    }
}

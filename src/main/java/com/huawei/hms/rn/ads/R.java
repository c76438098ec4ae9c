package com.huawei.hms.rn.ads;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int default_slogan = 2131230963;

        public static int ic_launcher = 2131231171;

        public static int native_button_rounded_corners_shape = 2131231511;

        public static int native_flag_rounded_corners_shape = 2131231512;

        private drawable() {
        }
    }

    public static final class layout {
        public static int activity_splash = 2131558430;

        public static int activity_video_player = 2131558431;

        public static int button_layout = 2131558437;

        public static int media_view = 2131558563;

        public static int native_small_template = 2131558618;

        public static int native_video_template = 2131558619;

        public static int vast_template = 2131558663;

        private layout() {
        }
    }

    public static final class id {
        public static int ad_call_to_action = 2131361876;

        public static int ad_call_to_actionx = 2131361877;

        public static int ad_description = 2131361879;

        public static int ad_flag = 2131361880;

        public static int ad_media = 2131361884;

        public static int ad_source = 2131361887;

        public static int ad_title = 2131361888;

        public static int background = 2131361926;

        public static int center_view = 2131361992;

        public static int cl_content = 2131361999;

        public static int demo_bt_detail = 2131362063;

        public static int demo_bt_full_screen = 2131362064;

        public static int demo_bt_play = 2131362065;

        public static int demo_bt_voice = 2131362066;

        public static int fl_linear_ad = 2131362208;

        public static int image_logo = 2131362350;

        public static int left_bottom_view = 2131362377;

        public static int logo = 2131362392;

        public static int media_view_container = 2131362425;

        public static int media_view_id = 2131362426;

        public static int native_small_view = 2131362525;

        public static int native_video_view = 2131362526;

        public static int progress = 2131362608;

        public static int right_bottom_view = 2131362626;

        public static int splash_ad_view = 2131362705;

        public static int text_copyright = 2131362768;

        public static int text_logo = 2131362773;

        private id() {
        }
    }

    public static final class string {
        public static int demo_bt_play_video = 2131951802;

        public static int demo_custom_ad_detail = 2131951803;

        public static int demo_custom_full_screen = 2131951804;

        public static int demo_custom_view_voice = 2131951805;

        private string() {
        }
    }
}

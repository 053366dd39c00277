package com.dravatia.xiaoliaoleyuan;

public final class R {

    public static final class color {
        public static int black = 2131034145;
        public static int purple_200 = 2131034736;
        public static int purple_500 = 2131034737;
        public static int purple_700 = 2131034738;
        public static int teal_200 = 2131034751;
        public static int teal_700 = 2131034752;
        public static int white = 2131034755;

        private color() {
        }
    }

    public static final class drawable {
        public static int barhome = 2131165306;
        public static int barhome_fill = 2131165307;
        public static int barme = 2131165308;
        public static int barme_fill = 2131165309;
        public static int category_detail = 2131165318;
        public static int ci = 2131165319;
        public static int circle_background = 2131165320;
        public static int detail_photo = 2131165326;
        public static int detail_photo1 = 2131165327;
        public static int fu = 2131165328;
        public static int ge = 2131165329;
        public static int ic_launcher_background = 2131165334;
        public static int ic_launcher_foreground = 2131165335;
        public static int laba = 2131165344;
        public static int logo = 2131165345;
        public static int p1 = 2131165417;
        public static int p11 = 2131165418;
        public static int p12 = 2131165419;
        public static int p13 = 2131165420;
        public static int p14 = 2131165421;
        public static int p15 = 2131165422;
        public static int p16 = 2131165423;
        public static int p17 = 2131165424;
        public static int p2 = 2131165425;
        public static int p3 = 2131165426;
        public static int p5 = 2131165427;
        public static int p6 = 2131165428;
        public static int p7 = 2131165429;
        public static int p8 = 2131165430;
        public static int p9 = 2131165431;
        public static int shi = 2131165432;
        public static int user_icon1 = 2131165436;
        public static int user_icon2 = 2131165437;
        public static int user_icon3 = 2131165438;
        public static int user_tx = 2131165439;

        private drawable() {
        }
    }

    public static final class id {
        public static int about = 2131230734;
        public static int banner = 2131230802;
        public static int banner_image = 2131230804;
        public static int bottom_navigation = 2131230812;
        public static int btn_play_pause = 2131230814;
        public static int category_ci = 2131230817;
        public static int category_fu = 2131230818;
        public static int category_ge = 2131230819;
        public static int category_shi = 2131230820;
        public static int contact_us = 2131230839;
        public static int end_text = 2131230884;
        public static int fragment_container = 2131230904;
        public static int image_banner = 2131230927;
        public static int marquee_text = 2131230948;
        public static int navigation_home = 2131231013;
        public static int navigation_profile = 2131231014;
        public static int privacy_policy = 2131231042;
        public static int recycler_recommendations = 2131231048;
        public static int recycler_view = 2131231049;
        public static int text_content = 2131231147;
        public static int text_read_count = 2131231151;
        public static int text_read_num = 2131231152;
        public static int text_time = 2131231153;
        public static int text_title = 2131231154;
        public static int user_agreement = 2131231182;
        public static int webView = 2131231191;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_about = 2131427356;
        public static int activity_article_detail = 2131427357;
        public static int activity_category_detail = 2131427358;
        public static int activity_contact_us = 2131427359;
        public static int activity_main = 2131427360;
        public static int activity_splash = 2131427361;
        public static int activity_webview = 2131427362;
        public static int fragment_home = 2131427379;
        public static int fragment_profile = 2131427380;
        public static int item_article = 2131427381;
        public static int item_recommendation = 2131427382;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_navigation_menu = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_id = 2131755036;
        public static int app_name = 2131755037;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_Scdht = 2131821154;
        public static int myToolBarStyle = 2131821638;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
        public static int network_security_config = 2131951618;

        private xml() {
        }
    }

    private R() {
    }
}

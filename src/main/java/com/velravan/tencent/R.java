package com.velravan.tencent;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int ic_qq = 2131165380;
        public static final int ic_qq_zone = 2131165381;
        public static final int ic_wechat = 2131165394;
        public static final int ic_wechat_moment = 2131165395;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int activity_wxentry = 2131361841;

        private layout() {
        }
    }

    public static final class string {
        public static final int qq_app_id = 2131558602;
        public static final int qq_friend = 2131558603;
        public static final int qq_zone = 2131558604;
        public static final int wechat_friend = 2131558682;
        public static final int wechat_moment = 2131558683;
        public static final int wx_app_id = 2131558686;

        private string() {
        }
    }
}

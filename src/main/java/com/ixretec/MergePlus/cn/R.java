package com.ixretec.MergePlus.cn;

public final class R {
    public static final class drawable {
        public static final int app_icon=0x7f010000;
        public static final int ic_launcher=0x7f010001;
        public static final int ic_launcher_background=0x7f010002;
        public static final int ic_launcher_foreground=0x7f010003;
        public static final int ic_launcher_round=0x7f010004;
        public static final int inter_push_textview_border=0x7f010005;
    }
    public static final class id {
        public static final int bannerContainer=0x7f020000;
        public static final int buttonContainer=0x7f020001;
        public static final int closeBanner=0x7f020002;
        public static final int posId=0x7f020003;
        public static final int posIdContainer=0x7f020004;
        public static final int refreshBanner=0x7f020005;
    }
    public static final class layout {
        public static final int activity_banner=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int gdt_app_id=0x7f040001;
        public static final int gdt_banner_pos_id=0x7f040002;
        public static final int gdt_interstitial_pos_id=0x7f040003;
        public static final int gdt_reward_pos_id=0x7f040004;
        public static final int talking_app_id=0x7f040005;
        public static final int talking_channel_id=0x7f040006;
    }
    public static final class style {
        public static final int BaseUnityTheme=0x7f050000;
        public static final int UnityThemeSelector=0x7f050001;
        public static final int UnityThemeSelector_Translucent=0x7f050002;
    }
    public static final class xml {
        public static final int gdt_file_path=0x7f060000;
    }
}

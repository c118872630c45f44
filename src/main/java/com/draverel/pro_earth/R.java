package com.draverel.pro_earth;

public final class R {
    public static final class array {
        public static final int exit_menu = 0x7f090001;
        public static final int lumns_stng = 0x7f090000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f050006;
        public static final int blue_color=0x7f050004;
        public static final int default_screen_bg=0x7f050000;
        public static final int light_gray_header_color=0x7f050003;
        public static final int rounded_container_bg=0x7f050001;
        public static final int rounded_container_border=0x7f050002;
        public static final int white=0x7f050005;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int alert_tones=0x7f020001;
        public static final int bg_image=0x7f020002;
        public static final int bgtoggle=0x7f020003;
        public static final int border=0x7f020004;
        public static final int brght_icon=0x7f020005;
        public static final int checklight=0x7f020006;
        public static final int circlefilled=0x7f020007;
        public static final int codebase=0x7f020008;
        public static final int corcle=0x7f020009;
        public static final int custom_radio_button=0x7f02000a;
        public static final int earth=0x7f02000b;
        public static final int fill=0x7f02000c;
        public static final int ic_launcher=0x7f02000d;
        public static final int logo=0x7f02000e;
        public static final int menu=0x7f02000f;
        public static final int no=0x7f020010;
        public static final int off_button=0x7f020011;
        public static final int ok=0x7f020012;
        public static final int on_button=0x7f020013;
        public static final int pledge_now=0x7f020014;
        public static final int save_btn=0x7f020015;
        public static final int settings=0x7f020016;
        public static final int styled_progress=0x7f020017;
        public static final int tap=0x7f020018;
        public static final int unfill=0x7f020019;
        public static final int up_arrow=0x7f02001a;
        public static final int wwf_logo=0x7f02001b;
        public static final int yes=0x7f02001c;
    }
    public static final class id {
        public static final int SecondaryProgress=0x01010000;
        public static final int action_settings=0x7f0b0031;
        public static final int btnSave=0x7f0b0020;
        public static final int btn_OK=0x7f0b001b;
        public static final int btn_Ok=0x7f0b0005;
        public static final int btn_Save=0x7f0b0029;
        public static final int btn_Tone=0x7f0b0017;
        public static final int btn_about=0x7f0b000e;
        public static final int btn_cancel=0x7f0b0008;
        public static final int btn_menu=0x7f0b000f;
        public static final int btn_ok=0x7f0b0007;
        public static final int btn_save=0x7f0b0010;
        public static final int btn_scan=0x7f0b000d;
        public static final int btn_user_reg=0x7f0b002f;
        public static final int close=0x7f0b0003;
        public static final int et_email=0x7f0b002d;
        public static final int et_name=0x7f0b002c;
        public static final int exitstng=0x7f0b0009;
        public static final int fileListView=0x7f0b001e;
        public static final int icon_close=0x7f0b0002;
        public static final int imageView1=0x7f0b0004;
        public static final int lght_stg=0x7f0b0012;
        public static final int lghtstg=0x7f0b0019;
        public static final int linearLayout1=0x7f0b001c;
        public static final int lumstng=0x7f0b0021;
        public static final int menu=0x7f0b0013;
        public static final int path=0x7f0b001d;
        public static final int pre_img=0x7f0b000b;
        public static final int preview=0x7f0b000a;
        public static final int radio0=0x7f0b0024;
        public static final int radio1=0x7f0b0025;
        public static final int radio2=0x7f0b0026;
        public static final int radio3=0x7f0b0027;
        public static final int radio4=0x7f0b0028;
        public static final int radioGroup1=0x7f0b0023;
        public static final int scrollView1=0x7f0b0022;
        public static final int stng_prgs=0x7f0b0011;
        public static final int textView1=0x7f0b0001;
        public static final int textView2=0x7f0b0000;
        public static final int textView3=0x7f0b0030;
        public static final int textView4=0x7f0b000c;
        public static final int tme_save=0x7f0b002b;
        public static final int tme_seek=0x7f0b002a;
        public static final int toggleButton1=0x7f0b0015;
        public static final int txtTone=0x7f0b0014;
        public static final int txt_alert_btn=0x7f0b0016;
        public static final int txt_alrt_tone=0x7f0b0018;
        public static final int txt_message=0x7f0b0006;
        public static final int txt_skip=0x7f0b002e;
        public static final int txt_stng=0x7f0b001a;
        public static final int upArrow=0x7f0b001f;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int alertmsg=0x7f030002;
        public static final int exit=0x7f030003;
        public static final int exit_menu=0x7f030004;
        public static final int home=0x7f030005;
        public static final int list_item=0x7f030006;
        public static final int lum_stng=0x7f030007;
        public static final int menu=0x7f030008;
        public static final int mylist=0x7f030009;
        public static final int powermsg=0x7f03000a;
        public static final int ringtone=0x7f03000b;
        public static final int setting=0x7f03000c;
        public static final int snooze=0x7f03000d;
        public static final int time=0x7f03000e;
        public static final int user_reg=0x7f03000f;
        public static final int window_title=0x7f030010;
    }
    public static final class menu {
        public static final int main=0x7f0a0000;
    }
    public static final class raw {
        public static final int ios=0x7f040000;
    }
    public static final class string {
        public static final int aboutp1=0x7f080003;
        public static final int aboutp2=0x7f080004;
        public static final int action_settings=0x7f080001;
        public static final int app_name=0x7f080000;
        public static final int hello_world=0x7f080002;
    }
    public static final class style {
        public static final int AlertDialog=0x7f060005;
        public static final int AlertDialogCustom=0x7f060004;
        public static final int AppBaseTheme=0x7f060002;
        public static final int AppTheme=0x7f060003;
        public static final int CustomTheme=0x7f060001;
        public static final int CustomWindowTitleBackground=0x7f060000;
    }
}

package com.normelor;

/** 自动生成的资源引用类。
 */
public final class R {
    public static final class array {
        public static final int spinner_data=0x7f050000;
    }
    public static final class attr {
    }
    public static final class dimen {
        /** 默认的屏幕边距 */
        public static final int activity_horizontal_margin=0x7f060000;
        /** 垂直边距 */
        public static final int activity_vertical_margin=0x7f060001;
        public static final int editView_font_size=0x7f060002;
        public static final int textView_font_size=0x7f060003;
        public static final int textButton_font_size=0x7f060004;
        public static final int buttonMarginRight=0x7f060005;
        public static final int textMarginLeft=0x7f060006;
        public static final int buttonMarginTop=0x7f060007;
    }
    public static final class drawable {
        public static final int cue=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int nineball=0x7f020002;
        public static final int table=0x7f020003;
        public static final int visier=0x7f020004;
    }
    public static final class id {
        public static final int action_settings=0x7f090018;
        public static final int aimingView=0x7f090001;
        public static final int button1=0x7f090015;
        public static final int button2=0x7f090016;
        public static final int button3=0x7f090014;
        public static final int cutomView1=0x7f090017;
        public static final int frameLayout1=0x7f090012;
        public static final int frameLayoutAiming=0x7f090000;
        public static final int linearLayout0=0x7f090011;
        public static final int seekBar1=0x7f090008;
        public static final int spinner1=0x7f090010;
        public static final int switch1=0x7f09000a;
        public static final int switch2=0x7f09000d;
        public static final int switch3=0x7f09000c;
        public static final int switch4=0x7f09000e;
        public static final int switch5=0x7f090019;
        public static final int tableView=0x7f090013;
        public static final int textView1=0x7f090002;
        public static final int textView2=0x7f090003;
        public static final int textView3=0x7f090004;
        public static final int textView4=0x7f090005;
        public static final int textView5=0x7f090006;
        public static final int textView6=0x7f090007;
        public static final int textViewAppVersion=0x7f09000b;
        public static final int textViewSpinner1=0x7f09000f;
        public static final int youtube_view=0x7f090009;
    }
    public static final class layout {
        public static final int activity_aiming=0x7f030000;
        public static final int activity_help=0x7f030001;
        public static final int activity_settings=0x7f030002;
        public static final int activity_simulation=0x7f030003;
        public static final int activity_simulation2=0x7f030004;
    }
    public static final class menu {
        public static final int aiming=0x7f080000;
        public static final int help=0x7f080001;
        public static final int main=0x7f080002;
        public static final int settings=0x7f080003;
    }
    public static final class string {
        public static final int action_settings=0x7f040002;
        public static final int app_name=0x7f040001;
        public static final int button_help=0x7f040009;
        public static final int button_settings=0x7f040008;
        public static final int button_show=0x7f040007;
        public static final int hello_world=0x7f040003;
        public static final int run_Simulation=0x7f040004;
        public static final int show_table=0x7f040005;
        public static final int tableDescription=0x7f040006;
        public static final int textfield_app_version=0x7f040019;
        public static final int textfield_cutangle=0x7f04000a;
        public static final int textfield_cutangle_value=0x7f04000f;
        public static final int textfield_distance=0x7f04000b;
        public static final int textfield_distance_value=0x7f04000e;
        public static final int textfield_overlap=0x7f04000c;
        public static final int textfield_overlap_value=0x7f04000d;
        public static final int textfield_show_aiming_line=0x7f040013;
        public static final int textfield_show_ghostball=0x7f040014;
        public static final int textfield_show_grid_line=0x7f040012;
        public static final int textfield_show_tangent_line=0x7f040015;
        public static final int textfield_snap_ghost_ball=0x7f040016;
        public static final int textfield_speed=0x7f040017;
        public static final int textfield_speed_value=0x7f040018;
        public static final int title_activity_aiming=0x7f040011;
        public static final int title_activity_help=0x7f04001a;
        public static final int title_activity_settings=0x7f040010;
        public static final int spinner_title=0x7f040000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}

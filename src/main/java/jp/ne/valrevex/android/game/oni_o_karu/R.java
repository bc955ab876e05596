package jp.ne.valrevex.android.game.oni_o_karu;

public final class R {
    private R() {
    }
    
    public static final class color {
        private color() {
        }
        
        public static int black = 2131034145;
        public static int colorAccent = 2131034164;
        public static int colorPrimary = 2131034165;
        public static int colorPrimaryDark = 2131034166;
        public static int purple_200 = 2131034890;
        public static int purple_500 = 2131034891;
        public static int purple_700 = 2131034892;
        public static int teal_200 = 2131034905;
        public static int teal_700 = 2131034906;
        public static int white = 2131034909;
    }
    
    public static final class drawable {
        private drawable() {
        }
        
        public static int ic_launcher = 2131165355;
        public static int ic_launcher_background = 2131165356;
        public static int ic_launcher_foreground = 2131165357;
    }
    
    public static final class id {
        private id() {
        }
        
        public static int main_layout = 2131230945;
    }
    
    public static final class layout {
        private layout() {
        }
        
        public static int activity_main = 2131427356;
    }
    
    public static final class mipmap {
        private mipmap() {
        }
        
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;
    }
    
    public static final class raw {
        private raw() {
        }
        
        public static int ax_button = 2131689472;
        public static int battle_rosemoon = 2131689473;
        public static int big_tree0 = 2131689474;
        public static int big_tree1 = 2131689475;
        public static int block_roof1 = 2131689476;
        public static int block_roof2 = 2131689477;
        public static int block_roof4 = 2131689478;
        public static int block_wall1 = 2131689479;
        public static int block_wall2 = 2131689480;
        public static int block_wall4 = 2131689481;
        public static int bosu13 = 2131689482;
        public static int bosu15 = 2131689483;
        public static int bosu21 = 2131689484;
        public static int bowann = 2131689485;
        public static int breath1 = 2131689486;
        public static int charge_button = 2131689487;
        public static int cleared = 2131689490;
        public static int crash17 = 2131689493;
        public static int dash = 2131689494;
        public static int dobei = 2131689495;
        public static int donation_coffee_icon = 2131689496;
        public static int donation_energy_drink_icon = 2131689497;
        public static int donation_green_tea_icon = 2131689498;
        public static int donation_medicine_icon = 2131689499;
        public static int donation_rocket_icon = 2131689500;
        public static int donation_tea_icon = 2131689501;
        public static int doon = 2131689502;
        public static int door02s = 2131689503;
        public static int ds_132 = 2131689506;
        public static int energy = 2131689507;
        public static int f1_engine1 = 2131689508;
        public static int fall01 = 2131689509;
        public static int foot_first_slide = 2131689510;
        public static int foot_first_slide_button = 2131689511;
        public static int freeze08 = 2131689512;
        public static int freeze10 = 2131689513;
        public static int guard_button = 2131689514;
        public static int hit79 = 2131689515;
        public static int hit_s06 = 2131689516;
        public static int hyun = 2131689517;
        public static int hyun1 = 2131689518;
        public static int iap_name_icon = 2131689519;
        public static int infinity = 2131689520;
        public static int japanese_04 = 2131689521;
        public static int jump_button = 2131689522;
        public static int knife = 2131689523;
        public static int my_pause_button = 2131689524;
        public static int my_play_button = 2131689525;
        public static int nezuko_button = 2131689526;
        public static int niwatori = 2131689527;
        public static int ooiwa = 2131689528;
        public static int otiba4 = 2131689529;
        public static int pebble_button = 2131689531;
        public static int peritunematerial_j_lose3 = 2131689532;
        public static int power14 = 2131689534;
        public static int quick_move_button = 2131689535;
        public static int sceneswitch1 = 2131689538;
        public static int sceneswitch1_r = 2131689539;
        public static int set2 = 2131689540;
        public static int slash = 2131689541;
        public static int smoke = 2131689542;
        public static int special_art1001_button = 2131689543;
        public static int special_art1002_button = 2131689544;
        public static int special_art1004_button = 2131689545;
        public static int special_art1008_button = 2131689546;
        public static int speed_up_button = 2131689547;
        public static int spo_ge_zabun02 = 2131689548;
        public static int swing02 = 2131689549;
        public static int swing30_a = 2131689550;
        public static int swing40_a = 2131689551;
        public static int swing41 = 2131689552;
        public static int total_concentration_button = 2131689553;
        public static int tr01_versus = 2131689554;
        public static int tree0 = 2131689555;
        public static int tree1 = 2131689556;
        public static int usage2_0 = 2131689557;
        public static int usage2_1 = 2131689558;
        public static int wisteria = 2131689563;
    }
    
    public static final class string {
        private string() {
        }
        
        public static int app_name = 2131755088;
        public static int art_water = 2131755093;
        public static int art_water1 = 2131755094;
        public static int art_water2 = 2131755095;
        public static int art_water3 = 2131755096;
        public static int art_water4 = 2131755097;
        public static int art_water5 = 2131755098;
        public static int art_water6 = 2131755099;
        public static int art_water7 = 2131755100;
        public static int art_water8 = 2131755101;
        public static int bg_color = 2131755104;
        public static int bg_day = 2131755105;
        public static int bg_night = 2131755106;
        public static int bg_twilight = 2131755107;
        public static int character0 = 2131755133;
        public static int character1 = 2131755134;
        public static int character100 = 2131755135;
        public static int character101 = 2131755136;
        public static int character2 = 2131755137;
        public static int character3 = 2131755138;
        public static int character4 = 2131755139;
        public static int character_color = 2131755140;
        public static int character_head_color = 2131755144;
        public static int defeated_n_oni = 2131755196;
        public static int disable_background_objects = 2131755205;
        public static int extra = 2131755251;
        public static int failed_to_rescue = 2131755254;
        public static int gameover1 = 2131755264;
        public static int gameover1001 = 2131755265;
        public static int gameover2 = 2131755266;
        public static int gameover3 = 2131755267;
        public static int gameover4 = 2131755268;
        public static int gameover5 = 2131755269;
        public static int gameover_urokodaki = 2131755270;
        public static int mission_completed = 2131755376;
        public static int mission_failed = 2131755377;
        public static int mission_goal_within_time = 2131755378;
        public static int parody = 2131755464;
        public static int share_text1001_good = 2131755538;
        public static int share_text1001_perfect = 2131755539;
        public static int share_text1002_good = 2131755540;
        public static int share_text1002_poor = 2131755541;
        public static int share_text1003_good = 2131755542;
        public static int share_text1003_poor = 2131755543;
        public static int share_text1004_bad = 2131755544;
        public static int share_text1004_good = 2131755545;
        public static int share_text1004_poor = 2131755546;
        public static int share_text1005_perfect = 2131755547;
        public static int share_text1006_perfect = 2131755548;
        public static int share_text1007_perfect = 2131755549;
        public static int share_text1_perfect = 2131755550;
        public static int share_text2001_good = 2131755551;
        public static int share_text2001_poor = 2131755552;
        public static int share_text2002_bad = 2131755553;
        public static int share_text2002_good = 2131755554;
        public static int share_text2_perfect = 2131755555;
        public static int share_text3_perfect = 2131755556;
        public static int share_text4_perfect = 2131755557;
        public static int share_text5_perfect = 2131755558;
        public static int share_text6_perfect = 2131755559;
        public static int share_text7_perfect = 2131755560;
        public static int share_text9_perfect = 2131755561;
        public static int share_text_poor_0 = 2131755562;
        public static int stage1 = 2131755578;
        public static int stage1001 = 2131755579;
        public static int stage1001_caption = 2131755580;
        public static int stage1002 = 2131755581;
        public static int stage1002_caption = 2131755582;
        public static int stage1003 = 2131755583;
        public static int stage1003_caption = 2131755584;
        public static int stage1004 = 2131755585;
        public static int stage1004_caption = 2131755586;
        public static int stage1005 = 2131755587;
        public static int stage1005_caption = 2131755588;
        public static int stage1006 = 2131755589;
        public static int stage1006_caption = 2131755590;
        public static int stage1007 = 2131755591;
        public static int stage1007_caption = 2131755592;
        public static int stage1_caption = 2131755593;
        public static int stage2 = 2131755594;
        public static int stage2001 = 2131755595;
        public static int stage2001_caption = 2131755596;
        public static int stage2002 = 2131755597;
        public static int stage2002_caption = 2131755598;
        public static int stage2_caption = 2131755599;
        public static int stage3 = 2131755600;
        public static int stage3_caption = 2131755601;
        public static int stage4 = 2131755602;
        public static int stage4_caption = 2131755603;
        public static int stage5 = 2131755604;
        public static int stage5_caption = 2131755605;
        public static int stage6 = 2131755606;
        public static int stage6_caption = 2131755607;
        public static int stage7 = 2131755608;
        public static int stage7_caption = 2131755609;
        public static int stage9 = 2131755610;
        public static int stage9_caption = 2131755611;
        public static int store_description = 2131755619;
        public static int succeeded_to_rescue = 2131755623;
        public static int total_concentration = 2131755642;
        public static int tutorial_setting = 2131755647;
        public static int tutorial_start = 2131755648;
        public static int tweet_tag = 2131755650;
        public static int unit_oni = 2131755652;
        public static int unit_point = 2131755653;
        public static int url = 2131755654;
        public static int usage1001_0 = 2131755655;
        public static int usage1001_1 = 2131755656;
        public static int usage1001_icon0 = 2131755657;
        public static int usage1001_icon1 = 2131755658;
        public static int usage1002_0 = 2131755659;
        public static int usage1002_1 = 2131755660;
        public static int usage1002_2 = 2131755661;
        public static int usage1002_3 = 2131755662;
        public static int usage1003_0 = 2131755663;
        public static int usage1003_1 = 2131755664;
        public static int usage1003_icon0 = 2131755665;
        public static int usage1003_icon1 = 2131755666;
        public static int usage1003_icon2 = 2131755667;
        public static int usage1003_icon3 = 2131755668;
        public static int usage1004_0 = 2131755669;
        public static int usage1004_1 = 2131755670;
        public static int usage1004_icon0 = 2131755671;
        public static int usage1004_icon1 = 2131755672;
        public static int usage1004_icon2 = 2131755673;
        public static int usage1004_icon3 = 2131755674;
        public static int usage1005_0 = 2131755675;
        public static int usage1005_1 = 2131755676;
        public static int usage1005_2 = 2131755677;
        public static int usage1006_0 = 2131755678;
        public static int usage1006_1 = 2131755679;
        public static int usage1007_0 = 2131755680;
        public static int usage1007_1 = 2131755681;
        public static int usage1007_2 = 2131755682;
        public static int usage1_0 = 2131755683;
        public static int usage1_1 = 2131755684;
        public static int usage1_2 = 2131755685;
        public static int usage1_3 = 2131755686;
        public static int usage2001_0 = 2131755687;
        public static int usage2001_1 = 2131755688;
        public static int usage2002_0 = 2131755689;
        public static int usage2002_1 = 2131755690;
        public static int usage2_0 = 2131755691;
        public static int usage2_1 = 2131755692;
        public static int usage2_2 = 2131755693;
        public static int usage2_3 = 2131755694;
        public static int usage3_0 = 2131755695;
        public static int usage3_1 = 2131755696;
        public static int usage3_2 = 2131755697;
        public static int usage3_3 = 2131755698;
        public static int usage4_0 = 2131755699;
        public static int usage4_1 = 2131755700;
        public static int usage4_2 = 2131755701;
        public static int usage4_3 = 2131755702;
        public static int usage5_0 = 2131755703;
        public static int usage5_1 = 2131755704;
        public static int usage5_2 = 2131755705;
        public static int usage5_3 = 2131755706;
        public static int usage6_0 = 2131755707;
        public static int usage6_1 = 2131755708;
        public static int usage6_2 = 2131755709;
        public static int usage7_0 = 2131755710;
        public static int usage7_1 = 2131755711;
        public static int usage7_2 = 2131755712;
        public static int usage9_0 = 2131755713;
        public static int usage9_1 = 2131755714;
        public static int usage9_2 = 2131755715;
        public static int weapon_back_color = 2131755721;
        public static int weapon_front_color = 2131755722;
        public static int weapon_handle_color = 2131755723;
    }
    
    public static final class style {
        private style() {
        }
        
        public static int Theme_Oni_o_karu_android = 2131821173;
        public static int my_theme = 2131821672;
    }
    
    public static final class xml {
        private xml() {
        }
        
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951618;
    }
}

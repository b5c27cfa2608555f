package com.zennevik.insecthunter;

public final class R {
    private R() {}
    public static final class color {
        public static int black;
        public static int white;
        private color() {}
        static {
            black = (int) 0x7F050021;
            white = (int) 0x7F0503C0;
        }
    }
    public static final class drawable {
        public static int ant_1;
        public static int ant_2;
        public static int ant_3;
        public static int ant_4;
        public static int bg_cozinha;
        public static int bg_quarto;
        public static int bg_quintal;
        public static int bg_spider;
        public static int bg_terra;
        public static int fly_1;
        public static int fly_2;
        public static int fly_3;
        public static int fly_4;
        public static int ic_launcher_background;
        public static int ic_launcher_foreground;
        public static int mosquito_1;
        public static int mosquito_2;
        public static int mosquito_3;
        public static int mosquito_4;
        public static int roach_1;
        public static int roach_2;
        public static int roach_3;
        public static int roach_4;
        public static int spider_1;
        public static int spider_2;
        public static int spider_3;
        public static int spider_4;
        public static int splat;
        private drawable() {}
        static {
            ant_1 = (int) 0x7F070078;
            ant_2 = (int) 0x7F070079;
            ant_3 = (int) 0x7F07007A;
            ant_4 = (int) 0x7F07007B;
            bg_cozinha = (int) 0x7F07007E;
            bg_quarto = (int) 0x7F07007F;
            bg_quintal = (int) 0x7F070080;
            bg_spider = (int) 0x7F070081;
            bg_terra = (int) 0x7F070082;
            fly_1 = (int) 0x7F070090;
            fly_2 = (int) 0x7F070091;
            fly_3 = (int) 0x7F070092;
            fly_4 = (int) 0x7F070093;
            ic_launcher_background = (int) 0x7F0700A0;
            ic_launcher_foreground = (int) 0x7F0700A1;
            mosquito_1 = (int) 0x7F0700FB;
            mosquito_2 = (int) 0x7F0700FC;
            mosquito_3 = (int) 0x7F0700FD;
            mosquito_4 = (int) 0x7F0700FE;
            roach_1 = (int) 0x7F070133;
            roach_2 = (int) 0x7F070134;
            roach_3 = (int) 0x7F070135;
            roach_4 = (int) 0x7F070136;
            spider_1 = (int) 0x7F070137;
            spider_2 = (int) 0x7F070138;
            spider_3 = (int) 0x7F070139;
            spider_4 = (int) 0x7F07013A;
            splat = (int) 0x7F07013B;
        }
    }
    public static final class id {
        public static int bgImage;
        public static int btnStart;
        public static int gameLayout;
        public static int txtLevel;
        public static int txtScore;
        public static int txtTimer;
        private id() {}
        static {
            bgImage = (int) 0x7F080063;
            btnStart = (int) 0x7F08006A;
            gameLayout = (int) 0x7F0800D3;
            txtLevel = (int) 0x7F0801FF;
            txtScore = (int) 0x7F080200;
            txtTimer = (int) 0x7F080201;
        }
    }
    public static final class layout {
        public static int activity_game;
        public static int activity_main;
        private layout() {}
        static {
            activity_game = (int) 0x7F0B001C;
            activity_main = (int) 0x7F0B001D;
        }
    }
    public static final class mipmap {
        public static int ic_launcher;
        public static int ic_launcher_foreground;
        public static int ic_launcher_round;
        private mipmap() {}
        static {
            ic_launcher = (int) 0x7F0D0000;
            ic_launcher_foreground = (int) 0x7F0D0001;
            ic_launcher_round = (int) 0x7F0D0002;
        }
    }
    public static final class raw {
        public static int buzz;
        public static int hit;
        private raw() {}
        static {
            buzz = (int) 0x7F0F0000;
            hit = (int) 0x7F0F0001;
        }
    }
    public static final class string {
        public static int app_name;
        private string() {}
        static {
            app_name = (int) 0x7F10001C;
        }
    }
    public static final class style {
        public static int Base_Theme_InsectHunter;
        public static int Theme_InsectHunter;
        private style() {}
        static {
            Base_Theme_InsectHunter = (int) 0x7F110058;
            Theme_InsectHunter = (int) 0x7F1102AE;
        }
    }
    public static final class xml {
        public static int backup_rules;
        public static int data_extraction_rules;
        private xml() {}
        static {
            backup_rules = (int) 0x7F130000;
            data_extraction_rules = (int) 0x7F130001;
        }
    }
}

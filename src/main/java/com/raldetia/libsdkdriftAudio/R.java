package com.raldetia.libsdkdriftAudio;

public final class R {
    private R() {}

    public static final class style {
        private style() {}
        public static final int AppBaseTheme=0x7f0b0005;
        public static final int AppTheme=0x7f0b0006;
        public static final int MyStyleAlertDialog = 0x7f0b00a7;
	}

    public static final class string {
        private string() {}
        public static final int back_game=0x7f0a0020;
        public static final int cancel=0x7f0a0038;
        public static final int determine=0x7f0a0039;
        public static final int exit=0x7f0a003a;
        public static final int listitemtext=0x7f0a0054;
        public static final int refresh=0x7f0a0056;
        public static final int start_pay=0x7f0a0058;
		public static final int sure_pay=0x7f0a005a;
    }

    public static final class layout {
        private layout() {}
        public static final int btn=0x7f090020;
        public static final int downloaddlg=0x7f090027;
        public static final int pay_channel_acitivity = 0x7f09003f;
        public static final int pay_channel_list_item = 0x7f090040;
        public static final int progress_style = 0x7f090041;
        public static final int prom_dialog=0x7f090042;
        public static final int refresh_button=0x7f090043;
        public static final int webview=0x7f09004b;
	}

    public static final class id{
		private id() {
		}
		public static final int EditText_PROM = 0x7f070002;
		public static final int TextView_PROM = 0x7f070007;
		public static final int btn_enter = 0x7f070027;
		public static final int btn_exit = 0x7f070028;
		public static final int btn_refresh = 0x7f07002d;
		public static final int chanel_list = 0x7f070032;
		public static final int channel_name_checkbox = 0x7f070033;
		public static final int goods_desc = 0x7f07004e;
		public static final int goods_name = 0x7f07004f;
		public static final int goods_price = 0x7f070050;
		public static final int msg = 0x7f07006b;
		public static final int pro = 0x7f070076;
		public static final int prolayout =0x7f07007b;
		public static final int proshow = 0x7f07007c;
		public static final int sure_pay =0x7f0700a3;
		public static final int textTitle = 0x7f0700a9;
		public static final int title = 0x7f0700ae;
		public static final int toolbar = 0x7f0700b2;
		public static final int webkit = 0x7f0700c2;
		public static final int webview = 0x7f0700c3;

	}
    public static final class drawable {
        private drawable() {}
        public static final int btn_click=0x7f060054;
        public static final int btn_normal=0x7f060055;
        public static final int btn_pass=0x7f060056;
		public static final int progress_bar = 0x7f060071;
		public static final int progressbg = 0x7f060073;
		public static final int refresh=0x7f060074;
		public static final int refresh_push=0x7f060075;
        public static final int winbg=0x7f06007f;
    }

    public static final class color {
        private color() {}
        public static final int TextColorWhite=0x7f040000;
    }
}

package com.dalvirel.lib_ble;

public final class R {
    private R() {}

    public static final class attr {
        public static int metaButtonBarButtonStyle = 2130903905;
        public static int metaButtonBarStyle = 2130903906;

        private attr() {}
    }

    public static final class drawable {
        public static int progress = 2131165522;

        private drawable() {}
    }

    public static final class raw {
        public static int firmware_cpsa_cpsv1_4400 = 2131820546;
        public static int firmware_cpta_cptv1_3954 = 2131820547;
        public static int no_cpr_on_start = 2131820548;
        public static int package_loss_5_sec = 2131820549;
        public static int package_loss_no_loss = 2131820550;
        public static int package_loss_small = 2131820551;
        public static int profile2 = 2131820552;
        public static int profile3 = 2131820553;
        public static int profile4 = 2131820554;
        public static int profile5 = 2131820555;
        public static int raw = 2131820556;
        public static int sudden_stop = 2131820557;
        public static int with_ventilation = 2131820558;
        public static int x03_too_slow = 2131820559;
        public static int x09_too_low = 2131820560;
        public static int x11_no_recoil = 2131820561;
        public static int x12_too_deep = 2131820562;
        public static int x15_too_fast = 2131820563;

        private raw() {}
    }

    public static final class styleable {
        public static int ButtonBarContainerTheme_metaButtonBarButtonStyle;
        public static int ButtonBarContainerTheme_metaButtonBarStyle = 1;

        private styleable() {}

        public static int[] ButtonBarContainerTheme = new int[] {
            2130903905,
            2130903906
        };
    }
}

package com.android.billingclient;

public final class R {

    public static final class raw {

        private raw() {
        }

        public static int com_android_billingclient_heterodyne_info = 2131689491;
        public static int com_android_billingclient_registration_info = 2131689492;
    }

    public static final class xml {

        private xml() {
        }

        public static int com_android_billingclient_phenotype = 2131951617;
    }

    private R() {
    }
}

package cn.galdetix.akeyboard;

public final class R {
    public static final class xml {
        public static final int key_provice = 0x7f120001;
        public static final int key_qwerty = 0x7f120002;
    }

    public static final class string {
        public static final int app_name = 0x7f0f0061;
    }

    public static final class drawable {
        public static final int ic_delete_black_90 = 0x7f08016c;
        public static final int shape_bg_key = 0x7f08034b;
    }
}

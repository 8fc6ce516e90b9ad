package de.tordato.androidlibrary;

public final class R {
    private R() {}

    public static final class id {
        public static final int video_view = 0x7f050051;

        private id() {}
    }

    public static final class layout {
        public static final int activity_main = 0x7f070000;

        public static final int video_activity = 0x7f07000a;

        private layout() {}
    }
}

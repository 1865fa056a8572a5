package com.jalsania.android.qrcode.generator;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int zxing_framing_rect_height = 2130968920;
        public static final int zxing_framing_rect_width = 2130968921;
        public static final int zxing_possible_result_points = 2130968922;
        public static final int zxing_preview_scaling_strategy = 2130968923;
        public static final int zxing_result_view = 2130968924;
        public static final int zxing_scanner_layout = 2130968925;
        public static final int zxing_use_texture_view = 2130968926;
        public static final int zxing_viewfinder_laser = 2130968927;
        public static final int zxing_viewfinder_mask = 2130968929;

        private attr() {
        }
    }

    public static final class color {
        public static final int zxing_custom_possible_result_points = 2131099789;
        public static final int zxing_custom_result_view = 2131099790;
        public static final int zxing_custom_viewfinder_laser = 2131099791;
        public static final int zxing_custom_viewfinder_mask = 2131099792;
        public static final int zxing_possible_result_points = 2131099793;
        public static final int zxing_result_view = 2131099794;
        public static final int zxing_status_text = 2131099795;
        public static final int zxing_transparent = 2131099796;
        public static final int zxing_viewfinder_laser = 2131099797;
        public static final int zxing_viewfinder_mask = 2131099798;

        private color() {
        }
    }

    public static final class id {
        public static final int centerCrop = 2131296408;
        public static final int fitCenter = 2131296443;
        public static final int fitXY = 2131296444;
        public static final int zxing_back_button = 2131296810;
        public static final int zxing_barcode_scanner = 2131296811;
        public static final int zxing_barcode_surface = 2131296812;
        public static final int zxing_camera_closed = 2131296813;
        public static final int zxing_camera_error = 2131296814;
        public static final int zxing_decode = 2131296815;
        public static final int zxing_decode_failed = 2131296816;
        public static final int zxing_decode_succeeded = 2131296817;
        public static final int zxing_possible_result_points = 2131296818;
        public static final int zxing_preview_failed = 2131296819;
        public static final int zxing_prewiew_size_ready = 2131296820;
        public static final int zxing_status_view = 2131296821;
        public static final int zxing_viewfinder_view = 2131296822;

        private id() {
        }
    }

    public static final class layout {
        public static final int zxing_barcode_scanner = 2131492989;
        public static final int zxing_capture = 2131492990;

        private layout() {
        }
    }

    public static final class raw {
        public static final int zxing_beep = 2131689474;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755036;
        public static final int zxing_app_name = 2131755536;
        public static final int zxing_button_ok = 2131755537;
        public static final int zxing_msg_camera_framework_bug = 2131755538;
        public static final int zxing_msg_default_status = 2131755539;

        private string() {
        }
    }

    public static final class style {
        public static final int zxing_CaptureTheme = 2131820959;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] zxing_camera_preview = new int[]{2130968920, 2130968921, 2130968923, 2130968926};
        public static final int zxing_camera_preview_zxing_framing_rect_height = 0;
        public static final int zxing_camera_preview_zxing_framing_rect_width = 1;
        public static final int zxing_camera_preview_zxing_preview_scaling_strategy = 2;
        public static final int zxing_camera_preview_zxing_use_texture_view = 3;
        public static final int[] zxing_finder = new int[]{2130968922, 2130968924, 2130968927, 2130968928, 2130968929};
        public static final int zxing_finder_zxing_possible_result_points = 0;
        public static final int zxing_finder_zxing_result_view = 1;
        public static final int zxing_finder_zxing_viewfinder_laser = 2;
        public static final int zxing_finder_zxing_viewfinder_laser_visibility = 3;
        public static final int zxing_finder_zxing_viewfinder_mask = 4;
        public static final int[] zxing_view = new int[]{2130968925};
        public static final int zxing_view_zxing_scanner_layout = 0;

        private styleable() {
        }
    }

}

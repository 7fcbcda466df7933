package com.taltevel.common;

public final class R {

    public static final class color {

        /**
         * 图片背景色
         */
        public static final int commonlibs_image_background = 2131558633;

        /**
         * 灰色
         */
        public static final int commonlibs_text_666666 = 2131558635;

        public static final int commonlibs_zoom_last_photo_color = 2131558636;

        public static final int commonlibs_night_mask_page_color = 2131558634;

    }

    public static final class layout {

        /**
         * 画廊页面结尾提示
         */
        public static final int image_last_tips = 2130968685;

        /**
         * 图片查看器的ItemView
         */
        public static final int image_detail_view_item = 2130968684;

    }

    public static final class id {

        public static final int gallerySubImage = 2131624461;

        /**
         * 加载中的小圈圈的layout容器
         */
        public static final int pb_loading_layout = 2131624462;

        /**
         * 图片加载中的占位图
         */
        public static final int place_holder = 2131624463;

        public static final int desc = 2131624467;

        /**
         * 重试时提示语layout容器
         */
        public static final int zoom_img_retry_layout = 2131624465;

        /**
         * 加载中的小圈圈
         */
        public static final int pb_loading = 2131624464;

        /**
         * 重试时提示语
         */
        public static final int zoom_img_retry = 2131624466;

    }

    public static final class string {

        public static final int app_name = 2131230773;

        /**
         * 图片正在加载
         */
        public static final int commonlibs_photo_loading = 2131230812;

        /**
         * 最后一张图片的提示语
         */
        public static final int commonlibs_zoom_last_photo = 2131230813;

        /**
         * 大图正在加载
         */
        public static final int commonlibs_zoom_loading = 2131230814;

        /**
         * 点击重试
         */
        public static final int commonlibs_zoom_retry = 2131230815;

    }

    public static final class drawable {

        /**
         * 图片加载失败的重试背景选择器
         */
        public static final int zoom_retry_selector = 2130837962;

        public static final int zoom_try_again_bt_bg02 = 2130837964;

        public static final int zoom_try_again_bt_bg01 = 2130837963;

    }
}

/*
 * Static arrays of drawable ids and colours, with no logic; AppUtils and DataUtil look items up in
 * them by index or by value. BACKGROUNDS is read by position, so its order fixes which bgN a
 * stored background number gives. REWARD_STICKERS and pageItems are searched by value in
 * AppUtils.isLocked and isPageLocked, so an id counts as locked wherever it appears in the lists.
 * Each reward entry is either the third item of one of the lists below or one of the last four
 * backgrounds.
 */
package com.renlazo.litelogoart.utils;

import com.renlazo.litelogoart.R;

/**
 * Fixed lists the editor offers: backgrounds, sticker categories and their items, the reward-locked items,
 * text colours, promoted apps and the reward dialog's preview pages.
 */
public class AppConstants {

    /**
     * The first four are commands (plain, camera, gallery, colour picker), so BACKGROUNDS[n + 3] is bgN.
     */
    public static final int[] BACKGROUNDS = {
            R.drawable.b0, R.drawable.b_camera, R.drawable.b_gallery, R.drawable.text_color_picker, R.drawable.bg1,
            R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7,
            R.drawable.bg8, R.drawable.bg9, R.drawable.bg10, R.drawable.bg11, R.drawable.bg12, R.drawable.bg13,
            R.drawable.bg14, R.drawable.bg15, R.drawable.bg16, R.drawable.bg17, R.drawable.bg18, R.drawable.bg19,
            R.drawable.bg20, R.drawable.bg21, R.drawable.bg22, R.drawable.bg23, R.drawable.bg24, R.drawable.bg25,
            R.drawable.bg26, R.drawable.bg27, R.drawable.bg28, R.drawable.bg29, R.drawable.bg30, R.drawable.bg31,
            R.drawable.bg32, R.drawable.bg33, R.drawable.bg34, R.drawable.bg35, R.drawable.bg36, R.drawable.bg37,
            R.drawable.bg38, R.drawable.bg39, R.drawable.bg40, R.drawable.bg41, R.drawable.bg42, R.drawable.bg43,
            R.drawable.bg44, R.drawable.bg45, R.drawable.bg46, R.drawable.bg47, R.drawable.bg48, R.drawable.bg49,
            R.drawable.bg50, R.drawable.bg51, R.drawable.bg52, R.drawable.bg53, R.drawable.bg54, R.drawable.bg55,
            R.drawable.bg56, R.drawable.bg57, R.drawable.bg58, R.drawable.bg59, R.drawable.bg60
    };

    // Logo categories, in the order the sticker dialog tests them
    public static final int[] STICKER_CATEGORIES = {
            R.drawable.logo_category_agriculture, R.drawable.logo_category_animal,
            R.drawable.logo_category_entertainment, R.drawable.logo_category_food, R.drawable.logo_category_shapes,
            R.drawable.logo_category_health, R.drawable.logo_category_retail, R.drawable.logo_category_sports,
            R.drawable.logo_category_etc, R.drawable.logo_category_beauty, R.drawable.logo_category_business,
            R.drawable.logo_category_event, R.drawable.logo_category_kids, R.drawable.logo_category_lifestyle,
            R.drawable.logo_category_education, R.drawable.logo_category_art_design,
            R.drawable.logo_category_communication, R.drawable.logo_category_computer,
            R.drawable.logo_category_transport, R.drawable.logo_category_3d
    };

    /**
     * A single-entry list beside the twenty logo categories above.
     */
    public static final int[] SYMBOL_CATEGORIES = {R.drawable.symbol_category_stickers};

    /**
     * The twenty logo lists below are declared in the same order as STICKER_CATEGORIES, and each
     * holds three drawables.
     */
    public static final int[] AGRICULTURE_LOGOS = {R.drawable.logo_agriculture_1, R.drawable.logo_agriculture_2, R.drawable.logo_agriculture_3};
    public static final int[] ANIMAL_LOGOS = {R.drawable.logo_animal_1, R.drawable.logo_animal_2, R.drawable.logo_animal_3};
    public static final int[] ENTERTAINMENT_LOGOS = {R.drawable.logo_entertainment_1, R.drawable.logo_entertainment_2, R.drawable.logo_entertainment_3};
    public static final int[] FOOD_LOGOS = {R.drawable.logo_food_1, R.drawable.logo_food_2, R.drawable.logo_food_3};
    public static final int[] SHAPE_LOGOS = {R.drawable.logo_shapes_1, R.drawable.logo_shapes_2, R.drawable.logo_shapes_3};
    public static final int[] HEALTH_LOGOS = {R.drawable.logo_health_1, R.drawable.logo_health_2, R.drawable.logo_health_3};
    public static final int[] RETAIL_LOGOS = {R.drawable.logo_retail_1, R.drawable.logo_retail_2, R.drawable.logo_retail_3};
    public static final int[] SPORTS_LOGOS = {R.drawable.logo_sports_1, R.drawable.logo_sports_2, R.drawable.logo_sports_3};
    public static final int[] ETC_LOGOS = {R.drawable.logo_etc_1, R.drawable.logo_etc_2, R.drawable.logo_etc_3};
    public static final int[] BEAUTY_LOGOS = {R.drawable.logo_beauty_1, R.drawable.logo_beauty_2, R.drawable.logo_beauty_3};
    /**
     * Its third logo is in REWARD_STICKERS, so isLocked keeps it shut until a reward is less than
     * a day old.
     */
    public static final int[] BUSINESS_LOGOS = {R.drawable.logo_business_1, R.drawable.logo_business_2, R.drawable.logo_business_3};
    public static final int[] EVENT_LOGOS = {R.drawable.logo_event_1, R.drawable.logo_event_2, R.drawable.logo_event_3};
    public static final int[] KIDS_LOGOS = {R.drawable.logo_kids_1, R.drawable.logo_kids_2, R.drawable.logo_kids_3};
    public static final int[] LIFESTYLE_LOGOS = {R.drawable.logo_lifestyle_1, R.drawable.logo_lifestyle_2, R.drawable.logo_lifestyle_3};
    public static final int[] EDUCATION_LOGOS = {R.drawable.logo_education_1, R.drawable.logo_education_2, R.drawable.logo_education_3};
    /**
     * The third logo here is a reward item as well.
     */
    public static final int[] ART_DESIGN_LOGOS = {R.drawable.logo_art_design_1, R.drawable.logo_art_design_2, R.drawable.logo_art_design_3};
    public static final int[] COMMUNICATION_LOGOS = {R.drawable.logo_communication_1, R.drawable.logo_communication_2, R.drawable.logo_communication_3};
    public static final int[] COMPUTER_LOGOS = {R.drawable.logo_computer_1, R.drawable.logo_computer_2, R.drawable.logo_computer_3};
    public static final int[] TRANSPORT_LOGOS = {R.drawable.logo_transport_1, R.drawable.logo_transport_2, R.drawable.logo_transport_3};
    /**
     * The third 3D logo is also a reward item.
     */
    public static final int[] LOGOS_3D = {R.drawable.logo_3d_1, R.drawable.logo_3d_2, R.drawable.logo_3d_3};

    /**
     * The five sticker lists hold three drawables each; the third one of this list is a reward
     * item.
     */
    public static final int[] STICKERS = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3};
    /**
     * smiley_3 is in REWARD_STICKERS too.
     */
    public static final int[] SMILEY_STICKERS = {R.drawable.smiley_1, R.drawable.smiley_2, R.drawable.smiley_3};
    /**
     * Neither feather_3 nor stroke_3 is in REWARD_STICKERS, so isLocked always returns false for
     * this list and the next.
     */
    public static final int[] FEATHER_STICKERS = {R.drawable.feather_1, R.drawable.feather_2, R.drawable.feather_3};
    public static final int[] STROKE_STICKERS = {R.drawable.stroke_1, R.drawable.stroke_2, R.drawable.stroke_3};
    /**
     * heart_3 stays locked until a reward is earned.
     */
    public static final int[] HEART_STICKERS = {R.drawable.heart_1, R.drawable.heart_2, R.drawable.heart_3};

    /**
     * Items locked until a rewarded video is watched. The first one is the probe the editor checks for the whole lock.
     */
    public static final int[] REWARD_STICKERS = {
            R.drawable.sticker_3, R.drawable.heart_3, R.drawable.smiley_3, R.drawable.bg57, R.drawable.bg58,
            R.drawable.bg59, R.drawable.bg60, R.drawable.logo_3d_3, R.drawable.logo_art_design_3,
            R.drawable.logo_business_3
    };

    // Rainbow text colours, one per character in turn; the dialog's preview and the drawn text share them
    public static final int[] RAINBOW_COLORS = {0xffe53935, 0xfffb8c00, 0xfffdd835, 0xff43a047, 0xff1e88e5, 0xff3949ab, 0xff8e24aa};

    /**
     * This is the same array object as RAINBOW_COLORS, not a copy, so writing an element through
     * either name changes both.
     */
    public static final int[] COLORS = RAINBOW_COLORS;

    // Apps promoted in the exit dialog, with their icons at the same index
    public static final String[] PROMO_APP_PACKAGES = {"com.renlazo.promo.one", "com.renlazo.promo.two",
            "com.renlazo.promo.three", "com.renlazo.promo.four"};
    /**
     * Index i here is the icon of PROMO_APP_PACKAGES[i], so both arrays must keep the same length
     * and order.
     */
    public static final int[] PROMO_APP_ICONS = {R.drawable.promo_app_1, R.drawable.promo_app_2, R.drawable.promo_app_3,
            R.drawable.promo_app_4};

    // Preview pages of the reward dialog
    public static final int[] pageItems = {
            R.drawable.reward_page_1, R.drawable.reward_page_2, R.drawable.reward_page_3, R.drawable.reward_page_4,
            R.drawable.reward_page_5, R.drawable.reward_page_6, R.drawable.reward_page_7
    };
}

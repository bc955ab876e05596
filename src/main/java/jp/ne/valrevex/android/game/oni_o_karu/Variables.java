/*
 * Shared constants for the game: character ids, special-art and stage codes, fonts and colours,
 * in-app item ids and resource paths, plus small helpers that decode the numeric codes. Special
 * arts and stages share one scheme, group * 1000 + number, so integer division by 1000 yields the
 * group and the remainder yields the number. Character ids 0 to 4 double as indexes into the
 * five-entry per-character colour arrays. The private constructor stops instantiation, so
 * everything is used statically.
 */
package jp.ne.valrevex.android.game.oni_o_karu;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

public class Variables {
    public static final int CHARACTER_TANJIRO = 0;
    public static final int CHARACTER_NEZUKO = 1;
    public static final int CHARACTER_UROKODAKI = 2;
    public static final int CHARACTER_GIYU = 3;
    public static final int CHARACTER_SABITO = 4;

    /**
     * Only ids 0 and 1 are listed, so ids 2 to 4 still have default colours below but are absent
     * from this array.
     */
    public static final int[] PLAYABLE_CHARACTER_IDS = {CHARACTER_TANJIRO, CHARACTER_NEZUKO};

    // CHARACTER_TEONI starts from 100.
    public static final int CHARACTER_TEONI = 100;

    // Special art id = breath type * 1000 + number.
    public static final int TYPE_SPECIAL_ART_NONE = 0;

    public static final int TYPE_BREATH_NONE = 0;

    public static final int TYPE_BREATH_WATER = 1;

    public static final int TYPE_BULLET_NONE = 0;

    public static final int TYPE_SPECIAL_ART_WATER1 = 1001;
    public static final int TYPE_SPECIAL_ART_WATER2 = 1002;
    public static final int TYPE_SPECIAL_ART_WATER3 = 1003;
    public static final int TYPE_SPECIAL_ART_WATER4 = 1004;
    public static final int TYPE_SPECIAL_ART_WATER5 = 1005;
    public static final int TYPE_SPECIAL_ART_WATER6 = 1006;
    public static final int TYPE_SPECIAL_ART_WATER7 = 1007;
    public static final int TYPE_SPECIAL_ART_WATER8 = 1008;
    public static final int TYPE_SPECIAL_ART_WATER9 = 1009;
    public static final int TYPE_SPECIAL_ART_WATER10 = 1010;
    public static final int TYPE_SPECIAL_ART_WATER11 = 1011;

    /**
     * Integer division drops the number part, e.g. 1007 / 1000 = 1, which is TYPE_BREATH_WATER;
     * TYPE_SPECIAL_ART_NONE gives 0, TYPE_BREATH_NONE.
     */
    public static int getBreathTypeOfSpecialArt(int specialArt) {
        return SKMUtil.toInt(specialArt / 1000);
    }

    public static final SKMFont BUTTON_FONT = new SKMFont(16);
    public static final SKMFont SMALL_BUTTON_FONT = new SKMFont(12);
    public static final SKMFont MESSAGE_FONT = new SKMFont(20);
    public static final SKMFont SETTING_TITLE_FONT = new SKMFont(SKMFont.BOLD, 28);

    public static final SKMColor SETTING_TITLE_COLOR = new SKMColor(230, 230, 230);
    public static final SKMColor DARK_TRANSLUCENT_COLOR = new SKMColor(0, 0, 0, 180);

    public static final SKMColor NORMAL_ENEMY_EYE_COLOR = new SKMColor(200, 0, 0);
    public static final SKMColor DUMMY_BODY_COLOR = new SKMColor(90, 0, 10);
    public static final SKMColor DUMMY_EYE_COLOR = new SKMColor(230, 230, 230);

    /**
     * This and the next four arrays hold five entries each, indexed by the CHARACTER_ ids 0 to 4
     * in declaration order, so an id outside 0..4 such as CHARACTER_TEONI cannot index them.
     */
    public static final SKMColor[] DEFAULT_HEAD_COLORS
            = {new SKMColor(120, 70, 80),
            new SKMColor(60, 60, 60),
            SKMColor.BLACK,
            new SKMColor(50, 50, 60),
            new SKMColor(200, 140, 120)};
    public static final SKMColor[] DEFAULT_BODY_COLORS
            = {new SKMColor(80, 170, 130),
            new SKMColor(240, 180, 180),
            SKMColor.BLACK,
            new SKMColor(110, 160, 110),
            new SKMColor(240, 230, 220)};
    public static final SKMColor[] DEFAULT_WEAPON_FRONT_COLORS
            = {SKMColor.WHITE,
            SKMColor.WHITE,
            SKMColor.BLACK,
            new SKMColor(0, 140, 220),
            new SKMColor(140, 120, 90)};

    public static final SKMColor[] DEFAULT_WEAPON_BACK_COLORS
            = {SKMColor.BLACK,
            SKMColor.BLACK,
            SKMColor.BLACK,
            new SKMColor(0, 0, 20),
            new SKMColor(80, 60, 40)};

    public static final SKMColor[] DEFAULT_WEAPON_HANDLE_COLORS
            = {new SKMColor(60, 50, 60),
            SKMColor.BLACK,
            SKMColor.BLACK,
            new SKMColor(130, 130, 140),
            new SKMColor(80, 60, 40)};
    /**
     * Holds two entries, so it accepts index 0 or 1 only.
     */
    public static final SKMColor[] BREATH_COLORS = {SKMColor.YELLOW, new SKMColor(0, 170, 255)};
    public static final SKMColor[] NORMAL_ENEMY_BODY_COLORS = {SKMColor.LIGHT_GRAY,
            new SKMColor(0, 0, 160),
            new SKMColor(180, 180, 0),
            new SKMColor(255, 100, 100)};

    /**
     * Tanjiro with a water art above WATER7 (1008 to 1999) gets GRAY, e.g. 1009 gives GRAY while
     * 1007 or 2001 fall through to the array. Every other case indexes
     * DEFAULT_WEAPON_FRONT_COLORS, so character must be 0 to 4.
     */
    public static SKMColor getDefaultWeaponFrontColor(int character, int specialArt) {
        return (character == CHARACTER_TANJIRO && (TYPE_SPECIAL_ART_WATER7 < specialArt) && (specialArt < 2000))
                ? SKMColor.GRAY : DEFAULT_WEAPON_FRONT_COLORS[character];
    }

    public static final int FADE_D_ALPHA = 10;

    public static final int CATEGORY_STAGE_TUTORIAL = 0;
    public static final int CATEGORY_STAGE_PARODY = 1;
    public static final int CATEGORY_STAGE_EXTRA = 2;

    // category : CATEGORY_STAGE_TUTORIAL, stage : 2 => stageNumber : 2.
    // category : CATEGORY_STAGE_PARODY, stage : 3 => stageNumber : 1003.
    // category : CATEGORY_STAGE_EXTRA, stage : 4 => stageNumber : 2004.
    public static int getCategoryFromStage(int stage) {
        // Despite the parameter name, the argument is a combined stage number; 1003 / 1000 = 1,
        // CATEGORY_STAGE_PARODY.
        return SKMUtil.toInt(stage / 1000);
    }

    public static int getStageFromStageNumber(int stageNumber) {
        // Remainder after removing the category, e.g. 2004 % 1000 = 4.
        return (stageNumber % 1000);
    }

    /**
     * Round trips with the two decoders only while 0 <= stage < 1000; getStageNumber(0, 1000) =
     * 1000 would decode as category 1, stage 0.
     */
    public static int getStageNumber(int category, int stage) {
        return (category * 1000 + stage);
    }


    /* SKU */

    public static final String SKU_DONATION_LOW = "oni_o_karu_donation_low";
    public static final String SKU_DONATION_MIDDLE = "oni_o_karu_donation_middle";
    public static final String SKU_DONATION_HIGH = "oni_o_karu_donation_high";
    public static final String SKU_DONATION_HIGH5K = "oni_o_karu_donation_high5k";
    public static final String SKU_DONATION_HIGH10K = "oni_o_karu_donation_high10k";
    public static final String SKU_DONATION_HIGH30K = "oni_o_karu_donation_high30k";

    public static final String SKU_NAME_SETTINGS = "oni_o_karu_name_settings";

    public static final String MESSAGE_RES = "jp.ne.valrevex.android.game.oni_o_karu.res.message.message";

    /**
     * Lists every purchasable id, including the one non-consumable item that also appears in
     * sNonConsumableItemIds.
     */
    public static final String[] sIapItemIds = {SKU_NAME_SETTINGS, SKU_DONATION_LOW, SKU_DONATION_MIDDLE,
            SKU_DONATION_HIGH, SKU_DONATION_HIGH5K, SKU_DONATION_HIGH10K, SKU_DONATION_HIGH30K};
    public static final String[] sNonConsumableItemIds = {SKU_NAME_SETTINGS};
    /**
     * Has one key per entry of sNonConsumableItemIds, matched by index.
     */
    public static final String[] sNonConsumableItemAvailableKeys = {"nsava"}; // ava : available

    /**
     * Relative path with no leading slash; the three directories below are built from it.
     */
    public static final String RESOURCE_DIR = "jp/ne/valrevex/game/oni_o_karu/res/";

    public static final String SOUND_DIR = RESOURCE_DIR + "sound/";
    public static final String BGM_DIR = RESOURCE_DIR + "bgm/";
    public static final String IMAGE_DIR = RESOURCE_DIR + "image/";

    public static final double GRAVITY = 0.4d;

    private Variables() {
    }
}

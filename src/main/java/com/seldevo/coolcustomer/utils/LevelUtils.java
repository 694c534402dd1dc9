/*
 * Maps a user level to a drawable from one of two parallel icon arrays, normal or white. Levels
 * are offset by firstLevel, so with firstLevel 1, level 1 gets the first icon.
 */
package com.seldevo.coolcustomer.utils;

import com.seldevo.coolcustomer.R;

/**
 * 用户等级对应的等级图标：0、1、2、3、4(g)级各一个，更高的等级用t图标
 */
public class LevelUtils {

    private static final int[] LEVEL_IMAGES = {R.drawable.person_level_zero, R.drawable.person_level_one,
            R.drawable.person_level_two, R.drawable.person_level_three, R.drawable.person_level_g,
            R.drawable.person_level_t};

    // 白色样式，用在有颜色的标题背景上
    private static final int[] LEVEL_IMAGES_WHITE = {R.drawable.person_level_zero_white,
            R.drawable.person_level_one_white, R.drawable.person_level_two_white,
            R.drawable.person_level_three_white, R.drawable.person_level_g_white, R.drawable.person_level_t_white};

    // 第一个图标对应的等级
    private int firstLevel;

    public LevelUtils() {
        this(0);
    }

    /**
     * firstLevel is the level that maps to the first icon; the no-argument constructor uses 0.
     */
    public LevelUtils(int firstLevel) {
        this.firstLevel = firstLevel;
    }

    public int getLevelImageRes(int level) {
        return LEVEL_IMAGES[index(level)];
    }

    /**
     * index() is bounded by the length of LEVEL_IMAGES, so this array must keep the same length.
     */
    public int getLevelImageResForWhite(int level) {
        return LEVEL_IMAGES_WHITE[index(level)];
    }

    /**
     * 与列表中的判断一致：0到4级各对应一个图标，其余等级用最后一个
     */
    private int index(int level) {
        int i = level - firstLevel;
        // Offsets 0 to 4 pick their own icon, and anything else takes the last one. With
        // firstLevel 0, level 2 gives index 2, while levels 7 and -1 both give 5.
        return i >= 0 && i < LEVEL_IMAGES.length - 1 ? i : LEVEL_IMAGES.length - 1;
    }
}

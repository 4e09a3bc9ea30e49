/*
 * Maps a score to one of five string resources for each of three rating categories, and to one of
 * three small drawables, using fixed score ranges.
 */
package com.talrario.lib_project_common.utils;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.talrario.lib_project_common.R;

/**
 * 点评分数对应的文字和图标资源，分段与 AppLogicHelper 的评价文字、图标相同
 */
public class ReviewUtils {

    /**
     * The three text arrays share the same order, so one index from getGradeTextIndex picks the
     * matching level in each.
     */
    private static final int[] pro_grade_text_res = {
            R.string.text_pro_very_bad,
            R.string.text_pro_not_well,
            R.string.text_pro_well_enough,
            R.string.text_pro_satisfaction,
            R.string.text_pro_awesome
    };

    private static final int[] env_grade_text_res = {
            R.string.text_env_very_bad,
            R.string.text_env_not_well,
            R.string.text_env_well_enough,
            R.string.text_env_satisfaction,
            R.string.text_env_awesome
    };

    private static final int[] cos_grade_text_res = {
            R.string.text_cos_very_bad,
            R.string.text_cos_not_well,
            R.string.text_cos_well_enough,
            R.string.text_cos_satisfaction,
            R.string.text_cos_awesome
    };

    private static final int[] grade_drawable_small_res = {
            R.drawable.ic_rating_sadness_small_s,
            R.drawable.ic_rating_coldness_small_s,
            R.drawable.ic_rating_happiness_small_s
    };

    private ReviewUtils() {
    }

    /**
     * (0,2) → 0，[2,3) → 1，[3,4) → 2，[4,5) → 3，其它（含 0 和 5）→ 4
     */
    private static int getGradeTextIndex(float eval) {
        // Examples: 1.5 gives 0, 2.0 and 2.9 give 1, 4.99 gives 3. Zero, negative scores, 5.0 and
        // above, and NaN all fall through to the last entry.
        if (eval > 0.0f && eval < 2.0f) {
            return 0;
        } else if (eval >= 2.0f && eval < 3.0f) {
            return 1;
        } else if (eval >= 3.0f && eval < 4.0f) {
            return 2;
        } else if (eval >= 4.0f && eval < 5.0f) {
            return 3;
        } else {
            return 4;
        }
    }

    @StringRes
    public static int getProGradeTextResByEval(float eval) {
        return pro_grade_text_res[getGradeTextIndex(eval)];
    }

    @StringRes
    public static int getEnvGradeTextResByEval(float eval) {
        return env_grade_text_res[getGradeTextIndex(eval)];
    }

    @StringRes
    public static int getCosGradeTextResByEval(float eval) {
        return cos_grade_text_res[getGradeTextIndex(eval)];
    }

    /**
     * [0,2] 难过，(4,5] 开心，其它一般
     */
    @DrawableRes
    public static int getServiceGradeSmallResByEval(float eval) {
        // The drawable ranges differ from the text ranges: 2.0 gives index 0 here but text index
        // 1, and 4.0 gives index 1. Negative scores and scores above 5 also get index 1.
        if (eval >= 0.0f && eval <= 2.0f) {
            return grade_drawable_small_res[0];
        } else if (eval > 4.0f && eval <= 5.0f) {
            return grade_drawable_small_res[2];
        } else {
            return grade_drawable_small_res[1];
        }
    }
}

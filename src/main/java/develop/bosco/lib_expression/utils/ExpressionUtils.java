/*
 * Keeps one tag-to-entity map built by OriginEmoticonParser the first time it is needed, and
 * answers each lookup of an emoticon tag's asset path from that map.
 */
package develop.bosco.lib_expression.utils;

import android.content.Context;

import develop.bosco.lib_expression.model.EmoticonEntity;
import develop.bosco.lib_expression.parser.OriginEmoticonParser;

import java.util.HashMap;

/**
 * 表情工具类: Application 中 initialize 一次, 之后按表情代码查图片路径.
 */
public class ExpressionUtils {

    /**
     * Null until the first initialize call. After that it is never replaced, because initialize
     * returns early once it is set.
     */
    private static HashMap<String, EmoticonEntity> sOriginEmoticonMap;

    public static synchronized void initialize(Context context) {
        if (sOriginEmoticonMap != null) return;
        // The parser is given the application context rather than the caller's context.
        sOriginEmoticonMap = new OriginEmoticonParser(context.getApplicationContext()).getEmoticonMap();
    }

    /**
     * 根据表情代码获取 assets 中的图片路径, 没有对应的表情返回 null
     */
    public static String getOriginExpressionFileName(Context context, String tag) {
        // Lets callers skip initialize. The synchronized initialize checks for null again, so two
        // threads arriving here at once still parse only once.
        if (sOriginEmoticonMap == null) initialize(context);
        EmoticonEntity entity = sOriginEmoticonMap.get(tag);
        // An unknown tag, or a null one, finds no entity and gives null instead of throwing.
        return entity == null ? null : entity.getRes();
    }
}

/*
 * Points the emoticon parser at common_expression/keymap.xml in the assets, read as UTF-8, and
 * prefixes each res file name with common_expression/.
 */
package develop.bosco.lib_expression.parser;

import android.content.Context;

public class OriginEmoticonParser extends EmoticonParser {

    /**
     * Ends with a slash because it is joined directly to res file names and to keymap.xml.
     */
    private static final String EXPRESSION_ROOT = "common_expression/";
    private static final String EXPRESSION_PATH = EXPRESSION_ROOT + "keymap.xml";

    public OriginEmoticonParser(Context context) {
        super(context);
    }

    @Override
    String getEmoticonMapPath() {
        return EXPRESSION_PATH;
    }

    @Override
    String getEmoticonMapEncoding() {
        return ENCODING;
    }

    @Override
    String getEmoticonPath() {
        return EXPRESSION_ROOT;
    }

}

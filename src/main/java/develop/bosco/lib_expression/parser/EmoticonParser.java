/*
 * Builds a map from emoticon tag to EmoticonEntity by handling the pull-parser events of
 * BaseParser: each expression element starts a new entity, its tag and res children fill it, and
 * its closing tag stores it under its tag. Parsing runs inside the constructor, so the map is
 * filled as soon as a subclass is constructed.
 */
package develop.bosco.lib_expression.parser;

import android.content.Context;

import develop.bosco.lib_expression.model.EmoticonEntity;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class EmoticonParser extends BaseParser<EmoticonEntity> {

    static final String ENCODING = "UTF-8";
    private static final String TAG_RES = "res";
    private static final String TAG_TAG = "tag";
    private static final String TAG_ROOT = "expression";

    private HashMap<String, EmoticonEntity> container;
    private EmoticonEntity entity;

    EmoticonParser(Context context) {
        this.context = context;
        // container must exist before parseEmoticonMap, since the end-tag hook writes into it
        // during parsing.
        container = new HashMap<>();
        parseEmoticonMap();
    }

    @Override
    protected void documentStart(XmlPullParser parser) throws IOException, XmlPullParserException {

    }

    @Override
    protected void nodeTagStart(XmlPullParser parser) throws IOException, XmlPullParserException {
        if (TAG_ROOT.equals(parser.getName())) {
            entity = new EmoticonEntity();
        } else if (TAG_TAG.equals(parser.getName())) {
            // Assumes tag and res appear inside an expression element, where entity has already
            // been created.
            entity.setTag(parser.nextText());
        } else if (TAG_RES.equals(parser.getName())) {
            // The res text is prefixed with the subclass's folder, so a bare file name becomes an
            // asset path under it.
            entity.setRes(getEmoticonPath() + parser.nextText());
        }
    }

    @Override
    protected void nodeTagEnd(XmlPullParser parser) throws IOException, XmlPullParserException {
        if (TAG_ROOT.equals(parser.getName())) {
            // A repeated tag replaces the entity stored earlier under it.
            container.put(entity.getTag(), entity);
        }
    }

    @Override
    protected void documentEnd(XmlPullParser parser) throws IOException, XmlPullParserException {
        System.gc();
    }

    @Override
    public HashMap<String, EmoticonEntity> getEmoticonMap() {
        return container;
    }
}

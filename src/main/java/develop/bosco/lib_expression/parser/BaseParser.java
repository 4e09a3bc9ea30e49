/*
 * Provides a template for reading an emoticon key map XML from the app's assets. parseEmoticonMap
 * opens the file named by getEmoticonMapPath with getEmoticonMapEncoding, pulls events with a
 * namespace-aware XmlPullParser, and hands the document start and each start and end tag to the
 * subclass hooks, then calls documentEnd once the end is reached. Subclasses collect results and
 * expose them through getEmoticonMap; context must be set before parsing runs.
 */
package develop.bosco.lib_expression.parser;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class BaseParser<T> {

    /**
     * Used only to reach the assets; it must be non-null when parseEmoticonMap runs, since that
     * access is outside the caught exceptions.
     */
    public Context                 context;

    abstract String getEmoticonMapPath();

    abstract String getEmoticonMapEncoding();

    abstract String getEmoticonPath();

    public abstract HashMap<String, T> getEmoticonMap();

    protected abstract void nodeTagStart(XmlPullParser parser) throws IOException, XmlPullParserException;

    protected abstract void nodeTagEnd(XmlPullParser parser) throws IOException, XmlPullParserException;

    protected abstract void documentStart(XmlPullParser parser) throws IOException, XmlPullParserException;

    protected abstract void documentEnd(XmlPullParser parser) throws IOException, XmlPullParserException;



    protected void parseEmoticonMap() {
        try {
            // 获取解析文件
            InputStream inputStream = context.getAssets().open(getEmoticonMapPath());

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(inputStream, getEmoticonMapEncoding());

            int eventType = xpp.getEventType();

            while (XmlPullParser.END_DOCUMENT != eventType) {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                    documentStart(xpp);
                } else if (XmlPullParser.START_TAG == eventType) {
                    nodeTagStart(xpp);
                } else if (XmlPullParser.END_TAG == eventType) {
                    nodeTagEnd(xpp);
                }
                // Text and other event types are skipped here; hooks read element text themselves.
                eventType = xpp.next();
            }

            // The loop exits only on END_DOCUMENT, so this check holds whenever it is reached.
            if (XmlPullParser.END_DOCUMENT == eventType) {
                documentEnd(xpp);
            }

        } catch (IOException e) {
            // I/O and XML errors are printed and swallowed, so a missing or malformed file leaves
            // whatever the hooks had collected so far.
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Robolectric tests of emoticon rendering: text set on an EmoticonTextView that has a CustomFilter
 * keeps its characters, and each code found in the expression keymap gets an ImageSpan laid over
 * it. ExpressionUtils is initialized from the application in setUp, before any test looks up a
 * code.
 */
package develop.bosco.lib_expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ImageSpan;

import org.robolectric.RuntimeEnvironment;

import develop.bosco.lib_expression.filter.CustomFilter;
import develop.bosco.lib_expression.utils.ExpressionUtils;
import develop.bosco.lib_expression.widget.EmoticonTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Comments, replies and moods show emoticon codes as images: EmoticonTextView + CustomFilter over the keymap. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class ExpressionTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // as MainApplication does at start
        ExpressionUtils.initialize(app);
    }

    @Test
    public void keymapCodeResolvesToAssetImage() {
        // A known code maps to a file path under the common_expression assets; an unknown code
        // gives null rather than a default image.
        assertEquals("common_expression/smile.png", ExpressionUtils.getOriginExpressionFileName(app, "[微笑]"));
        assertNull(ExpressionUtils.getOriginExpressionFileName(app, "[不存在]"));
    }

    @Test
    public void emoticonCodeInCommentBecomesImageSpan() {
        EmoticonTextView tv = new EmoticonTextView(app);
        tv.addEmoticonFilter(new CustomFilter());
        String text = "今天很开心[微笑]，风景[点赞]";
        tv.setText(text);

        Spanned shown = (Spanned) tv.getText();
        // The spans only overlay the text, so the string itself comes back unchanged.
        assertEquals(text, shown.toString());
        ImageSpan[] spans = shown.getSpans(0, shown.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        int smile = text.indexOf("[微笑]");
        int like = text.indexOf("[点赞]");
        // The tests don't rely on the order of the spans getSpans returns; sorting the start
        // offsets lets them be compared with the codes' positions in the text.
        int[] starts = {shown.getSpanStart(spans[0]), shown.getSpanStart(spans[1])};
        java.util.Arrays.sort(starts);
        assertEquals(smile, starts[0]);
        assertEquals(like, starts[1]);
        for (ImageSpan span : spans) {
            // Each code here is four characters (two brackets, two glyphs), so a span covers
            // exactly its code: the first starts at 5, after five leading characters, and ends at
            // 9.
            assertEquals(shown.getSpanStart(span) + 4, shown.getSpanEnd(span));
            // square, sized to the text's line height
            int size = CustomFilter.getFontHeight(tv);
            assertEquals(size, span.getDrawable().getBounds().width());
            assertEquals(size, span.getDrawable().getBounds().height());
        }
    }

    @Test
    public void unknownOrEmptyCodeStaysPlainText() {
        EmoticonTextView tv = new EmoticonTextView(app);
        tv.addEmoticonFilter(new CustomFilter());
        // Neither an unknown code nor empty brackets gets a span, and the text stays as given.
        tv.setText("[不存在] 和 [] 都不是表情");

        Spanned shown = (Spanned) tv.getText();
        assertEquals("[不存在] 和 [] 都不是表情", shown.toString());
        assertEquals(0, shown.getSpans(0, shown.length(), ImageSpan.class).length);
    }

    @Test
    public void newTextReplacesOldEmoticons() {
        EmoticonTextView tv = new EmoticonTextView(app);
        tv.addEmoticonFilter(new CustomFilter());
        tv.setText("[哭]");
        // The second setText must leave none of the first text's spans behind.
        tv.setText("没有表情");

        Spanned shown = (Spanned) tv.getText();
        assertTrue(shown.getSpans(0, shown.length(), ImageSpan.class).length == 0);
    }
}

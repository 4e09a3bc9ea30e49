/*
 * Drives one article detail screen under Robolectric through the calls its web page would make.
 * setUp stores an author, an audited article and a signed-in reader; the test opens the article by
 * its app route and finds the WebView it loads. page() reaches the bridge methods by reflection
 * and idles the main looper after each call, so the views and the server reflect the call before
 * the next assertion. typeInto plays through each input screen the article opens for a result and
 * hands the typed result back. Checks alternate between toolbar text and the rows the server
 * stored.
 */
package com.ixdetia.app.module_article;

import static com.allatro.host.ApiServerFreshStart.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.allatro.host.Await;
import com.allatro.host.Screen;
import com.allatro.host.Session;
import com.google.gson.JsonObject;
import com.ixdetia.app.module_article.detail.ArticleDetailActivity;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.module_comment.input.ContentInputActivity;
import com.talrario.module_comment.input.InputActivity;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * AR1: an article opened from a feed; the H5 page (not to be had here) talks to the app through the JS object the
 * activity registers as "android", so the test calls that object as the page would and checks the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

    private Application app;
    private UserInfoEntity me;
    /**
     * Ids the store assigned on insert; the bridge arguments and every stored row are compared
     * against them.
     */
    private int authorId;
    private int articleId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        JsonObject author = new JsonObject();
        author.addProperty("user_name", "山海达人");
        authorId = server().store().insert("user", author).get("id").getAsInt();
        JsonObject article = new JsonObject();
        article.addProperty("user_id", authorId);
        article.addProperty("audit", 1);
        article.addProperty("title", "深圳周末登山指南");
        articleId = server().store().insert("article", article).get("id").getAsInt();
        // me.getId() is the user id expected on the like, collect, comment and reply rows below.
        me = Session.signIn("13800000021", "爱看文章的人");
    }

    /**
     * Depth-first search of the view tree; the first WebView met is returned, or null when the
     * subtree holds none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** What the page's script does: window.android.method(args), reaching only @JavascriptInterface methods. */
    private static Object page(WebView web, String method, Object... args) throws Exception {
        // The shadow records the object the activity registered under the name "android".
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        for (Method m : bridge.getClass().getMethods()) {
            // Matches on name, argument count and the JavascriptInterface annotation, so a public
            // method without the annotation is not callable, just as from a real page; if two
            // overloads share a count, the first in getMethods order wins.
            if (m.getName().equals(method) && m.getParameterCount() == args.length && m.isAnnotationPresent(JavascriptInterface.class)) {
                // Lets invoke succeed even when the bridge class itself is not public.
                m.setAccessible(true);
                Object out = m.invoke(bridge, args);
                // Runs what the bridge call posted to the main thread, so views and requests it
                // started are in place when the caller checks them.
                shadowOf(Looper.getMainLooper()).idle();
                return out;
            }
        }
        throw new AssertionError("the page has no android." + method);
    }

    /**
     * Toolbar counts are compared as the strings the user sees, not as numbers.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The input screen the article opened for a result: the user types and sends, the result goes back. */
    private static Intent typeInto(ArticleDetailActivity article, Class<?> screen, String words) throws Exception {
        // One-element array so the polling lambda can hand the found request out.
        ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
        // Polls up to 10 seconds for the article to start an activity for a result.
        assertTrue(Await.until(() -> (req[0] = shadowOf(article).getNextStartedActivityForResult()) != null, Duration.ofSeconds(10)));
        // Both the comment and the reply input are expected under request code 104.
        assertEquals(104, req[0].requestCode);
        assertEquals(screen.getName(), req[0].intent.getComponent().getClassName());
        InputActivity input = Screen.open(req[0].intent);
        ((EditText) input.findViewById(R.id.et_content)).setText(words);
        input.findViewById(R.id.bt_send).performClick();
        // Sending is expected to finish the input screen with its result already set.
        assertTrue(input.isFinishing());
        // Delivers the input's result code and intent to the article as the system would on
        // return.
        shadowOf(article).receiveResult(req[0].intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        // The request intent is returned so a caller can check the extras it carried, such as the
        // reply hint.
        return req[0].intent;
    }

    @Test
    public void readerLikesCollectsCommentsRepliesAndShares() throws Exception {
        // The route is started with no context; the intent it starts is read back from the
        // application and opened.
        AppRouteUtils.launchArticleDetail(null, articleId);
        ArticleDetailActivity article = Screen.open(Screen.next(app));
        // Drains every pending for-result start, so typeInto later sees only those the page calls
        // trigger.
        while (shadowOf(article).getNextStartedActivityForResult() != null) {
            // the article's own start was not for a result
        }
        WebView web = findWebView(article.findViewById(R.id.fl_web_container));
        // The page URL must carry the article id as its articleId query value.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("index.html?articleId=" + articleId));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://"));   // the page the token goes to comes over TLS

        // the page asks who reads, then hands over the article's counts
        assertTrue(((String) page(web, "loadHtml")).contains("\"curr_user_id\":" + me.getId()));
        // Trace of the numbers: 3 is shown as the like count, 25000 as the collect count (shown as
        // "25k") and 2 as the share count; the zeros are not checked here.
        page(web, "transmitArticleDetailDataNew", articleId, "\"http://127.0.0.1/none/a.jpg\"", "\"深圳周末登山指南\"",
                authorId, 3, 0, 25000, 0, 2);
        assertEquals("3", text(article, R.id.tv_tool_like_count));
        assertEquals("25k", text(article, R.id.tv_tool_collect_count));   // counts over 9999 in thousands
        assertEquals("2", text(article, R.id.tv_tool_share_count));

        // Both clicks go out before the wait, which then needs exactly one row in each table.
        article.findViewById(R.id.ll_tool_like).performClick();
        article.findViewById(R.id.ll_tool_collect).performClick();
        assertTrue(Await.until(() -> server().store().table("like").size() == 1 && server().store().table("collect").size() == 1,
                Duration.ofSeconds(10)));
        assertTrue(article.findViewById(R.id.iv_tool_like_marker).isSelected());
        // Each row must name the reader, this article and the article target code.
        for (String kind : new String[]{"like", "collect"}) {
            JsonObject rec = server().store().table(kind).get(0);
            assertEquals(kind, me.getId(), rec.get("user_id").getAsInt());
            assertEquals(kind, articleId, rec.get("target_id").getAsInt());
            assertEquals(kind, BaseOptTypeEnum.ARTICLE.getCode(), rec.get("target_type").getAsInt());
        }

        // comment: the page's "write a comment" opens the input screen, its text reaches the server
        page(web, "writeComment");
        // The page's call must open ContentInputActivity, not the plain input screen used for
        // replies.
        typeInto(article, ContentInputActivity.class, "路线写得很清楚");
        assertTrue(Await.until(() -> server().store().table("comment").size() == 1, Duration.ofSeconds(10)));
        JsonObject comment = server().store().table("comment").get(0);
        assertEquals("路线写得很清楚", comment.get("content").getAsString());
        assertEquals(articleId, comment.get("target_id").getAsInt());
        assertEquals(BaseOptTypeEnum.ARTICLE.getCode(), comment.get("target_type").getAsInt());
        // A comment on an article is addressed to its author.
        assertEquals(authorId, comment.get("target_user_id").getAsInt());
        // After the comment is saved the app loads a javascript: URL into the WebView so the page
        // refreshes its comment list.
        assertTrue(Await.until(() -> "javascript:reloadCommentList()".equals(shadowOf(web).getLastLoadedUrl()), Duration.ofSeconds(5)));

        // reply to that comment from the page
        page(web, "writeReply", authorId, "山海达人", comment.get("id").getAsInt(), 0);
        Intent replyInput = typeInto(article, InputActivity.class, "谢谢支持");
        assertEquals("山海达人", replyInput.getStringExtra("extra_hint"));
        assertTrue(Await.until(() -> server().store().table("reply").size() == 1, Duration.ofSeconds(10)));
        JsonObject reply = server().store().table("reply").get(0);
        assertEquals("谢谢支持", reply.get("content").getAsString());
        assertEquals(comment.get("id").getAsInt(), reply.get("comment_id").getAsInt());
        assertEquals(authorId, reply.get("target_user_id").getAsInt());
        assertEquals(me.getId(), reply.get("user_id").getAsInt());
        assertTrue(Await.answered(article));   // its loading dialog is gone before the share panel is looked up

        // share from the page's button: the share panel, WeChat friend, one share recorded
        page(web, "shareArticle");
        // The first fragment is taken as the share panel, which holds only once the loading dialog
        // is gone.
        DialogFragment panel = (DialogFragment) article.getSupportFragmentManager().getFragments().get(0);
        RecyclerView options = panel.requireView().findViewById(R.id.rv_options);
        // Measured 720 wide and laid out so the RecyclerView attaches its rows; without a layout
        // pass it has no children to search.
        options.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        options.layout(0, 0, 720, options.getMeasuredHeight());
        View wechat = null;
        // No break: if several rows show the text, the last one is clicked.
        for (int i = 0; i < options.getChildCount(); i++) {
            if (Screen.texts(options.getChildAt(i)).contains(article.getString(R.string.text_wechat_friend))) {
                wechat = options.getChildAt(i);
            }
        }
        wechat.performClick();
        // The share count goes from the 2 the page handed over to 3 after one share.
        assertTrue(Await.until(() -> "3".equals(text(article, R.id.tv_tool_share_count)), Duration.ofSeconds(10)));
        List<JsonObject> shares = server().store().table("share");
        // Exactly one share row, so the click was recorded once.
        assertEquals(1, shares.size());
        assertEquals(articleId, shares.get(0).get("target_id").getAsInt());
        assertEquals(BaseOptTypeEnum.ARTICLE.getCode(), shares.get(0).get("target_type").getAsInt());
    }
}

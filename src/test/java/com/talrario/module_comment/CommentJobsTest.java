/*
 * Drives the comment list, the reply thread and the input screen under Robolectric, checking both
 * what they render and the rows they write to the server store. setUp inserts two other users,
 * signs in as me, and seeds a mood with one comment and one reply before each test. Each test
 * fires a click, takes the intent the app raised through Screen.next, opens it with Screen.open,
 * and waits with Await for network-driven changes. The answer helper stands in for the person on
 * the input screen: it types, sends, and hands InputActivity's result back to the calling
 * activity, so the caller's own result handling runs.
 */
package com.talrario.module_comment;

import static com.allatro.host.ApiServerFreshStart.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.allatro.host.Await;
import com.allatro.host.Screen;
import com.allatro.host.Session;
import com.google.gson.JsonObject;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.module_comment.comment.CommentListActivity;
import com.talrario.module_comment.input.InputActivity;
import com.talrario.module_comment.reply.ReplyListActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** CO1–CO3: all comments of a mood, a reply thread, and the input screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {

    private Application app;
    private UserInfoEntity me;
    /**
     * Ids assigned by the store in setUp, read back from each insert's returned row so that
     * assertions never assume a numbering.
     */
    private int authorId;
    private int moodId;
    private int commentId;
    private int friendId;
    private int friendReplyId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Author and friend are inserted straight into the user table; only me goes through
        // Session.signIn, and the tests act as me on content owned by others.
        authorId = user("13800000102", "山里的风");
        friendId = user("13800000103", "阿青");
        me = Session.signIn("13800000101", "小周");

        JsonObject mood = new JsonObject();
        mood.addProperty("user_id", authorId);
        mood.addProperty("content", "梧桐山的云海");
        moodId = server().store().insert("mood", mood).get("id").getAsInt();
        // comment() reads moodId and authorId from the fields, so both must be set before it runs;
        // the reply is then addressed to the author under that comment.
        commentId = comment(authorId, "山顶风好大");
        friendReplyId = reply(friendId, authorId, commentId, "我也去过");
    }

    /**
     * The phone number doubles as the account, and the id the store assigned is returned.
     */
    private int user(String phone, String name) {
        JsonObject u = new JsonObject();
        u.addProperty("account", phone);
        u.addProperty("phone", phone);
        u.addProperty("user_name", name);
        return server().store().insert("user", u).get("id").getAsInt();
    }

    /**
     * Every comment made here targets the seeded mood with target_type 101, the same type
     * openCommentList passes to the route, and is addressed to the mood's author.
     */
    private int comment(int userId, String content) {
        JsonObject c = new JsonObject();
        c.addProperty("user_id", userId);
        c.addProperty("target_id", moodId);
        c.addProperty("target_type", 101);
        c.addProperty("target_user_id", authorId);
        c.addProperty("content", content);
        return server().store().insert("comment", c).get("id").getAsInt();
    }

    private int reply(int userId, int toUserId, int toComment, String content) {
        JsonObject r = new JsonObject();
        r.addProperty("user_id", userId);
        r.addProperty("target_user_id", toUserId);
        r.addProperty("comment_id", toComment);
        r.addProperty("content", content);
        return server().store().insert("reply", r).get("id").getAsInt();
    }

    /** The mood detail's "all comments", as AppRouteUtils opens it. */
    private CommentListActivity openCommentList() throws Exception {
        // No context is passed; Screen.next picks the launched intent up from the application
        // instead.
        AppRouteUtils.launchAllComment(null, moodId, authorId, 101);
        CommentListActivity list = Screen.open(Screen.next(app));
        // Waiting for the seeded comment's text means the first page has arrived before callers
        // touch any row.
        assertTrue(Await.until(() -> shows(list, "山顶风好大"), Duration.ofSeconds(10)));
        return list;
    }

    private static boolean shows(Activity a, String text) {
        return Screen.texts(a.getWindow().getDecorView()).contains(text);
    }

    /** The view {@code id} inside the list row that shows {@code text}. */
    private static View inRow(Activity a, String text, int id) {
        // Only attached children are searched, so the row must currently be laid out; the first
        // row whose texts contain the string wins, and no match fails the test.
        RecyclerView rv = a.findViewById(R.id.rv_data_container);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (Screen.texts(row).contains(text)) {
                return row.findViewById(id);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The input screen the click opened: type, send, and hand its result back as the system would. */
    private void answer(Activity from, String text) throws Exception {
        // Checking the fired intent's component before opening it catches a click that led to some
        // other screen.
        Intent request = Screen.next(app);
        assertEquals(InputActivity.class.getName(), request.getComponent().getClassName());
        InputActivity input = Screen.open(request);
        ((EditText) input.findViewById(R.id.et_content)).setText(text);
        input.findViewById(R.id.bt_send).performClick();
        // A finishing InputActivity shows that send accepted the text and set a result; the result
        // intent read below depends on that.
        assertTrue(input.isFinishing());
        // The result goes to the caller through its shadow, paired with the same request intent,
        // and the main looper is idled so the caller's result handling runs before the test
        // continues.
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast: blankj's ToastUtils shows its own view. */
    private static String toastText() {
        // A toast with no custom view is read through the shadow's text; one with a view yields
        // its first TextView found depth-first, or null if there is none.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        List<android.widget.TextView> found = new java.util.ArrayList<>();
        collectTexts(toast.getView(), found);
        return found.isEmpty() ? null : found.get(0).getText().toString();
    }

    private static void collectTexts(View v, List<android.widget.TextView> out) {
        if (v instanceof android.widget.TextView) {
            out.add((android.widget.TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Values are compared as strings, so an int 5 matches a stored 5 or "5"; rows without the key
     * are skipped.
     */
    private static boolean has(List<JsonObject> rows, String key, Object value) {
        for (JsonObject r : rows) {
            if (r.has(key) && String.valueOf(value).equals(r.get(key).getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void allCommentsShowCommentReplyLikeAndDeleteMine() throws Exception {
        // Inserted before the list opens so that the first load includes it; its id is kept to
        // check the deletion at the end.
        int mine = comment(me.getId(), "我的旧评论");
        CommentListActivity list = openCommentList();
        List<String> texts = Screen.texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("山里的风") && texts.contains("我也去过") && texts.contains("我的旧评论"));

        // comment on the mood
        list.findViewById(R.id.bt_comment).performClick();
        answer(list, "云海真美");
        // The stored row is awaited first and then Await.answered on the list, so the list's
        // follow-up request has completed before the reload is checked.
        assertTrue(Await.until(() -> has(server().store().table("comment"), "content", "云海真美"), Duration.ofSeconds(10)));
        assertTrue(Await.answered(list));
        // the list reloads: the new comment shows
        assertTrue(Await.until(() -> Screen.texts(list.getWindow().getDecorView()).contains("云海真美"), Duration.ofSeconds(10)));
        // The new comment must carry the target id and type the list was opened with, and the
        // signed-in user as its author.
        JsonObject added = server().store().find("comment", c -> "云海真美".equals(c.get("content").getAsString())).get(0);
        assertEquals(moodId, added.get("target_id").getAsInt());
        assertEquals(101, added.get("target_type").getAsInt());
        assertEquals(me.getId(), added.get("user_id").getAsInt());

        // reply to someone's comment: a click on the comment
        inRow(list, "山顶风好大", R.id.ll_comment_container).performClick();
        answer(list, "同感");
        assertTrue(Await.until(() -> has(server().store().table("reply"), "content", "同感"), Duration.ofSeconds(10)));
        assertTrue(Await.answered(list));
        JsonObject reply = server().store().find("reply", r -> "同感".equals(r.get("content").getAsString())).get(0);
        // Tapping the comment body addresses the reply to the comment's author, under that
        // comment's id.
        assertEquals(commentId, reply.get("comment_id").getAsInt());
        assertEquals(authorId, reply.get("target_user_id").getAsInt());

        // reply to the reply shown under it: it goes to the reply's author
        inRow(list, "山顶风好大", R.id.ll_reply_container).performClick();
        answer(list, "你也喜欢爬山");
        assertTrue(Await.until(() -> has(server().store().table("reply"), "content", "你也喜欢爬山"), Duration.ofSeconds(10)));
        JsonObject toReply = server().store().find("reply", r -> "你也喜欢爬山".equals(r.get("content").getAsString())).get(0);
        // A reply to a shown reply records that reply's id as parent_id and addresses its author
        // rather than the comment's.
        assertEquals(friendReplyId, toReply.get("parent_id").getAsInt());
        assertEquals(friendId, toReply.get("target_user_id").getAsInt());
        assertTrue(Await.answered(list));

        // like the comment, once the list has reloaded after the reply: the heart fills, and the count shows after the next reload
        assertTrue(Await.until(() -> Screen.texts(list.getWindow().getDecorView()).contains("共3条回复"), Duration.ofSeconds(10)));
        inRow(list, "山顶风好大", R.id.rl_like).performClick();
        assertTrue(Await.until(() -> !server().store().find("like", l -> l.get("target_type").getAsInt() == 105
                && l.get("target_id").getAsInt() == commentId && l.get("user_id").getAsInt() == me.getId()).isEmpty(), Duration.ofSeconds(10)));
        // The heart is selected as soon as the like row is stored, while the count only reads 1
        // after the pull-to-refresh below reloads the list.
        assertTrue(inRow(list, "山顶风好大", R.id.iv_like_marker).isSelected());
        com.scwang.smart.refresh.layout.SmartRefreshLayout pull = list.findViewById(R.id.srl_refresh);
        pull.autoRefresh();
        // Waiting for RefreshFinish together with the count text ties the count to this refresh's
        // response.
        assertTrue(Await.until(() -> pull.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.RefreshFinish   // its answer has come
                && "1".equals(((android.widget.TextView) inRow(list, "山顶风好大", R.id.tv_like_count)).getText().toString()), Duration.ofSeconds(5)));

        // delete my own comment: long press offers delete (after someone's reply was long-pressed and cancelled)
        inRow(list, "山顶风好大", R.id.ll_reply_container).performLongClick();
        // Cancelling the dialog on another user's reply must change nothing; the long press on my
        // comment then opens its own dialog.
        ShadowDialog.getLatestDialog().findViewById(com.talrario.lib_project_common.R.id.bt_cancel).performClick();
        inRow(list, "我的旧评论", R.id.ll_comment_container).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(com.talrario.lib_project_common.R.id.bt_delete).performClick();
        // Both the store row and the text on screen must be gone.
        assertTrue(Await.until(() -> server().store().get("comment", mine) == null && !shows(list, "我的旧评论"), Duration.ofSeconds(10)));
        // the rows after it keep their own comment: a tap on 阿青's reply addresses 阿青
        inRow(list, "山顶风好大", R.id.ll_reply_container).performClick();
        // After the deletion shifts the rows, the reply under the seeded comment still addresses
        // its own author through the extra_hint @name hint.
        assertEquals("@阿青", Screen.next(app).getStringExtra("extra_hint"));
    }

    @Test
    public void replyThreadReplyLikeAndDeleteMyReply() throws Exception {
        int myReply = reply(me.getId(), authorId, commentId, "下次一起去");
        // With the seeded reply and mine this makes 22 replies, so the thread needs a second page
        // and the count of 22 checks that page is appended exactly once.
        for (int k = 0; k < 20; k++) reply(friendId, authorId, commentId, "附和" + k);   // 22 replies: two pages of 20
        CommentListActivity list = openCommentList();
        inRow(list, "山顶风好大", R.id.bt_more_reply).performClick();
        ReplyListActivity thread = Screen.open(Screen.next(app));
        assertTrue(Await.until(() -> shows(thread, "我也去过") && shows(thread, "下次一起去"), Duration.ofSeconds(10)));
        assertTrue(shows(thread, "山顶风好大"));

        // scrolled to the end, the second page is added once
        RecyclerView rv = thread.findViewById(R.id.rv_data_container);
        // The adapter's data list is held by reference: it grows in place when a page is appended,
        // and a reload swaps in a new list, which the later waits detect by identity.
        List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        assertTrue(Await.until(() -> rows.size() > 20, Duration.ofSeconds(10)));
        assertEquals(22, rows.size());
        Screen.row(rv, 0);

        // reply to the comment from the bar at the bottom
        thread.findViewById(R.id.bt_comment).performClick();
        answer(thread, "风景不错");
        // The search is limited to this comment's replies, so a match proves the bottom bar
        // replies to the thread's comment.
        assertTrue(Await.until(() -> has(server().store().find("reply", r -> r.get("comment_id").getAsInt() == commentId), "content", "风景不错"), Duration.ofSeconds(10)));
        assertTrue(Await.answered(thread));   // the thread has handled that answer before the next tap
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> replies = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter();
        // A data list that is no longer the same object means the first page was fetched again
        // after the answer.
        assertTrue(Await.until(() -> replies.getData() != rows, Duration.ofSeconds(10)));   // and reloaded its first page
        List<?> shown = replies.getData();

        // reply to someone's reply in the thread: it goes to that reply's author, shown as "@阿青"
        inRow(thread, "我也去过", R.id.ll_reply_container).performClick();
        answer(thread, "你也喜欢爬山");
        assertTrue(Await.until(() -> has(server().store().table("reply"), "content", "你也喜欢爬山"), Duration.ofSeconds(10)));
        JsonObject toReply = server().store().find("reply", r -> "你也喜欢爬山".equals(r.get("content").getAsString())).get(0);
        assertEquals(friendReplyId, toReply.get("parent_id").getAsInt());
        assertEquals(friendId, toReply.get("target_user_id").getAsInt());
        assertTrue(Await.answered(thread));
        // The identity check is made against the list captured after the previous reload, not the
        // original one.
        assertTrue(Await.until(() -> replies.getData() != shown, Duration.ofSeconds(10)));   // reloaded again

        // like someone's reply
        inRow(thread, "我也去过", R.id.rl_like).performClick();
        // Matched only by target_type 106 and my user id; no other like is made in this test, so
        // any such row is this one.
        assertTrue(Await.until(() -> !server().store().find("like", l -> l.get("target_type").getAsInt() == 106
                && l.get("user_id").getAsInt() == me.getId()).isEmpty(), Duration.ofSeconds(10)));

        // delete my reply: long press offers delete
        inRow(thread, "下次一起去", R.id.ll_reply_container).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(com.talrario.lib_project_common.R.id.bt_delete).performClick();
        // Both the store row and the text on screen must be gone.
        assertTrue(Await.until(() -> server().store().get("reply", myReply) == null && !shows(thread, "下次一起去"), Duration.ofSeconds(10)));
    }

    @Test
    public void inputScreenReturnsTextAndRefusesEmpty() throws Exception {
        CommentListActivity list = openCommentList();
        list.findViewById(R.id.bt_comment).performClick();
        Intent request = Screen.next(app);
        InputActivity input = Screen.open(request);
        EditText et = input.findViewById(R.id.et_content);
        // Only a non-empty hint is required; its exact text is not checked.
        assertFalse(et.getHint().toString().isEmpty());

        // blank text: nothing is returned, the screen stays
        et.setText("   ");
        // Whitespace alone counts as empty: send is disabled, and the click made anyway must
        // neither finish the screen nor return text, only show the empty-content toast once the
        // looper has run.
        assertFalse(input.findViewById(R.id.bt_send).isEnabled());
        input.findViewById(R.id.bt_send).performClick();
        assertFalse(input.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("评论内容不能为空", toastText());

        // the emoticon panel inserts its code into the text
        input.findViewById(R.id.ib_emoji).performClick();
        RecyclerView panel = input.findViewById(R.id.rv_emoticon);
        assertEquals(View.VISIBLE, panel.getVisibility());
        et.setText("好");
        // With the cursor after the one character, the code is expected to be appended after it.
        et.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The panel is measured and laid out by hand at 720 pixels wide so its RecyclerView
        // creates children; without a layout pass getChildAt(0) would be null.
        panel.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        panel.layout(0, 0, 720, panel.getMeasuredHeight());
        View first = ((ViewGroup) panel).getChildAt(0);
        assertNotNull(first);
        // The expected code is read from the first icon's content description, so the test holds
        // whichever emoticon comes first.
        String tag = first.findViewById(R.id.iv_emoticon).getContentDescription().toString();
        first.performClick();
        assertEquals("好" + tag, et.getText().toString());

        input.findViewById(R.id.bt_send).performClick();
        assertTrue(input.isFinishing());
        // The text sent back travels in extra_content, including the inserted code.
        assertEquals("好" + tag, shadowOf(input).getResultIntent().getStringExtra("extra_content"));
    }
}

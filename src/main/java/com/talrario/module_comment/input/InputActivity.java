/*
 * Full-screen text entry with an emoticon grid that takes the soft keyboard's place when it is
 * open. initializeExtra stores the extras, initializeRes binds views, installs the text watcher
 * and builds the grid, and initializeData applies the stored hint and text and picks the starting
 * mode. Tapping an emoticon inserts its tag text at the cursor, and the watcher then turns the tag
 * into an image. Send hands back the trimmed text with RESULT_OK and finishes.
 */
package com.talrario.module_comment.input;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.module_comment.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import develop.bosco.lib_expression.filter.CustomFilter;
import develop.bosco.lib_expression.filter.EmoticonFilter;
import develop.bosco.lib_expression.model.EmoticonEntity;
import develop.bosco.lib_expression.parser.OriginEmoticonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;

/**
 * 全屏内容输入: 文字 + 表情, 点击发送后以 "extra_content" 返回输入的内容.
 * Extras (AppRouteUtils.launchInput / launchContentInput): "extra_hint" the hint, "extra_content"
 * the preset text, "extra_open_emoticon" opens on the emoticon panel instead of the keyboard.
 * Callers read the result in onActivityResult with request code 104.
 */
@Route(path = "/module_comment/InputActivity")
public class InputActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_HINT = "extra_hint";
    public static final String EXTRA_CONTENT = "extra_content";
    public static final String EXTRA_OPEN_EMOTICON = "extra_open_emoticon";

    private EditText etContent;
    private ImageButton ibEmoji;
    private Button btSend;
    private RecyclerView rvEmoticon;

    private String hint;
    private String content;
    private boolean isOpenEmoticon;

    /**
     * One filter instance, reused on every text change.
     */
    private CustomFilter emoticonFilter = new CustomFilter();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_comment_input;
    }

    @Override
    protected void initializeExtra(Intent intent) {
        // Missing extras leave hint and content null; the emoticon flag defaults to false.
        hint = intent.getStringExtra(EXTRA_HINT);
        content = intent.getStringExtra(EXTRA_CONTENT);
        isOpenEmoticon = intent.getBooleanExtra(EXTRA_OPEN_EMOTICON, false);
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();

        etContent = findView(R.id.et_content);
        ibEmoji = findView(R.id.ib_emoji);
        btSend = findView(R.id.bt_send);
        rvEmoticon = findView(R.id.rv_emoticon);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 整段重新替换表情: 先清掉旧的图片, 再从头匹配表情代码
                for (ImageSpan span : s.getSpans(0, s.length(), ImageSpan.class)) {
                    s.removeSpan(span);
                }
                // Scans the full range from 0 to the current length.
                emoticonFilter.filter(etContent, s, 0, 0, s.length());
                //没有内容不能发送
                btSend.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });

        initializeEmoticonPanel();

        ibEmoji.setOnClickListener(this);
        btSend.setOnClickListener(this);
        etContent.setOnClickListener(this);
    }

    private void initializeEmoticonPanel() {
        // Copies the parser's map values into a list so they can be sorted; the keys are dropped.
        List<EmoticonEntity> emoticons = new ArrayList<>(new OriginEmoticonParser(this).getEmoticonMap().values());
        // The map has no order; sorting by file keeps the panel the same on every opening.
        Collections.sort(emoticons, new Comparator<EmoticonEntity>() {
            @Override
            public int compare(EmoticonEntity o1, EmoticonEntity o2) {
                // Compares getRes as strings, so the order is lexicographic: "10" sorts before
                // "9".
                return String.valueOf(o1.getRes()).compareTo(String.valueOf(o2.getRes()));
            }
        });
        BaseQuickAdapter<EmoticonEntity, BaseViewHolder> emoticonAdapter =
                new BaseQuickAdapter<EmoticonEntity, BaseViewHolder>(R.layout.layout_comment_emoticon_item, emoticons) {
                    @Override
                    protected void convert(BaseViewHolder helper, EmoticonEntity item) {
                        ImageView iv_emoticon = (ImageView) helper.getView(R.id.iv_emoticon);
                        // The drawable is loaded on each bind by passing getRes to
                        // EmoticonFilter.getDrawableFromAssets; the tag becomes the content
                        // description.
                        iv_emoticon.setImageDrawable(EmoticonFilter.getDrawableFromAssets(mContext, item.getRes()));
                        iv_emoticon.setContentDescription(item.getTag());
                    }
                };
        emoticonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EmoticonEntity entity = (EmoticonEntity) adapter.getItem(position);
                // Skips positions for which the adapter returns no item.
                if (entity != null)
                    insertEmoticon(entity.getTag());
            }
        });
        // Seven emoticons per row.
        rvEmoticon.setLayoutManager(new GridLayoutManager(this, 7));
        rvEmoticon.setAdapter(emoticonAdapter);
    }

    @Override
    protected void initializeData() {
        if (!TextUtils.isEmpty(hint))
            etContent.setHint(hint);
        // setText fires the watcher, so preset emoticons are rendered here; null content leaves
        // the field empty.
        etContent.setText(content);
        // The cursor moves to the end, so emoticons are inserted after the preset text.
        etContent.setSelection(etContent.getText().length());
        // Applies the watcher's rule directly so the button state is right before any edit.
        btSend.setEnabled(!TextUtils.isEmpty(etContent.getText().toString().trim()));
        etContent.requestFocus();
        // Opens the panel when the extra asked for it and the keyboard otherwise.
        showEmoticonPanel(isOpenEmoticon);
    }

    /**
     * 在光标处插入表情代码, 文本变化时由过滤器替换成图片
     */
    private void insertEmoticon(String tag) {
        if (TextUtils.isEmpty(tag))
            return;
        // A selection index can be -1 when there is no cursor; clamping to 0 then inserts at the
        // start.
        int start = Math.max(etContent.getSelectionStart(), 0);
        int end = Math.max(etContent.getSelectionEnd(), 0);
        // Min and max order a backward selection: start 5 and end 2 replaces 2..5 with the tag.
        // The replace fires the watcher, which turns the tag into an image.
        etContent.getText().replace(Math.min(start, end), Math.max(start, end), tag);
    }

    /**
     * 表情面板与软键盘二选一
     */
    private void showEmoticonPanel(boolean show) {
        // The button's selected state mirrors whether the panel is open.
        ibEmoji.setSelected(show);
        if (show) {
            KeyboardUtils.hideSoftInput(etContent);
            rvEmoticon.setVisibility(View.VISIBLE);
        } else {
            rvEmoticon.setVisibility(View.GONE);
            KeyboardUtils.showSoftInput(etContent);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_emoji) {
            // Toggles the panel: it opens when not VISIBLE (INVISIBLE included) and closes
            // otherwise.
            showEmoticonPanel(rvEmoticon.getVisibility() != View.VISIBLE);
        } else if (v.getId() == R.id.et_content) {
            // Tapping the field while the panel shows switches back to the keyboard; with the
            // panel closed, the tap does nothing here.
            if (rvEmoticon.getVisibility() == View.VISIBLE)
                showEmoticonPanel(false);
        } else if (v.getId() == R.id.bt_send) {
            sendContent();
        }
    }

    private void sendContent() {
        // Trimmed, so leading and trailing whitespace never reaches the caller.
        String input_content = etContent.getText().toString().trim();
        //内容为空时不返回
        if (TextUtils.isEmpty(input_content)) {
            // The watcher already disables the button for blank text; this check still prevents an
            // empty result.
            ToastUtils.showShort(R.string.text_comment_content_empty);
            return;
        }
        // The keyboard is hidden before the result is set and the activity finishes.
        KeyboardUtils.hideSoftInput(etContent);
        Intent data = new Intent();
        data.putExtra(EXTRA_CONTENT, input_content);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}

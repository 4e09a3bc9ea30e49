/*
 * Header view for a user's home page. It inflates its layout into itself, caches the child views,
 * and offers setters that the host calls to show avatar, nickname, signature, counts and follow
 * state. Four tab indicators are kept in a list whose order matches the indexes passed to
 * togglePageIndicator. A tab click first notifies the optional OnHeaderActionListener and then
 * highlights that tab. A click on the follow label flips its selected state and reports the new
 * value.
 */
package com.talrario.module_personal_center.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.module_personal_center.R;

import java.util.ArrayList;
import java.util.List;

public class UserHomePageHeaderView extends FrameLayout implements View.OnClickListener {
    private ImageView imvPersonalHomePageAvatarBg;
    private ImageView imvPersonalHomePageAvatar;
    private FrameLayout flConcernStatusContainer;
    private TextView tvPersonalHomePageNickname;
    private TextView tvPersonalHomePageIdiograph;
    private TextView tvPersonalHomePageConcern;
    private TextView tvPersonalHomePagePublishCount;
    private TextView tvPersonalHomePageConcernCount;
    private TextView tvPersonalHomePageFansCount;
    private TextView tvPersonalHomePageCollectionCount;

    private RelativeLayout rlIndicatorAll;
    private RelativeLayout rlIndicatorComment;
    private RelativeLayout rlIndicatorScenicSpot;
    private RelativeLayout rlIndicatorTraveling;
    private LinearLayout llIndicatorContainer;
    /**
     * Order matters: positions 0 to 3 are all, comment, scenic spot and traveling, matching the
     * indexes that onClick passes to togglePageIndicator.
     */
    private List<View> indicatorList;

    /**
     * Callbacks for header taps. Each select method fires when its tab is clicked.
     * onToggleAttention receives the follow label's selected state after it has been flipped.
     */
    public interface OnHeaderActionListener {
        void onSelectAll();

        void onSelectComment();

        void onSelectScenicSpot();

        void onSelectTraveling();

        void onToggleAttention(boolean isAttention);
    }

    /**
     * May be null until setIndicatorClickListener is called, so every call site checks it before
     * use.
     */
    private OnHeaderActionListener listener;

    public UserHomePageHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public UserHomePageHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so views are inflated and bound however the view is
     * created, in code or from XML.
     */
    public UserHomePageHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initalizeRes();
    }

    /**
     * Matches by object identity against the cached views. A tab click calls the listener before
     * redrawing, so tapping the comment tab calls onSelectComment and then togglePageIndicator(1).
     */
    @Override
    public void onClick(View view) {
        if (view == rlIndicatorAll) {
            if (listener != null) {
                listener.onSelectAll();
            }
            togglePageIndicator(0);
        } else if (view == rlIndicatorComment) {
            if (listener != null) {
                listener.onSelectComment();
            }
            togglePageIndicator(1);
        } else if (view == rlIndicatorScenicSpot) {
            if (listener != null) {
                listener.onSelectScenicSpot();
            }
            togglePageIndicator(2);
        } else if (view == rlIndicatorTraveling) {
            if (listener != null) {
                listener.onSelectTraveling();
            }
            togglePageIndicator(3);
        } else if (view == tvPersonalHomePageConcern) {
            // Logs the state before the flip, so it shows the old value.
            Log.d("HeaderView", "boolean : " + tvPersonalHomePageConcern.isSelected());
            // Only the selected state changes here: unselected becomes selected and the listener
            // receives true. The label text is changed only by
            // setPersonalHomePageConcernStatusView.
            tvPersonalHomePageConcern.setSelected(!tvPersonalHomePageConcern.isSelected());
            if (listener != null) {
                listener.onToggleAttention(tvPersonalHomePageConcern.isSelected());
            }
        }
    }

    private void initalizeRes() {
        // Passing this as the root attaches the inflated children to this FrameLayout, so each
        // findViewById below runs against them and must come after this call.
        inflate(getContext(), R.layout.layout_user_home_page_header, this);

        imvPersonalHomePageAvatarBg = (ImageView) findViewById(R.id.imv_personal_home_page_bg);
        imvPersonalHomePageAvatar = (ImageView) findViewById(R.id.imv_personal_home_page_avatar);

        flConcernStatusContainer = (FrameLayout) findViewById(R.id.fl_concern_status_container);
        tvPersonalHomePageConcern = (TextView) findViewById(R.id.tv_concern);

        tvPersonalHomePageNickname = (TextView) findViewById(R.id.tv_personal_home_page_nickname);
        tvPersonalHomePageIdiograph = (TextView) findViewById(R.id.tv_personal_home_page_idiograph);

        tvPersonalHomePagePublishCount = (TextView) findViewById(R.id.tv_publish_count);
        tvPersonalHomePageConcernCount = (TextView) findViewById(R.id.tv_concern_count);
        tvPersonalHomePageFansCount = (TextView) findViewById(R.id.tv_fans_count);
        tvPersonalHomePageCollectionCount = (TextView) findViewById(R.id.tv_collection_count);

        rlIndicatorAll = (RelativeLayout) findViewById(R.id.rl_indicator_all);
        rlIndicatorComment = (RelativeLayout) findViewById(R.id.rl_indicator_comment);
        rlIndicatorScenicSpot = (RelativeLayout) findViewById(R.id.rl_indicator_scenic_spot);
        rlIndicatorTraveling = (RelativeLayout) findViewById(R.id.rl_indicator_traveling);

        rlIndicatorAll.setOnClickListener(this);
        rlIndicatorComment.setOnClickListener(this);
        rlIndicatorScenicSpot.setOnClickListener(this);
        rlIndicatorTraveling.setOnClickListener(this);
        tvPersonalHomePageConcern.setOnClickListener(this);

        // The list must be built before togglePageIndicator(0) runs, because that method iterates
        // indicatorList; the first tab starts out highlighted.
        initalizeIndicator();
        togglePageIndicator(0);
    }

    private void initalizeIndicator() {
        indicatorList = new ArrayList<>();
        indicatorList.add(rlIndicatorAll);
        indicatorList.add(rlIndicatorComment);
        indicatorList.add(rlIndicatorScenicSpot);
        indicatorList.add(rlIndicatorTraveling);
    }

    /**
     * Each indicator is expected to hold child 0, which takes the selected state, and child 1,
     * which is shown only for the chosen tab. INVISIBLE keeps the hidden child's space, so tabs do
     * not shift. For example, togglePageIndicator(2) selects and reveals the scenic spot tab and
     * clears the other three. An index outside 0 to 3 clears all four.
     */
    private void togglePageIndicator(int selectedIndex) {
        for (int index = 0; index < indicatorList.size(); index++) {
            RelativeLayout item = (RelativeLayout) indicatorList.get(index);
            item.getChildAt(0).setSelected(selectedIndex == index);
            item.getChildAt(1).setVisibility(selectedIndex == index ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Null or empty URLs fall back to the default drawable. Both branches load the image as a
     * circle through GlideImageUtil.
     */
    public void setPersonalHomePageAvatar(String avatarUrl) {
        if (TextUtils.isEmpty(avatarUrl)) {
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, imvPersonalHomePageAvatar);
        } else {
            GlideImageUtil.loadCircleImageFromInternet(avatarUrl, imvPersonalHomePageAvatar);
        }
    }

    /**
     * Null or empty names show the placeholder string resource instead.
     */
    public void setPersonHomePageNickName(String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            tvPersonalHomePageNickname.setText(R.string.text_never_set_nickname);
        } else {
            tvPersonalHomePageNickname.setText(nickName);
        }
    }

    public void setPersonalHomePageIdiograph(String idiograph) {
        if (TextUtils.isEmpty(idiograph)) {
            // The fixed prefix appears only on the placeholder; a set signature is shown as is,
            // without it.
            tvPersonalHomePageIdiograph.setText("个性签名: " + getContext().getResources().getString(R.string.text_never_set_idiograph));
        } else {
            tvPersonalHomePageIdiograph.setText(idiograph);
        }
    }

    /**
     * Shown as plain decimal text, so 12 becomes "12"; the other count setters work the same way.
     */
    public void setPersonalHomePagePublishCount(int publishCount) {
        tvPersonalHomePagePublishCount.setText(String.valueOf(publishCount));
    }

    public void setPersonalHomePageConcernCount(int concernCount) {
        tvPersonalHomePageConcernCount.setText(String.valueOf(concernCount));
    }

    public void setPersonalHomePageFansCount(int fansCount) {
        tvPersonalHomePageFansCount.setText(String.valueOf(fansCount));
    }

    public void setPersonalHomePageCollectionCount(int collectionCount) {
        tvPersonalHomePageCollectionCount.setText(String.valueOf(collectionCount));
    }

    /**
     * GONE removes the container from layout entirely, so no empty gap is left when it is hidden.
     */
    public void setPersonalHomePageConcernStatusVisibility(boolean isVisible) {
        if (isVisible) {
            flConcernStatusContainer.setVisibility(VISIBLE);
        } else {
            flConcernStatusContainer.setVisibility(GONE);
        }
    }

    /**
     * Sets both text and selected state so that the next tap in onClick flips from the matching
     * state. The listener is not notified here.
     */
    public void setPersonalHomePageConcernStatusView(boolean isConcern) {
        if (isConcern) {
            tvPersonalHomePageConcern.setText(R.string.text_already_concern);
            tvPersonalHomePageConcern.setSelected(true);
        } else {
            tvPersonalHomePageConcern.setText(R.string.text_concern_2);
            tvPersonalHomePageConcern.setSelected(false);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns callbacks off, and clicks still update the
     * indicators and follow label.
     */
    public void setIndicatorClickListener(OnHeaderActionListener listener) {
        this.listener = listener;
    }
}

// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins), not served by any registry:
// only the members this app calls (PageTitleAdapter).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 带角标的标题: 内层标题视图外加一个角标视图, 角标按 X/Y 规则贴在标题文字的边上; autoCancelBadge 时选中即隐藏角标
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {

    private IPagerTitleView mInnerPagerTitleView;
    private View mBadgeView;
    private BadgeRule mXBadgeRule;
    private BadgeRule mYBadgeRule;
    private boolean mAutoCancelBadge = true;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        if (mInnerPagerTitleView == innerPagerTitleView) {
            return;
        }
        if (mInnerPagerTitleView instanceof View) {
            removeView((View) mInnerPagerTitleView);
        }
        mInnerPagerTitleView = innerPagerTitleView;
        if (innerPagerTitleView instanceof View) {
            addView((View) innerPagerTitleView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return mInnerPagerTitleView;
    }

    public void setBadgeView(View badgeView) {
        if (mBadgeView == badgeView) {
            return;
        }
        if (mBadgeView != null) {
            removeView(mBadgeView);
        }
        mBadgeView = badgeView;
        if (badgeView != null) {
            addView(badgeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public View getBadgeView() {
        return mBadgeView;
    }

    public void setXBadgeRule(BadgeRule xBadgeRule) {
        this.mXBadgeRule = xBadgeRule;
        requestLayout();
    }

    public void setYBadgeRule(BadgeRule yBadgeRule) {
        this.mYBadgeRule = yBadgeRule;
        requestLayout();
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.mAutoCancelBadge = autoCancelBadge;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onSelected(index, totalCount);
        }
        if (mAutoCancelBadge) {
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!(mInnerPagerTitleView instanceof View) || mBadgeView == null) {
            return;
        }
        View inner = (View) mInnerPagerTitleView;
        // 标题文字所占的区域
        int contentLeft = inner.getLeft();
        int contentTop = inner.getTop();
        int contentRight = inner.getRight();
        // The content bounds come from measuring the TextView's text here, whereas the library
        // asks an IMeasurablePagerTitleView for them.
        if (inner instanceof TextView) {
            TextView textView = (TextView) inner;
            float textWidth = textView.getPaint().measureText(textView.getText().toString());
            int centerX = (inner.getLeft() + inner.getRight()) / 2;
            contentLeft = (int) (centerX - textWidth / 2);
            contentRight = (int) (centerX + textWidth / 2);
            float textHeight = textView.getPaint().getFontMetrics().descent - textView.getPaint().getFontMetrics().ascent;
            contentTop = (int) ((inner.getTop() + inner.getBottom()) / 2 - textHeight / 2);
        }
        int badgeLeft = mBadgeView.getLeft();
        int badgeTop = mBadgeView.getTop();
        if (mXBadgeRule != null) {
            // Any X anchor other than CONTENT_RIGHT counts as the text's left edge.
            int anchorX = mXBadgeRule.getAnchor() == BadgeAnchor.CONTENT_RIGHT ? contentRight : contentLeft;
            badgeLeft = anchorX + mXBadgeRule.getOffset();
        }
        if (mYBadgeRule != null) {
            // The Y rule's anchor is ignored and the badge always sits at its offset from the text
            // top, whereas MagicIndicator's BadgePagerTitleView places it by the rule's anchor.
            badgeTop = contentTop + mYBadgeRule.getOffset();
        }
        mBadgeView.layout(badgeLeft, badgeTop, badgeLeft + mBadgeView.getMeasuredWidth(), badgeTop + mBadgeView.getMeasuredHeight());
    }
}

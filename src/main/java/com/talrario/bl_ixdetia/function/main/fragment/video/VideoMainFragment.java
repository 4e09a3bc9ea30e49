/*
 * Hosts the video tab: a ViewPager with two child pages, a followed-videos page and a popular
 * page, linked to a TabLayout whose tab labels are the page titles. initializeRes finds both views
 * and then builds the pages, so the views exist before the adapter and tabs are wired to them.
 * initializeData hands off to the presenter. The two toastMessage overloads show a centered toast
 * for the presenter.
 */
package com.talrario.bl_ixdetia.function.main.fragment.video;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talrario.bl_ixdetia.R;
import com.talrario.bl_ixdetia.function.main.fragment.video.concern.VideoConcernFragment;
import com.talrario.bl_ixdetia.function.main.fragment.video.popular.VideoPopularFragment;
import com.talrario.lib_project_common.model.FragmentWrapper;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseMvpFragment;

public class VideoMainFragment extends BaseMvpFragment<VideoMainPresenter> implements VideoMainContract.IVideoMainView{

    private TabLayout tlTab;
    private ViewPager vpPager;

    /**
     * Each wrapper pairs a tab title with its page fragment; list order is page order and tab
     * order.
     */
    private List<FragmentWrapper> fragments;

    @Override
    public VideoMainPresenter initPresenter() {
        return new VideoMainPresenter(this);
    }

    @Override
    protected void initializeRes() {
        tlTab = (TabLayout) findView(R.id.tl_tab);
        vpPager = (ViewPager) findView(R.id.vp_pager);
        initializeFragments();
    }

    /**
     * 初始化子Fragment
     */
    private void initializeFragments() {
        fragments = new ArrayList<>();
        // Index 0 is the concern page and index 1 is the hot page, which is the page selected
        // below.
        fragments.add(new FragmentWrapper(getResources().getString(R.string.text_concern), new VideoConcernFragment()));
        fragments.add(new FragmentWrapper(getResources().getString(R.string.text_hot), new VideoPopularFragment()));

        // getItem hands out the instances already held in the list, not new ones. With
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
        vpPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position).getFragment();
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return fragments.get(position).getTitle();
            }
        });

        // Posting waits until the main thread finishes the current work, which includes
        // setupWithViewPager below. Then the pager jumps to index 1, so the hot page shows first.
        vpPager.post(new Runnable() {
            @Override
            public void run() {
                vpPager.setCurrentItem(1);
            }
        });
        // Tabs are built from the adapter's page titles.
        tlTab.setupWithViewPager(vpPager);
    }

    @Override
    protected void initializeData() {
        presenter.initializeData();
    }

    @Override
    public void toastMessage(@StringRes int remindMessage) {
        CustomCenterToast.show(getCurActivity(), remindMessage);
    }

    @Override
    public void toastMessage(String remindMessage) {
        // Null or empty text shows no toast.
        if (TextUtils.isEmpty(remindMessage)) return;
        CustomCenterToast.show(getCurActivity(), remindMessage);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_video_main;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }
}

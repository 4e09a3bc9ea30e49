/*
 * Shows two swipeable pages under a two-tab TabLayout: a NotificationFragment at index 0 and a
 * BroadcastFragment at index 1. Each tab's custom view can show a red dot. initializeTab adds the
 * tabs and initializeFragment adds the pages, and two listeners keep the selected tab and the
 * visible page in step in both directions. The right button asks whichever page is showing to mark
 * all its items read, and the two public dot methods toggle each tab's dot. The tab order, the
 * fragment order and the switch in the button handler must all agree on which index is which.
 */
package com.talrario.module_message_center.notification;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.module_message_center.NotificationFragment;
import com.talrario.module_message_center.R;
import com.talrario.module_message_center.broadcast.BroadcastFragment;
import com.talrario.module_message_center.widget.RedDotTabView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseToolbarActivity;

/**
 * 消息中心
 */
@Route(path = "/module_message_center/MessageCenterActivity")
public class MessageCenterActivity extends BaseToolbarActivity<CustomToolBar> {
    //组件
    private Button btReadAll;
    private TabLayout tlTab;
    private ViewPager vpPager;

    //Fragment
    private NotificationFragment notificationFragment;
    /**
     * Both fragment fields can be reassigned in instantiateItem, so the read-all button reaches
     * the instance the pager holds rather than only the one created in initializeFragment.
     */
    private BroadcastFragment broadcastFragment;
    //数据
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        btReadAll = findView(R.id.bt_right);
        tlTab = findView(R.id.tl_tab);
        vpPager = findView(R.id.vp_pager);
        // The button found as bt_right is relabelled here as the mark-all-read action.
        btReadAll.setText(R.string.text_all_marked_read);
        initializeTab();
        btReadAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch follows the pager's current index: 0 reaches the notification page, 1
                // the broadcast page, and any other index does nothing.
                int curr_position = vpPager.getCurrentItem();
                switch (curr_position){
                    case 0:
                        notificationFragment.readAllNotification();
                        break;
                    case 1:
                        broadcastFragment.readAllBroadcast();
                        break;
                }
            }
        });
    }

    /**
     * 初始化TabLayout
     */
    private void initializeTab(){
        // Each tab's custom view is a RedDotTabView, and the dot methods below cast
        // getCustomView() back to that type, so both tabs must keep using this class.
        RedDotTabView tab_one = new RedDotTabView(this);
        tab_one.setTabText(getResources().getString(R.string.text_message));
        ViewGroup.LayoutParams tab_one_params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tab_one.setLayoutParams(tab_one_params);
        TabLayout.Tab tab = tlTab.newTab().setCustomView(tab_one);
        // Added first, so this tab is index 0, matching the notification page and
        // updateNotificationDotVisible.
        tlTab.addTab(tab);
        RedDotTabView tab_two = new RedDotTabView(this);
        tab_two.setTabText(getResources().getString(R.string.text_broadcast));
        ViewGroup.LayoutParams tab_two_params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tab_two.setLayoutParams(tab_two_params);
        TabLayout.Tab tabTwo = tlTab.newTab().setCustomView(tab_two);
        // Added second, so this tab is index 1, matching the broadcast page and
        // updateBroadcastDotVisible.
        tlTab.addTab(tabTwo);
    }

    @Override
    protected void initializeData() {
        initializeFragment();
    }

    /**
     * 初始化Fragment
     */
    private void initializeFragment(){
        //初始化Fragment
        notificationFragment = new NotificationFragment();
        broadcastFragment = new BroadcastFragment();
        //将Fragment加入List
        fragments.add(notificationFragment);
        // The list order sets the page indices, which must match the tab order built in
        // initializeTab.
        fragments.add(broadcastFragment);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
        // state, while the other page stays started.
        vpPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // After recreation the pager may hand back restored fragments instead of calling
                // getItem, so the fields are pointed at whatever instance the pager actually shows.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // Writing the returned instance back into the list keeps getItem and getCount
                // consistent with the fragment the pager actually holds at that position.
                fragments.set(position, fragment);
                if (fragment instanceof NotificationFragment) {
                    notificationFragment = (NotificationFragment) fragment;
                } else if (fragment instanceof BroadcastFragment) {
                    broadcastFragment = (BroadcastFragment) fragment;
                }
                return fragment;
            }
        });
        // Swiping the pager selects the matching tab.
        vpPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tlTab));
        // Tapping a tab moves the pager; together with the listener above this keeps tab and page
        // in step both ways.
        tlTab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vpPager));
    }

    /**
     * 是否显示消息红点
     * @param visible
     */
    public void updateNotificationDotVisible(boolean visible){
        // getTabAt gives null when no tab exists at that index, for example before initializeTab
        // has run, and the checks then skip the update.
        TabLayout.Tab tab = tlTab.getTabAt(0);
        if(tab != null && tab.getCustomView() != null){
            RedDotTabView tab_one = (RedDotTabView) tab.getCustomView();
            tab_one.setDotVisible(visible);
        }
    }

    /**
     * 是否显示广播红点
     * @param visible
     */
    public void updateBroadcastDotVisible(boolean visible){
        // Same guard as the notification dot, but for the broadcast tab at index 1.
        TabLayout.Tab tab = tlTab.getTabAt(1);
        if(tab != null && tab.getCustomView() != null){
            RedDotTabView tab_two = (RedDotTabView) tab.getCustomView();
            tab_two.setDotVisible(visible);
        }
    }
}

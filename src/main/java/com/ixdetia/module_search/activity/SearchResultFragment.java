/*
 * Declares a search-result fragment that only supplies its layout and turns off lazy loading,
 * leaving both setup hooks empty.
 */
package com.ixdetia.module_search.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetia.module_search.R;

import lee.gokho.lib_common.base.BaseFragment;

public class SearchResultFragment extends BaseFragment {

    private RecyclerView rvResult;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_search_result;
    }

    @Override
    protected void initializeRes() {

    }

    @Override
    protected void initializeData() {

    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }
}

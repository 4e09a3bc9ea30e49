/*
 * Pairs a tab title with its BaseFragment and a selection flag. The title and fragment are fixed
 * at construction. Only the flag can change; it is stored as 1 or 0 and read back as a boolean.
 */
package com.talrario.lib_project_common.model;

import lee.gokho.lib_common.base.BaseFragment;

/**
 * @Title FragmentWrapper
 */
public class FragmentWrapper {

    private String title;

    private BaseFragment fragment;

    /**
     * Starts at 0, so the two-argument constructor creates an unselected wrapper.
     */
    private int selected = 0;

    public FragmentWrapper(String title, BaseFragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public FragmentWrapper(String title, BaseFragment fragment, boolean selected) {
        this.title = title;
        this.fragment = fragment;
        this.selected = selected ? 1 : 0;
    }

    public void setSelected(boolean selected) {
        this.selected = selected ? 1 : 0;
    }

    public String getTitle() {
        return title;
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    public boolean isSelected() {
        return selected == 1;
    }
}

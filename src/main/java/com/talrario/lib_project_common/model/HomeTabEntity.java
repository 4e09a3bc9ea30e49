/*
 * Describes one home page tab by its title and whether it is selected; the constructor sets both,
 * and the setters change them in place.
 */
package com.talrario.lib_project_common.model;

public class HomeTabEntity {

    /**
     * 页签标题
     */
    private String tabTitle;

    /**
     * 是否选中
     */
    private boolean select;


    public HomeTabEntity(String tabTitle, boolean select) {
        this.tabTitle = tabTitle;
        this.select = select;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        // For a selected tab titled Hot the output is HomeTabEntity{tabTitle='Hot', select=true},
        // with the title wrapped in single quotes.
        return "HomeTabEntity{" +
                "tabTitle='" + tabTitle + '\'' +
                ", select=" + select +
                '}';
    }
}

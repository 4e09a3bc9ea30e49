/*
 * Pairs any object with a display title and a selected flag; setSelect stores the flag as 1 or 0,
 * and a new wrapper starts unselected at 0.
 */
package com.talrario.lib_project_common.model;

public class SelectorWrapper {

    private Object object;
    private String title;
    private int select;

    public SelectorWrapper(Object object, String title) {
        this.object = object;
        this.title = title;
    }

    public void setSelect(boolean select) {
        this.select = select ? 1 : 0;
    }

    public Object getObject() {
        return object;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return this.select == 1;
    }
}

/*
 * List item for the personal home page; getItemType reports type 0.
 */
package com.talrario.module_personal_center.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BasePersonalHomePageModel implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 0;
    }
}

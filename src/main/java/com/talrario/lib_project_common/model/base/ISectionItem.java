/*
 * Lets list items form sections: a same-section test against the previous item, plus heading text.
 */
package com.talrario.lib_project_common.model.base;

import androidx.annotation.NonNull;

public interface ISectionItem<T> {
    /**
     * 是否和前一项属于同一个section
     */
    boolean isSameSection(@NonNull T pre);

    /**
     * 获取section
     */
    String getSectionText();
}

/*
 * Holds a user id, a target id and an operation type for one batch item. All three are set once by
 * the constructor and have no getters or setters.
 */
package com.talrario.lib_project_common.model;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;

/**
 * @Title BatchFormEntity
 * @Desc 批量请求的数据实体对象
 */
public class BatchFormEntity {

    private int user_id;

    private int target_id;

    private BaseOptTypeEnum base_opt_type;

    public BatchFormEntity(int user_id, int target_id, BaseOptTypeEnum base_opt_type) {
        this.user_id = user_id;
        this.target_id = target_id;
        this.base_opt_type = base_opt_type;
    }
}

package com.talrario.lib_project_common.constant;

/**
 * @Title ReviewStatusEnum
 * @Desc 点评状态
 */
public enum ReviewStatusEnum {

    /**
     * No codes; any value derived from these constants rests on declaration order, so keep the
     * order.
     */
    ALL,
    GOOD,
    BAD,
    NONE;
}

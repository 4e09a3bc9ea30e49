package com.talrario.lib_project_common.constant;

/**
 * @Title AuditStatusEnum
 * @Desc 审核状态
 */
public enum AuditStatusEnum {

    /**
     * Codes follow the audit field of the entities: 1 approved, 0 under audit, -1 rejected.
     * ALL is only a query value (sent by name()), no entity carries its code.
     */
    ALL(-2, "全部"),
    DISABLE(-1, "审核不通过"),
    AUDITING(0, "审核中"),
    PASS(1, "审核通过");

    private int code;
    private String desc;

    AuditStatusEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Returns the code that entity audit fields hold. The desc text has no getter in this enum.
     */
    public int getCode() {
        return code;
    }
}

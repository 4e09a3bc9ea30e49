/*
 * Holds the three parts of a temporary cloud credential returned by the server: an access key id,
 * its secret and a security token. They are plain fields with getters and setters, and nothing
 * checks for empty or null values.
 */
package com.talrario.lib_project_common.model;

/**
 * @Title AssumeRoleEntity
 * @Desc 阿里云 STS 临时授权
 */
public class AssumeRoleEntity {

    private String access_key_id;
    private String access_key_secret;
    private String security_token;

    public AssumeRoleEntity() {
    }

    public String getAccess_key_id() {
        return access_key_id;
    }

    public void setAccess_key_id(String access_key_id) {
        this.access_key_id = access_key_id;
    }

    public String getAccess_key_secret() {
        return access_key_secret;
    }

    public void setAccess_key_secret(String access_key_secret) {
        this.access_key_secret = access_key_secret;
    }

    public String getSecurity_token() {
        return security_token;
    }

    public void setSecurity_token(String security_token) {
        this.security_token = security_token;
    }
}

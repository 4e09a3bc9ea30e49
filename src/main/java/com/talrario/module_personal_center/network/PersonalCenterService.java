/*
 * Network service interface for the personal center; it declares no methods.
 */
package com.talrario.module_personal_center.network;

public interface PersonalCenterService {
}

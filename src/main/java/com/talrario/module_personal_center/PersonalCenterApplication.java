/*
 * Application class for the personal-center module; all its behavior comes from CommonApplication.
 */
package com.talrario.module_personal_center;

import com.talrario.lib_project_common.CommonApplication;

public class PersonalCenterApplication extends CommonApplication {
}

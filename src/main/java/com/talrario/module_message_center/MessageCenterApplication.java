/*
 * Application class for the message center module; it adds nothing to CommonApplication.
 */
package com.talrario.module_message_center;

import com.talrario.lib_project_common.CommonApplication;

public class MessageCenterApplication extends CommonApplication {
}

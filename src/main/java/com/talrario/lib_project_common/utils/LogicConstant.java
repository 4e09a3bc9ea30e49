/*
 * Holds the current location in one public static field shared process-wide.
 */
package com.talrario.lib_project_common.utils;

import com.talrario.lib_project_common.model.LocationEntity;

public class LogicConstant {
   /**
    * 当前定位信息
    */
   public static LocationEntity location;

}

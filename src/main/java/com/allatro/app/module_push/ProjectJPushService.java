/*
 * Empty subclass of the JPush SDK's JCommonService, adding no behaviour.
 */
package com.allatro.app.module_push;

import cn.jpush.android.service.JCommonService;

public class ProjectJPushService extends JCommonService {

}

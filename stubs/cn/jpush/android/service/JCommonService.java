/*
 * Stand-in for JPush's JCommonService (cn.jpush.android.service): the real one keeps the device's
 * long connection to JPush's servers, which can't be had here. The app only subclasses it so the
 * service can be declared; it does nothing and binds nothing.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

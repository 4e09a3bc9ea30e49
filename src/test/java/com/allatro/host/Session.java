package com.allatro.host;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talrario.lib_project_common.UserPrefHelper;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.utils.AppLogicHelper;

/** A user that has an account on the server stand-in and is signed in on the app. */
public final class Session {
    private Session() {}

    /** Makes the account on the server, then keeps the user as a successful login does (PLoginActivity). */
    public static UserInfoEntity signIn(String phone, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("account", phone);
        row.addProperty("phone", phone);
        row.addProperty("password", "abc12345");
        row.addProperty("user_name", name);
        row.addProperty("uuid", "u" + phone);
        row.addProperty("token", "t" + phone);
        // The server hands back the stored row with its id, which becomes the user's id. For
        // example, phone "13800000021" gets token "t13800000021".
        UserInfoEntity user = new Gson().fromJson(ApiServerFreshStart.server().store().insert("user", row), UserInfoEntity.class);
        // The user is stored in preferences and as the global user, as a login does.
        UserPrefHelper.saveAllInfo(user);
        AppLogicHelper.putGlobalUserInfo(user);
        return user;
    }
}

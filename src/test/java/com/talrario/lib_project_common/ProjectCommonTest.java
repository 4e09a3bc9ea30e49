/*
 * Checks lib_project_common's shared rules without any screens. These are ParamsBuilder's choice
 * of which request parameters to send, how CommonSubscriber unwraps a BaseResult or routes its
 * failure codes, how a signed-in user is saved to and restored from preferences, and which headers
 * HeaderInterceptor adds. Results reach subscribers through Observable.just, which emits on the
 * subscribing thread, so each assertion can follow the subscribe call directly. The header test
 * runs a local JDK HttpServer and records the headers it receives.
 */
package com.talrario.lib_project_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;
import com.talrario.lib_project_common.model.FriendshipBean;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.base.BaseResultCodeEnum;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.network.interceptor.HeaderInterceptor;
import com.talrario.lib_project_common.utils.GsonUtils;
import com.talrario.lib_project_common.utils.ParamsBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import lee.gokho.lib_common.network.exception.ExceptionHandle;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;

/**
 * lib_project_common 的规则：请求参数、BaseResult 解包与错误码、登录用户的保存与恢复、请求头
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectCommonTest {

    /**
     * 记录 CommonSubscriber 交给页面的结果
     */
    private static class RecordingSubscriber<T> extends CommonSubscriber<T> {
        /**
         * Both start null; each test asserts which of the two was set.
         */
        T data;
        ExceptionHandle.ResponseThrowable error;

        @Override
        public void onSuccess(T t) {
            data = t;
        }

        @Override
        public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
            error = responseThrowable;
        }
    }

    /**
     * Builds a result carrying only a code and a message, with no data, as a failed response
     * would.
     */
    private static BaseResult<String> failure(String code, String message) {
        BaseResult<String> result = new BaseResult<>();
        result.setCode(code);
        result.setMessage(message);
        return result;
    }

    @Test
    public void paramsBuilder_leavesOutUnsetValuesAndKeepsRequiredOnes() {
        List<String> images = new ArrayList<>();
        // Trace of the rules: an int equal to its invalid value (fourth argument) is left out;
        // without one, 0 is left out unless required; a null string is left out even when
        // required; empty strings and empty lists are kept only when required; a 0 double that is
        // not required is left out. That leaves size, target_id, remark, image_list and
        // start_time, the five keys counted at the end.
        HashMap<String, Object> params = new ParamsBuilder()
                .putInt("curr_user_id", 0, false)          // 未登录：不传
                .putInt("page", 0, true, 0)                // 等于无效值：不传，服务端用默认页
                .putInt("audit", -1, true, -1)
                .putInt("size", 10, true, 0)
                .putInt("target_id", 0, true)              // 必填：0 也传
                .putString("keyword", null, true)          // null 不能作查询参数
                .putString("content", "", false)
                .putString("remark", "", true)
                .putList("image_list", images, true)
                .putList("tags", Collections.emptyList(), false)
                .putDouble("lat", 0, false)
                .putLong("start_time", 1600000000000L, true)
                .getParams();

        assertFalse(params.containsKey("curr_user_id"));
        assertFalse(params.containsKey("page"));
        assertFalse(params.containsKey("audit"));
        assertEquals(10, params.get("size"));
        assertEquals(0, params.get("target_id"));
        assertFalse(params.containsKey("keyword"));
        assertFalse(params.containsKey("content"));
        assertEquals("", params.get("remark"));
        assertEquals(images, params.get("image_list"));
        assertFalse(params.containsKey("tags"));
        assertFalse(params.containsKey("lat"));
        assertEquals(1600000000000L, params.get("start_time"));
        assertEquals(5, params.size());
    }

    @Test
    public void commonSubscriber_unwrapsPagingResult() {
        // The code arrives as the string 200 and the page sits under data; the second friend has
        // no is_concern field, which the parse tolerates.
        String json = "{\"code\":\"200\",\"message\":\"ok\",\"data\":{\"cur_page\":2,\"page_count\":3,\"record_count\":21,"
                + "\"data_list\":[{\"user_id\":7,\"user_name\":\"小明\",\"is_concern\":1},{\"user_id\":9,\"user_name\":\"小红\"}]}}";
        BaseResult<BasePagingResult<FriendshipBean>> response = GsonUtils.fromJson(json,
                new TypeToken<BaseResult<BasePagingResult<FriendshipBean>>>() {}.getType());
        RecordingSubscriber<BasePagingResult<FriendshipBean>> subscriber = new RecordingSubscriber<>();

        // Observable.just delivers synchronously on subscribe, so the recorded fields are already
        // set on the next line.
        Observable.just(response).subscribe(subscriber);

        assertNull(subscriber.error);
        BasePagingResult<FriendshipBean> page = subscriber.data;
        assertEquals(2, page.getCur_page());
        assertEquals(3, page.getPage_count());
        assertEquals(21, page.getRecord_count());
        assertEquals(2, page.getData_list().size());
        assertEquals(7, page.getData_list().get(0).getUser_id());
        assertEquals("小红", page.getData_list().get(1).getUser_name());
    }

    @Test
    public void commonSubscriber_turnsServerCodesIntoMessages() {
        // 普通失败码：服务端的 message 原样交给 onError
        RecordingSubscriber<String> serverError = new RecordingSubscriber<>();
        Observable.just(failure("500", "评论内容不能为空")).subscribe(serverError);
        assertNull(serverError.data);
        // The code string 500 becomes the error's int code, and the server's message passes
        // through unchanged.
        assertEquals(500, serverError.error.code);
        assertEquals("评论内容不能为空", serverError.error.getMessage());

        // 业务码没有 message 时用返回码的描述
        RecordingSubscriber<String> noRegister = new RecordingSubscriber<>();
        Observable.just(failure(BaseResultCodeEnum.NO_REGISTER.getCode(), null)).subscribe(noRegister);
        // NO_REGISTER's code is 2002; with a null message, the error text comes from the code's
        // description.
        assertEquals(2002, noRegister.error.code);
        assertEquals("该手机号未注册", noRegister.error.getMessage());

        // 页面接管的业务码不再走 onError
        final AtomicReference<String> custom = new AtomicReference<>();
        // Overriding customAction takes over PHONE_REPEAT_BIND (2003): the hook gets the code and
        // message, and onError is not called.
        RecordingSubscriber<String> bindPhone = new RecordingSubscriber<String>() {
            @Override
            public void customAction(String code, String message) {
                custom.set(code + ":" + message);
            }
        };
        Observable.just(failure(BaseResultCodeEnum.PHONE_REPEAT_BIND.getCode(), "已绑定")).subscribe(bindPhone);
        assertEquals("2003:已绑定", custom.get());
        assertNull(bindPhone.error);

        // 登录失效交给 invalidStatusAction
        final AtomicReference<String> invalid = new AtomicReference<>();
        // TOKEN_INVALID goes to invalidStatusAction; its empty message is replaced by the code's
        // description, and onError is not called.
        RecordingSubscriber<String> expired = new RecordingSubscriber<String>() {
            @Override
            public void invalidStatusAction(String code, String message) {
                invalid.set(message);
            }
        };
        Observable.just(failure(BaseResultCodeEnum.TOKEN_INVALID.getCode(), "")).subscribe(expired);
        assertEquals("登录已失效，请重新登录", invalid.get());
        assertNull(expired.error);
    }

    @Test
    public void userPrefHelper_savesAndRestoresSignedInUser() {
        // Starts signed out: the restored user reports not logged in before anything is saved.
        assertFalse(UserInfoEntity.getFromPreference().isLogin());

        UserInfoEntity user = new UserInfoEntity();
        user.setId(42);
        user.setAccount("13800138000");
        user.setUser_name("旅行者");
        user.setSex(2);
        user.setBirth_day(631152000000L);
        user.setToken("tk-42");
        user.setProvince("浙江省");
        user.setProvince_id(11);
        user.setCity("杭州市");
        user.setCity_id(1101);
        user.save2Preference();
        // 修改资料页逐项保存
        UserPrefHelper.saveUserName("新昵称");
        UserPrefHelper.saveResidenceDistrict("西湖区");
        UserPrefHelper.saveResidenceDistrictId(110106);

        // The restored user merges the full save with the later single-field saves.
        UserInfoEntity restored = UserInfoEntity.getFromPreference();
        assertTrue(restored.isLogin());
        assertEquals(42, restored.getId());
        assertEquals("13800138000", restored.getAccount());
        assertEquals("新昵称", restored.getUser_name());
        assertEquals(2, restored.getSex());
        assertEquals(631152000000L, restored.getBirth_day());
        assertEquals("tk-42", restored.getToken());
        assertEquals("杭州市", restored.getCity());
        assertEquals(1101, restored.getCity_id());
        assertEquals("西湖区", restored.getDistrict());
        assertEquals(110106, restored.getDistrict_id());

        // 退出登录
        UserPrefHelper.clearAllInfo();
        assertFalse(UserInfoEntity.getFromPreference().isLogin());
        assertNull(UserPrefHelper.getToken());
    }

    @Test
    public void headerInterceptor_sendsTokenOnlyWhenSignedIn() throws Exception {
        final AtomicReference<String> token = new AtomicReference<>();
        final AtomicReference<String> clientType = new AtomicReference<>();
        // Port 0 lets the system pick a free port; the handler records the token and client_type
        // headers and answers 200 with no body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            token.set(exchange.getRequestHeaders().getFirst("token"));
            clientType.set(exchange.getRequestHeaders().getFirst("client_type"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // The interceptor is the only one on the client, so the headers the server sees come
            // from it alone.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HeaderInterceptor()).build();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/account-restapi/account/getMyUserCount";

            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals(200, response.code());
            }
            // While signed out, no token header is sent, but client_type is android.
            assertNull(token.get());
            assertEquals("android", clientType.get());

            UserInfoEntity user = new UserInfoEntity();
            user.setId(5);
            user.setToken("tk-5");
            // Saving a user with a token makes the interceptor send that token on the next
            // request.
            UserPrefHelper.saveAllInfo(user);
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals(200, response.code());
            }
            assertEquals("tk-5", token.get());
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running.
            server.stop(0);
        }
    }
}

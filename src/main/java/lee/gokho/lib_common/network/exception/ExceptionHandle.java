/*
 * Maps any Throwable from a request to a ResponseThrowable that carries a numeric code and a
 * message for display. HTTP errors use their status code, and other failures use the class
 * constants chosen by exception type. The original exception is attached as the cause.
 */
package lee.gokho.lib_common.network.exception;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * <p>
 * 说明: 异常处理, 把网络、HTTP、解析等异常转为带错误码和提示信息的 ResponseThrowable
 */
public class ExceptionHandle {

    //未知错误(业务错误也用此码)
    public static final int UNKNOWN = 1000;
    //数据解析错误
    public static final int PARSE_ERROR = 1001;
    //网络连接错误
    public static final int NETWORK_ERROR = 1002;
    //证书错误
    public static final int SSL_ERROR = 1005;
    //连接超时
    public static final int TIMEOUT_ERROR = 1006;

    /**
     * HTTP 错误的错误码为 HTTP 状态码; 已经是 ResponseThrowable 的原样返回
     */
    public static ResponseThrowable handleException(Throwable e) {
        ResponseThrowable ex;
        // An already converted error passes through unchanged and gets no new cause.
        if (e instanceof ResponseThrowable) {
            return (ResponseThrowable) e;
        } else if (e instanceof HttpException) {
            // The HTTP status itself becomes the code. For example, a 404 gives code 404 with the
            // not-found text.
            int code = ((HttpException) e).code();
            ex = new ResponseThrowable(code, httpMessage(code));
        } else if (e instanceof JsonParseException
                || e instanceof MalformedJsonException
                || e instanceof JSONException
                || e instanceof ParseException) {
            ex = new ResponseThrowable(PARSE_ERROR, "数据解析错误");
        } else if (e instanceof SocketTimeoutException) {
            // Order matters here. SocketTimeout, Connect, UnknownHost and SSL exceptions are all
            // IOExceptions, so each is tested before the general IOException branch.
            ex = new ResponseThrowable(TIMEOUT_ERROR, "网络连接超时，请稍后再试");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            ex = new ResponseThrowable(NETWORK_ERROR, "网络连接失败，请检查网络");
        } else if (e instanceof SSLException) {
            ex = new ResponseThrowable(SSL_ERROR, "证书验证失败");
        } else if (e instanceof IOException) {
            // MalformedJsonException 也是 IOException, 已在解析错误中处理
            ex = new ResponseThrowable(NETWORK_ERROR, "网络异常，请检查网络");
        } else {
            ex = new ResponseThrowable(UNKNOWN, "未知错误");
        }
        // Keeps the original exception as the cause, so its type and stack stay available.
        ex.initCause(e);
        return ex;
    }

    private static String httpMessage(int code) {
        // Server errors are checked first. 503 gives the server-side text, while 418 falls through
        // to the generic text with "(418)" appended.
        if (code >= 500) {
            return "服务器开小差了，请稍后再试";
        } else if (code == 404) {
            return "请求的资源不存在";
        } else if (code == 401 || code == 403) {
            return "没有访问权限";
        } else if (code == 408) {
            return "请求超时，请稍后再试";
        }
        return "网络请求失败(" + code + ")";
    }

    /**
     * 带错误码和提示信息的异常, getMessage() 为提示信息
     */
    public static class ResponseThrowable extends Exception {
        public int code;
        /**
         * Holds the same text as getMessage(), since both come from the one constructor argument.
         */
        public String message;

        public ResponseThrowable(int code, String message) {
            super(message);
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }
    }
}

/*
 * Wraps the cloud API's reply envelope, a JSON object holding statusCode and resultInfo, and sends
 * HTTP requests through NoHttp that hand a Listener either the typed resultInfo or an ApiResult.
 * The request overloads fill in GET or POST and turn a Base parameter object into a form map
 * before reaching the overload that builds the request. Its response callbacks call parse and map
 * HTTP, parse, timeout and connectivity failures to the 9x client codes. Listener's default
 * onFailed turns a status code into a localized toast. The file also holds a versioned item list
 * with a change comparison, and a password hash helper.
 */
package com.syrovia.weida_label.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.common.DzApplication;
import com.syrovia.common.StringTransformer;
import com.syrovia.common.ToastUtils;
import com.syrovia.res.Resources2;
import com.syrovia.network.NetworkUtils;
import com.syrovia.network.RequestUtils;
import com.syrovia.view.ResourceUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiResult {
    /**
     * Codes 0 to 32 come from the server's statusCode. Codes 90 to 93 are set by request itself
     * when no usable envelope arrived.
     */
    public static final int StatusCode_Success = 0;
    public static final int StatusCode_Exception = 1;
    public static final int StatusCode_ErrorParam = 2;

    public static final int StatusCode_NeedUpgrade = 9;
    public static final int StatusCode_WrongPassword = 10;
    public static final int StatusCode_NeedFactory = 11;
    public static final int StatusCode_NoPublicVisit = 12;
    public static final int StatusCode_NeedRelogin = 19;
    public static final int StatusCode_InvalidObj = 20;
    public static final int StatusCode_InvalidFile = 21;
    public static final int StatusCode_DuplicateName = 30;
    public static final int StatusCode_SamePassword1 = 31;
    public static final int StatusCode_SamePassword2 = 32;

    public static final int StatusCode_NetNotAvailable = 90;
    public static final int StatusCode_NetRequestFailed = 91;
    public static final int StatusCode_RequestTimeout = 92;
    public static final int StatusCode_NetWrongCode = 93;

    public int statusCode;
    /**
     * Its type depends on how the result was made. From parse, it is the requested class for
     * status 0, Exception for status 1, and a String otherwise. From request, it is the raw NoHttp
     * Response or an error message String.
     */
    public Object resultInfo;

    // #region public class
    public static class Exception extends Base {
        @JSONField
        public String message;
        @JSONField
        public String stackTrace;
    }

    public static class Version extends Base {
        @JSONField
        public String version;
    }

    /**
     * A versioned list of items that can be compared for change with another list of the same
     * kind.
     */
    public static abstract class VersionItems<T extends Base.CBase> extends Base {
        @JSONField
        public String type;
        @JSONField
        public String version, versionL;

        @JSONField
        public List<T> items = new ArrayList<>();

        /**
         * A null other counts as fully changed. Otherwise the version result (Equal or
         * VersionChanged) is merged with the item result through CBase.union.
         */
        public CResult compareTo(VersionItems<T> other) {
            if (other == null)
                return CResult.BothChanged;

            return CBase.union(TextUtils.equals(version, other.version) ? CResult.Equal : CResult.VersionChanged, compareTo(items, other.items));
        }

        /**
         * Null and empty lists count as the same. One empty side, or lists of different sizes,
         * give BothChanged. Lists of equal size are compared position by position, so the order of
         * items matters.
         */
        public static <T extends CBase> CResult compareTo(List<T> s, List<T> d) {
            CResult cResult;
            if (s == null || s.isEmpty()) {
                if (d == null || d.isEmpty()) {
                    cResult = CResult.Equal;
                } else {
                    cResult = CResult.BothChanged;
                }
            } else if (d == null || d.isEmpty()) {
                cResult = CResult.BothChanged;
            } else if (s.size() != d.size()) {
                cResult = CResult.BothChanged;
            } else {
                cResult = CResult.Equal;
                for (int i = 0; i < s.size(); i++) {
                    T cs = s.get(i);
                    T cd = d.get(i);
                    // Two nulls at the same position match; a null against an item gives
                    // BothChanged.
                    if (cs == null) {
                        if (cd != null) {
                            return CResult.BothChanged;
                        }
                        continue;
                    } else if (cd == null) {
                        return CResult.BothChanged;
                    }

                    cResult = CBase.union(cResult, cs.compareTo(cd));
                    if (cResult == CResult.BothChanged)
                        return CResult.BothChanged;
                }
            }
            return cResult;
        }
    }

    public static class Listener<T> {
        /**
         * Set by request before the request is queued, so the caller's listener can reach the
         * NoHttp request.
         */
        public Request<String> mRequest;

        public Request<String> getRequest() {
            return mRequest;
        }

        public void onStart() {
        }

        /**
         * Called only for HTTP 200, statusCode 0 and a non-null resultInfo.
         */
        public void onSucceed(T value) {
        }

        /**
         * The default failure handling shows a toast; override this method to change or silence
         * it.
         */
        public void onFailed(ApiResult result) {
            String msg;
            switch (result.statusCode) {
                case StatusCode_NeedUpgrade:
                    msg = ResourceUtils.getString2(Resources2.StringRes.dzview_msg_client_need_upgrade);
                    break;
                case StatusCode_WrongPassword:
                    msg = ResourceUtils.getString2(Resources2.StringRes.api_error_wrong_password);
                    break;
                case StatusCode_NeedFactory:
                    msg = ResourceUtils.getString2(Resources2.StringRes.api_error_need_factory);
                    break;
                case StatusCode_NoPublicVisit:
                    msg = ResourceUtils.getString2(Resources2.StringRes.api_error_no_public_visit);
                    break;
                case StatusCode_NeedRelogin:
                    msg = ResourceUtils.getString2(Resources2.StringRes.api_error_need_relogin);
                    break;
                case StatusCode_InvalidObj:
                    msg = ResourceUtils.getString2(Resources2.StringRes.api_error_invalid_obj);
                    break;
                case StatusCode_InvalidFile:
                    msg = ResourceUtils.getString2(Resources2.StringRes.api_error_invalid_file);
                    break;
                case StatusCode_DuplicateName:
                    msg = ResourceUtils.getString2(Resources2.StringRes.api_error_duplicate_name);
                    break;
                case StatusCode_SamePassword1:
                case StatusCode_SamePassword2:
                    msg = ResourceUtils.getString2(Resources2.StringRes.api_error_same_password);
                    break;

                case StatusCode_NetNotAvailable:
                    msg = ResourceUtils.getString2(Resources2.StringRes.dzview_msg_not_open_network);
                    break;
                case StatusCode_RequestTimeout:
                    msg = ResourceUtils.getString2(Resources2.StringRes.net_request_timeout);
                    break;

                case StatusCode_Exception:
                case StatusCode_ErrorParam:
                case StatusCode_NetRequestFailed:
                case StatusCode_NetWrongCode:
                // Codes without their own text show the general error with the number filled in.
                // These include 1, 2, 91 and 93, and also code 0 when a success envelope carried
                // no resultInfo.
                default:
                    msg = ResourceUtils.getStringFormatted(Resources2.StringRes.general_net_error, result.statusCode);
                    break;
            }
            ToastUtils.makeToast(msg);
        }
    }
    // #endregion

    // #region public function
    public static <T> Request<String> request(String url, Class<T> clazz, final Listener<T> listener) {
        // GET with no parameters.
        return request(url, (Map<String, String>) null, RequestMethod.GET, clazz, listener);
    }

    public static <T> Request<String> request(String url, Base param, Class<T> clazz, final Listener<T> listener) {
        // Uses POST by default when a parameter object is given.
        return request(url, param, RequestMethod.POST, clazz, listener);
    }

    public static <T> Request<String> request(String url, Base param, RequestMethod method, Class<T> clazz, final Listener<T> listener) {
        Map<String, String> params = null;
        // A null parameter object sends no parameters; otherwise its fields are copied into a
        // string map.
        if (null != param) {
            params = new HashMap<>();
            param.fieldsToMap(params);
        }
        return request(url, params, method, clazz, listener);
    }

    public static <T> Request<String> request(String url, Map<String, String> params, Class<T> clazz, final Listener<T> listener) {
        return request(url, params, RequestMethod.POST, clazz, listener);
    }

    /**
     * Returns the request, or null if building or queueing threw; in that case the listener is
     * never called.
     */
    public static <T> Request<String> request(String url, Map<String, String> params, RequestMethod method, final Class<T> clazz, final Listener<T> listener) {
        Request<String> request;
        try {
            request = NoHttp.createStringRequest(url, method);
            RequestUtils.configure(request, true);
            // A null or empty map adds nothing.
            if (params != null && params.size() > 0)
                request.add(params);
            // Always goes to the network and is never answered from the NoHttp cache.
            request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
            if (listener != null)
                listener.mRequest = request;
            // Each call gets its own queue with one worker, and onFinish stops it once this single
            // request completes.
            RequestQueue requestQueue = NoHttp.newRequestQueue(1);//请求队列
            requestQueue.add(1, request, new OnResponseListener<String>() {
                @Override
                public void onStart(int what) {
                    if (listener != null)
                        listener.onStart();
                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    if (listener != null) {
                        // Only HTTP 200 is parsed; any other HTTP status becomes code 93 with the
                        // Response as resultInfo.
                        if (response.responseCode() == 200) {
                            ApiResult result = parse(response.get(), clazz);
                            // A body that is not a JSON object with statusCode, or that fails to
                            // parse, also gives code 93.
                            if (result == null) {
                                listener.onFailed(new ApiResult(StatusCode_NetWrongCode, response));
                            } else if (result.statusCode == StatusCode_Success) {
                                T value;
                                try {
                                    value = (T) result.resultInfo;
                                } catch (Throwable e) {
                                    value = null;
                                    result = new ApiResult(StatusCode_Exception, e.getMessage());
                                    listener.onFailed(result);
                                    return;
                                }

                                // statusCode 0 with a missing or null resultInfo is still treated
                                // as a failure and is passed on with code 0.
                                if (value != null) {
                                    listener.onSucceed(value);
                                } else {
                                    listener.onFailed(result);
                                }
                            } else {
                                // Server error codes reach the listener unchanged, with resultInfo
                                // as parse set it.
                                listener.onFailed(result);
                            }
                        } else {
                            ApiResult result = new ApiResult(StatusCode_NetWrongCode, response);
                            listener.onFailed(result);
                        }
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    if (listener != null) {

                        java.lang.Exception e = response.getException();
                        // Timeouts become 92. Other failures become 91 if the device reports a
                        // connection, and 90 if not.
                        if (e instanceof SocketTimeoutException || e instanceof TimeoutError) {
                            listener.onFailed(new ApiResult(StatusCode_RequestTimeout, response));
                        } else if (NetworkUtils.isNetworkConnected(DzApplication.getContext())) {
                            listener.onFailed(new ApiResult(StatusCode_NetRequestFailed, response));
                        } else {
                            listener.onFailed(new ApiResult(StatusCode_NetNotAvailable, response));
                        }
                    }
                }

                @Override
                public void onFinish(int what) {
                    requestQueue.stop();
                }
            });
        } catch (Throwable e) {
            request = null;
            e.printStackTrace();
        }

        return request;
    }
    // #endregion

    // #region constructor
    public ApiResult() {
    }

    /**
     * Used by request to build failures, with the Response or an error message as resultInfo.
     */
    public ApiResult(int statusCode, Object resultInfo) {
        this.statusCode = statusCode;
        this.resultInfo = resultInfo;
    }

    /**
     * Returns null when the text is not a JSON object with a statusCode key, or when anything
     * throws while reading it.
     */
    public static <T> ApiResult parse(String json, Class<T> clazz) {
        ApiResult result = null;
        try {
            JSONObject jo = Base.parse(json);
            if (jo != null && jo.containsKey("statusCode")) {
                result = new ApiResult();
                result.statusCode = jo.getIntValue("statusCode");
                // resultInfo is decoded by code: the requested class for 0, Exception for 1, and
                // plain text for any other code. It is left null if reading it as text throws.
                if (result.statusCode == StatusCode_Success) {
                    // 返回结果信息。
                    result.resultInfo = jo.getObject("resultInfo", clazz);
                } else if (result.statusCode == StatusCode_Exception) {
                    // 返回结果信息。
                    result.resultInfo = jo.getObject("resultInfo", Exception.class);
                } else {
                    try {
                        result.resultInfo = jo.getString("resultInfo");
                    } catch (Throwable tr) {
                    }
                }
            }
        } catch (Throwable tr) {
            result = null;
        }

        return result;
    }

    /**
     * Null is hashed as the empty string, and "@" is appended before StringTransformer.md5, so
     * "abc" is hashed as "abc@".
     */
    public static String hashPassword(String pwd) {
        if (null == pwd) pwd = "";
        return StringTransformer.md5(pwd + "@");
    }
    // #endregion
}

/*
 * Application startup that, after base setup, gives NoHttp 30-second connect and read timeouts,
 * enables NoHttp debug logging tagged with the app name only when debugging is allowed, then calls
 * initExtras.
 */
package com.syrovia.weida_label.main;

import com.syrovia.common.DzApplication;
import com.syrovia.view.ResourceUtils;
import com.syrovia.res.label.R;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;

public class MyApplication extends DzApplication {
	@Override
	public void onCreate() {
		super.onCreate();

		NoHttp.initialize(this, new NoHttp.Config()
				.setConnectTimeout(30*1000)   // 全局连接服务器超时时间，单位毫秒
				.setReadTimeout(30*1000)      // 全局等待服务器响应超时时间，单位毫秒
		);

    	if (isDebugAllowed()) {
    		// 只在调试状态下显示调试信息到系统日志中
			Logger.setDebug(true);
    		Logger.setTag(ResourceUtils.getString2(R.string.app_name));
    	}

        initExtras();
	}

    /**
     * Empty hook for subclasses, called last in onCreate.
     */
    protected void initExtras() {
    }
}

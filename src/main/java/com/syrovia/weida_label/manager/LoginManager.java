/*
 * Keeps one shared cloud login status in static fields guarded by DzApplication.lock, loads it
 * from a private file in init and writes it back through a delayed save. Login, hello and version
 * requests go to the cloud server, and their listeners update the status, notify UserManager,
 * ModelManager and the cloud labels manager, and broadcast a change code through piLoginChanged.
 * An automatic login may first adopt a status cached in a cloud user's remote directory. init
 * loads the saved status and sends hello, which is sent again later from a handler; fini flushes a
 * pending save and removes that handler.
 */
package com.syrovia.weida_label.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.syrovia.common.DzApplication;
import com.syrovia.common.DzConfig;
import com.syrovia.common.DzTime;
import com.syrovia.common.FileUtils;
import com.syrovia.common.MessageDispatcher;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.common.YesNoValue;
import com.syrovia.data.DzPrinterInfo;
import com.syrovia.network.NetworkUtils;
import com.syrovia.editor.label.manager.StoragePaths;
import com.syrovia.res.Resources2;
import com.syrovia.view.DzWindow;
import com.syrovia.view.BusyPopupView;
import com.syrovia.view.MainHandler;
import com.syrovia.view.ResourceUtils;
import com.syrovia.weida_label.model.ApiResult;
import com.syrovia.weida_label.model.Base;
import com.syrovia.weida_label.model.Login;
import com.syrovia.weida_label.model.Print;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.HashMap;

/**
 * Manages the cloud login state.
 */
public abstract class LoginManager {
	/**
	 * Query parameter name under which version sends the login ID.
	 */
	public static final String sLoginIDName = "loginID";
	/**
	 * Server base URL from config, with a built-in default; each endpoint path is appended to it.
	 */
	public static final String sCloudURL = StringUtils.normalize(DzConfig.getString(Resources2.StringRes.cloud_url, StringUtils.normalize("https://labelcloud.example:3643")));

	/**
	 * Saved-status file name, used both under the private path and inside each cloud user's remote
	 * directory.
	 */
	public static final String fnLoginStatus = "LoginStatus.bin";

	/**
	 * Codes sent through piLoginChanged: WhatLoginState when the login type changes or a login
	 * starts, ends or is cancelled, and WhatLoginInfo when other login fields change.
	 */
	public static final int WhatLoginState = 11;
	public static final int WhatLoginInfo = 12;
	public static final int WhatModelChanged = 51;
	public static final int WhatUserChanged = 52;

	public final static MessageDispatcher piLoginChanged = new MessageDispatcher();

	/**
	 * Non-null while a delayed save is queued, so further saveLoginStatus calls merge into that
	 * one write.
	 */
	protected static Runnable sAutoSaveRunnable;
	/**
	 * The login request in flight; listeners compare against it, so replies to a cancelled or
	 * replaced request are ignored.
	 */
	protected static Request<String> sLoginRequest = null;
	protected static BusyPopupView sLoginBusyView = null;

	/**
	 * 0 before init, 1 while the file is read, 2 afterwards; setLoginResult saves only from stage
	 * 2.
	 */
	protected static volatile int sInitStage = 0;
	/**
	 * Day string of the last hello; the auto-hello handler sends another hello only when today's
	 * string differs.
	 */
	protected static String sLastHelloDate;
	protected static Handler sAutoHelloHandler;

	/**
	 * Replaced as a whole by init, login and cancel, while hello, version and logout change its
	 * loginResult in place.
	 */
	protected static Login.LoginStatus sLoginStatus = new Login.LoginStatus();

	public static void init(Context context) {
		sInitStage = 1;
		// If the file gives no parsable status, the default empty status is kept.
		Login.LoginStatus loginStatus = Base.parse(FileUtils.readTextFile(GlobalManager.sPrivatePath + fnLoginStatus), Login.LoginStatus.class);
		if (loginStatus != null) {
			// The accessors below read loginResult without a null check, so a loaded status always
			// gets one.
			if (loginStatus.loginResult == null) {
				loginStatus.loginResult = new Login.LoginResult();
			}
			sLoginStatus = loginStatus;
		}
		sInitStage = 2;

		// hello sends the login ID, so it must come after the saved status is in place.
		hello();

		DzApplication.addHandler(sAutoHelloHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Acts only on message 2 while the app is visible, and sends hello only when the
				// day has changed since the last one.
				if (msg.what == 2
						&& DzApplication.getVisibility() == DzApplication.Visibility.Visible) {
					synchronized (DzApplication.lock) {
						if (!StringUtils.equalsNullSafe(sLastHelloDate, DzTime.formatNow(DzTime.TimeFormat.Day))) {
							hello();
						}
					}
				}
			}
		});
	}

	public static void fini() {
		synchronized (DzApplication.lock) {
			// Runs the queued save now instead of waiting for its delayed post.
			if (sAutoSaveRunnable != null) {
				sAutoSaveRunnable.run();
				sAutoSaveRunnable = null;
			}
			DzApplication.handlers.removeHandler(sAutoHelloHandler);
			sAutoHelloHandler = null;
		}
	}

	public static Login.LoginStatus getLoginStatus() {
		synchronized (DzApplication.lock) {
			return sLoginStatus;
		}
	}

	public static Login.LoginResult getLoginResult() {
		synchronized (DzApplication.lock) {
			return sLoginStatus.loginResult;
		}
	}

	/**
	 * Returns false only for null. A result whose serialized text equals the current one returns
	 * true with no dispatch and no save; otherwise it replaces the current result, dispatches, and
	 * saves once init has finished.
	 */
	public static boolean setLoginResult(Login.LoginResult loginResult) {
		if (loginResult == null) {
			return false;
		}

		String sLoginResult = loginResult.toString(false);
		int what;
		synchronized (DzApplication.lock) {
			// A different loginType reports WhatLoginState; the same type with different text
			// reports WhatLoginInfo.
			if (loginResult.loginType != sLoginStatus.loginResult.loginType) {
				what = WhatLoginState;
			} else if (sLoginResult.equals(sLoginStatus.loginResult.toString(false))) {
				return true;
			} else {
				what = WhatLoginInfo;
			}
			sLoginStatus.loginResult = loginResult;
		}
		piLoginChanged.dispatchWhat(what);
		if (sInitStage >= 2) {
			saveLoginStatus();
		}
		return true;
	}

	public static boolean setLoginResult(String sLoginResult) {
		// An empty string, or text that parses to null, gives false.
		return TextUtils.isEmpty(sLoginResult) ? false : setLoginResult(Base.parse(sLoginResult, Login.LoginResult.class));
	}

	public static boolean login(final String factory, final String username, final String password) {
		return login(factory, username, password, false);
	}

	/**
	 * Returns true when a request was sent, or when a cached status was adopted while offline;
	 * returns false when the request could not be created.
	 */
	public static boolean login(final String factory, final String username, final String password, final boolean loginAuto) {
		// A new login replaces any pending one: its request is cancelled and its busy popup
		// dismissed.
		if (sLoginRequest != null) {
			sLoginRequest.cancel();
			sLoginRequest = null;
		}

		if (sLoginBusyView != null) {
			sLoginBusyView.pop(true);
			sLoginBusyView = null;
		}

		// Copy of the status before this login, restored on cancel or failed auto login
		final Login.LoginStatus sLoginStatus = (Login.LoginStatus) getLoginStatus().clone();

		// Set when a cached status was adopted while online; the server login still runs, but
		// without the in-progress type, toast or popup.
		final YesNoValue cacheUsed = new YesNoValue();
		// Only successful cached results qualify. With an empty factory, username must equal the
		// cached factoryName, the cached username must be empty and the password must match;
		// otherwise factory, username and password must all match. Every comparison ignores case.
		if (loginAuto && !TextUtils.isEmpty(username)) {
			// Use a cached login status of a matching cloud user first
			for (String userID : LabelsManager.listCloudUserIDs()) {
				String path = FileUtils.ensureDir(StoragePaths.remoteDir + userID);
				Login.LoginStatus loginStatus = Base.parse(FileUtils.readTextFile(path + fnLoginStatus), Login.LoginStatus.class);
				if (loginStatus == null || loginStatus.loginResult == null || !loginStatus.loginResult.isSuccessLogin()
						|| !(TextUtils.isEmpty(factory)
						? (StringUtils.equalsIgnoreCase(loginStatus.loginResult.factoryName, username)
						&& TextUtils.isEmpty(loginStatus.loginResult.username)
						&& StringUtils.equalsIgnoreCase(loginStatus.inputPassword, password))
						: StringUtils.equalsIgnoreCase(loginStatus.loginResult.factoryName, factory)
						&& StringUtils.equalsIgnoreCase(loginStatus.loginResult.username, username)
						&& StringUtils.equalsIgnoreCase(loginStatus.inputPassword, password))) {
					continue;
				}
				synchronized (DzApplication.lock) {
					LoginManager.sLoginStatus = loginStatus;
				}
				UserManager.sUserManager.onLoginChanged(loginStatus.loginResult);
				ModelManager.sModelManager.onLoginChanged(loginStatus.loginResult);
				LabelsManager.sCloudLabels.onLoginChanged(loginStatus.loginResult);
				piLoginChanged.dispatchWhat(WhatLoginState);
				// Offline, the cached status is the final result and no request is sent.
				if (!NetworkUtils.isNetworkConnected(null)) {
					return true;
				}
				cacheUsed.value = true;
				break;
			}
		}

		final Login.LoginRequest loginRequest = new Login.LoginRequest();
		loginRequest.factoryName = factory;
		loginRequest.username = username;
		loginRequest.password = password;
		loginRequest.loginAuto = loginAuto;
		loginRequest.clientID = getClientID();
		loginRequest.clientOS = getClientOS();
		loginRequest.clientType = getClientType();
		loginRequest.appName = getAppName();
		loginRequest.appVersion = getAppVersion();
		loginRequest.printerSerialNo = getPrinterSerialNo();

		ApiResult.Listener<Login.LoginResult> listener = new ApiResult.Listener<Login.LoginResult>() {
			@Override
			public void onSucceed(Login.LoginResult result) {
				// Handled only if this request is still the current one.
				if (sLoginRequest == mRequest) {
					sLoginRequest = null;
					if (sLoginBusyView != null) {
						sLoginBusyView.pop();
						sLoginBusyView = null;
					}

					super.onSucceed(result);
					// setLoginResult fails only on a null result, which is shown as an unknown
					// error.
					if (setLoginResult(result)) {
						UserManager.sUserManager.onLoginChanged(result);
						ModelManager.sModelManager.onLoginChanged(result);
						// A true return from the labels manager gives the sync toast; otherwise
						// the plain success toast appears, unless a cached login was already
						// shown.
						if (LabelsManager.sCloudLabels.onLoginChanged(result)) {
							ToastUtils.makeToast(Resources2.StringRes.msg_login_success_sync);
						} else if (!cacheUsed.value) {
							ToastUtils.makeToast(Resources2.StringRes.msg_login_success_only);
						}
						piLoginChanged.dispatchWhat(WhatLoginState);
						saveLoginStatus();
					} else {
						ToastUtils.makeToast(Resources2.StringRes.DzCommon_unknownError);
						piLoginChanged.dispatchWhat(WhatLoginState);
					}
				}
			}

			@Override
			public void onFailed(ApiResult result) {
				if (sLoginRequest == mRequest) {
					sLoginRequest = null;
					if (sLoginBusyView != null) {
						sLoginBusyView.pop();
						sLoginBusyView = null;
					}

					// An automatic login failing with status 90 or above shows no error; if no
					// cache was used, the pre-login copy is restored. Any other failure reports
					// the error and sets loginType from the status: 11 gives 91, anything else
					// gives 0.
					if (loginAuto && result.statusCode >= 90) {
						if (!cacheUsed.value) {
							synchronized (DzApplication.lock) {
								LoginManager.sLoginStatus = sLoginStatus;
								saveLoginStatus();
							}
							piLoginChanged.dispatchWhat(WhatLoginState);
						}
					} else {
						super.onFailed(result);
						int loginType = (result.statusCode == 11) ? 91 : 0;
						synchronized (DzApplication.lock) {
							if (LoginManager.sLoginStatus.loginResult.loginType != loginType) {
								LoginManager.sLoginStatus.loginResult.loginType = loginType;
								saveLoginStatus();
							}
						}
						piLoginChanged.dispatchWhat(WhatLoginState);
					}
				}
			}
		};

		// A null request means it could not be created, which ends in the error toast and a false
		// return.
		if ((sLoginRequest = ApiResult.request(sCloudURL + "/api/login", loginRequest, Login.LoginResult.class, listener)) != null) {
			synchronized (DzApplication.lock) {
				if (!cacheUsed.value) {
					// Login in progress
					LoginManager.sLoginStatus.loginResult.loginType = 90;
				}

				// Stores the entered factory, user name and password for manual logins, or for
				// automatic ones when no user name is stored yet, and saves only when one of them
				// differs.
				if (!loginAuto || TextUtils.isEmpty(LoginManager.sLoginStatus.inputUserName)) {
					if (!StringUtils.equalsNullSafe(LoginManager.sLoginStatus.inputFactory, loginRequest.factoryName)
							|| !StringUtils.equalsNullSafe(LoginManager.sLoginStatus.inputUserName, loginRequest.username)
							|| !StringUtils.equalsNullSafe(LoginManager.sLoginStatus.inputPassword, loginRequest.password)) {
						Login.LoginStatus th = (Login.LoginStatus) LoginManager.sLoginStatus.clone();
						th.inputFactory = loginRequest.factoryName;
						th.inputUserName = loginRequest.username;
						th.inputPassword = loginRequest.password;
						LoginManager.sLoginStatus = th;
						saveLoginStatus();
					}
				}
			}
			if (!cacheUsed.value) {
				ToastUtils.makeToast(Resources2.StringRes.msg_login_ongoing);
				piLoginChanged.dispatchWhat(WhatLoginState);

				// The busy popup needs a top activity. Cancelling it drops the request and
				// restores the status copied before this login.
				Activity activity = DzWindow.getTopActivity();
				if (activity != null) {
					sLoginBusyView = new BusyPopupView(activity, Resources2.StringRes.msg_login_ongoing) {
						@Override
						public void onCancelPressed() {
							super.onCancelPressed();

							sLoginBusyView = null;
							if (sLoginRequest != null) {
								sLoginRequest.cancel();
								sLoginRequest = null;
							}
							synchronized (DzApplication.lock) {
								LoginManager.sLoginStatus = sLoginStatus;
								saveLoginStatus();
							}
							piLoginChanged.dispatchWhat(WhatLoginState);
						}
					};
					sLoginBusyView.push(activity);
				}
			}
			return true;
		} else {
			ToastUtils.makeToast(Resources2.StringRes.DzCommon_unknownError);
			piLoginChanged.dispatchWhat(WhatLoginState);
		}
		return false;
	}

	/**
	 * Reports this client and the current login ID to the server and returns whether the request
	 * was created.
	 */
	public static boolean hello() {
		final Login.HelloRequest hello = new Login.HelloRequest();
		hello.loginID = getLoginID();
		hello.clientID = getClientID();
		hello.clientOS = getClientOS();
		hello.clientType = getClientType();
		hello.appName = getAppName();
		hello.appVersion = getAppVersion();
		hello.printerSerialNo = getPrinterSerialNo();

		ApiResult.Listener<Login.HelloResult> listener = new ApiResult.Listener<Login.HelloResult>() {
			@Override
			public void onSucceed(Login.HelloResult result) {
				super.onSucceed(result);
				// Applied only while logged in. Equal versions only refresh a changed login ID;
				// any differing version copies all three versions and the ID, then notifies the
				// managers outside the lock.
				if (isLoginCloud()) {
					if (StringUtils.equalsIgnoreCase(result.userVersion, sLoginStatus.loginResult.userVersion)
							&& StringUtils.equalsIgnoreCase(result.modelVersion, sLoginStatus.loginResult.modelVersion)
							&& StringUtils.equalsIgnoreCase(result.templateVersion, sLoginStatus.loginResult.templateVersion)) {
						if (!StringUtils.equalsIgnoreCase(result.loginID, sLoginStatus.loginResult.loginID)) {
							synchronized (DzApplication.lock) {
								sLoginStatus.loginResult.loginID = result.loginID;
								piLoginChanged.dispatchWhatObject(WhatLoginInfo, sLoginStatus.loginResult);
								saveLoginStatus();
							}
						}
					} else {
						Login.LoginResult loginResult;
						synchronized (DzApplication.lock) {
							loginResult = sLoginStatus.loginResult;
							loginResult.loginID = result.loginID;
							loginResult.userVersion = result.userVersion;
							loginResult.modelVersion = result.modelVersion;
							loginResult.templateVersion = result.templateVersion;
							piLoginChanged.dispatchWhatObject(WhatLoginInfo, loginResult);
							saveLoginStatus();
						}
						UserManager.sUserManager.onLoginChanged(loginResult);
						ModelManager.sModelManager.onLoginChanged(loginResult);
						LabelsManager.sCloudLabels.onLoginChanged(loginResult);
					}
				}
			}

			@Override
			public void onFailed(ApiResult result) {
				if (isLoginCloud()) {
					// Only statuses 9, 12, 19 and 20 reset loginType to 0 and report the error;
					// other failures are ignored.
					switch (result.statusCode) {
						case 9:
						case 12:
						case 19:
						case 20:
							super.onFailed(result);
							synchronized (DzApplication.lock) {
								if (sLoginStatus.loginResult.loginType != 0) {
									sLoginStatus.loginResult.loginType = 0;
									piLoginChanged.dispatchWhat(WhatLoginState);
									saveLoginStatus();
								}
							}
							break;
					}
				}
			}
		};
		// The day is recorded even if the request cannot be created, so the handler does not retry
		// on the same day.
		synchronized (DzApplication.lock) {
			sLastHelloDate = DzTime.formatNow(DzTime.TimeFormat.Day);
		}
		return ApiResult.request(sCloudURL + "/api/login/hello", hello, RequestMethod.GET, Login.HelloResult.class, listener) != null;
	}

	/**
	 * Sends a request only while logged in, otherwise returns false; a reply with any changed
	 * version updates the stored versions and notifies the managers.
	 */
	public static boolean version() {
		if (isLoginCloud()) {
			ApiResult.Listener<Login.UserVersion> listener = new ApiResult.Listener<Login.UserVersion>() {
				@Override
				public void onSucceed(Login.UserVersion result) {
					super.onSucceed(result);
					if (isLoginCloud()) {
						if (!StringUtils.equalsIgnoreCase(result.userVersion, sLoginStatus.loginResult.userVersion)
								|| !StringUtils.equalsIgnoreCase(result.modelVersion, sLoginStatus.loginResult.modelVersion)
								|| !StringUtils.equalsIgnoreCase(result.templateVersion, sLoginStatus.loginResult.templateVersion)) {
							Login.LoginResult loginResult;
							synchronized (DzApplication.lock) {
								loginResult = sLoginStatus.loginResult;
								loginResult.userVersion = result.userVersion;
								loginResult.modelVersion = result.modelVersion;
								loginResult.templateVersion = result.templateVersion;
								piLoginChanged.dispatchWhatObject(WhatLoginInfo, loginResult);
								saveLoginStatus();
							}
							UserManager.sUserManager.onLoginChanged(loginResult);
							ModelManager.sModelManager.onLoginChanged(loginResult);
							LabelsManager.sCloudLabels.onLoginChanged(loginResult);
						}
					}
				}

				@Override
				public void onFailed(ApiResult result) {
					// Only these statuses are reported, and unlike hello the login type is kept.
					switch (result.statusCode) {
						case 9:
						case 12:
						case 19:
						case 20:
							super.onFailed(result);
							break;
					}
				}
			};
			HashMap<String, String> params = new HashMap<String, String>();
			params.put(sLoginIDName, getLoginID());
			return ApiResult.request(sCloudURL + "/api/version", params, RequestMethod.GET, Login.UserVersion.class, listener) != null;
		}
		return false;
	}

	/**
	 * Local only: sets loginType to 0 and keeps the other result fields and the stored inputs.
	 */
	public static void logout() {
		if (isLoginCloud()) {
			synchronized (DzApplication.lock) {
				sLoginStatus.loginResult.loginType = 0;
				piLoginChanged.dispatchWhat(WhatLoginState);
				saveLoginStatus();
			}
		}
	}

	public static boolean isLoginCloud() {
		synchronized (DzApplication.lock) {
			return sLoginStatus.loginResult.isSuccessLogin();
		}
	}

	public static int getLoginType() {
		synchronized (DzApplication.lock) {
			return sLoginStatus.loginResult.loginType;
		}
	}

	/**
	 * Null unless logged in; type 1 shows the factory name, every other type shows the user name.
	 */
	public static String getLoginShown() {
		synchronized (DzApplication.lock) {
			if (!sLoginStatus.loginResult.isSuccessLogin()) {
				return null;
			}
			switch (sLoginStatus.loginResult.loginType) {
				case 1:
					return sLoginStatus.loginResult.factoryName;
				default:
					return sLoginStatus.loginResult.username;
			}
		}
	}

	public static String getLoginID() {
		synchronized (DzApplication.lock) {
			if (!sLoginStatus.loginResult.isSuccessLogin()) {
				return null;
			}
			return sLoginStatus.loginResult.loginID;
		}
	}

	public static String getLoginFactoryID() {
		synchronized (DzApplication.lock) {
			if (!sLoginStatus.loginResult.isSuccessLogin()) {
				return null;
			}
			return sLoginStatus.loginResult.factoryID;
		}
	}

	/**
	 * For type 1 the factory ID serves as the user ID, so it names the remote directory the status
	 * is saved into.
	 */
	public static String getLoginUserID() {
		synchronized (DzApplication.lock) {
			if (!sLoginStatus.loginResult.isSuccessLogin()) {
				return null;
			}
			switch (sLoginStatus.loginResult.loginType) {
				case 1:
					return sLoginStatus.loginResult.factoryID;
				default:
					return sLoginStatus.loginResult.userID;
			}
		}
	}

	/**
	 * Types 1, 2 and 3 allow uploads; isSuccessLogin is not checked here.
	 */
	public static boolean canUploadTemplate() {
		synchronized (DzApplication.lock) {
			switch (sLoginStatus.loginResult.loginType) {
				case 1:
				case 2:
				case 3:
					return true;
			}
			return false;
		}
	}

	public static boolean canDeleteTemplate() {
		return canUploadTemplate();
	}

	/**
	 * The first call posts a write 100 ms later, and calls before it runs add nothing, so one
	 * write stores the latest status. The status is read under the lock and the files are written
	 * outside it: the private file always, and while logged in also the user's remote directory,
	 * which login's cache lookup and the two methods below read.
	 */
	protected static void saveLoginStatus() {
		synchronized (DzApplication.lock) {
			if (sAutoSaveRunnable == null) {
				sAutoSaveRunnable = new Runnable() {
					@Override
					public void run() {
						String sUserID;
						String sValue;
						synchronized (DzApplication.lock) {
							sAutoSaveRunnable = null;
							sUserID = getLoginUserID();
							sValue = sLoginStatus.toString(false);
						}

						FileUtils.writeTextFile(GlobalManager.sPrivatePath + fnLoginStatus, sValue);
						if (!TextUtils.isEmpty(sUserID)) {
							String remotePath = FileUtils.ensureDir(StoragePaths.remoteDir + sUserID);
							FileUtils.writeTextFile(remotePath + fnLoginStatus, sValue);
						}
					}
				};
				MainHandler.getInstance().postDelayed(sAutoSaveRunnable, 100);
			}
		}
	}

	/**
	 * Copies factory and user IDs from the status cached for userID; false on empty input or when
	 * no cached status is found.
	 */
	public static boolean getCloudTemplateInfo(String userID, Print.TemplateInfo template) {
		if (TextUtils.isEmpty(userID) || template == null) {
			return false;
		}

		String remotePath = FileUtils.ensureDir(StoragePaths.remoteDir + userID);
		Login.LoginStatus cloudStatus = Base.parse(FileUtils.readTextFile(remotePath + fnLoginStatus), Login.LoginStatus.class);
		if (cloudStatus != null && cloudStatus.loginResult != null) {
			template.factoryID = cloudStatus.loginResult.factoryID;
			template.userID = cloudStatus.loginResult.userID;
			return true;
		}
		return false;
	}

	/**
	 * Looks first in the directory named by the printer's factory ID, then scans the cloud users
	 * for a cached factoryID that matches, ignoring case. Exceptions are logged and give null.
	 */
	public static Login.LoginResult getPrinterFactoryID(String serialNo) {
		String factoryID = ModelManager.getPrinterFactoryID(serialNo);
		if (TextUtils.isEmpty(factoryID)) {
			return null;
		}

		try {
			String remotePath = FileUtils.ensureDir(StoragePaths.remoteDir + factoryID);
			Login.LoginStatus cloudStatus = Base.parse(FileUtils.readTextFile(remotePath + fnLoginStatus), Login.LoginStatus.class);
			if (cloudStatus != null && cloudStatus.loginResult != null) {
				return cloudStatus.loginResult;
			}

			for (String userID : LabelsManager.listCloudUserIDs()) {
				remotePath = FileUtils.ensureDir(StoragePaths.remoteDir + userID);
				cloudStatus = Base.parse(FileUtils.readTextFile(remotePath + fnLoginStatus), Login.LoginStatus.class);
				if (cloudStatus == null || cloudStatus.loginResult == null || !StringUtils.equalsIgnoreCase(factoryID, cloudStatus.loginResult.factoryID)) {
					continue;
				}
				return cloudStatus.loginResult;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getClientID() {
		DisplayMetrics dm = DzApplication.getContext().getResources().getDisplayMetrics();
		return Build.SERIAL + "@" + Build.DISPLAY + "@" + Build.MANUFACTURER + "@" + dm.widthPixels + "x" + dm.heightPixels;
	}

	public static String getClientType() {
		return Build.MODEL;
	}

	public static String getClientOS() {
		return Build.VERSION.RELEASE;
	}

	public static String getAppVersion() {
		return "And_" + DzApplication.getVersionName(false);
	}

	public static String getAppName() {
		return ResourceUtils.getString2(Resources2.StringRes.app_name);
	}

	/**
	 * Null when no printer has been recorded.
	 */
	public static String getPrinterSerialNo() {
		DzPrinterInfo printerInfo = DzPrinterInfo.getLastPrinterInfo();
		return (printerInfo == null) ? null : printerInfo.mDeviceName;
	}
}

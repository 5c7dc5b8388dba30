/*
 * Reads the process's window roots by reflection on the hidden window manager singleton and builds
 * a ViewInfo for each root. getViewInfos feeds every lookup. The top and bottom helpers scan its
 * list from the end or from the start for an app-visible activity window, falling back to the
 * first activity window they meet. finishAboveActivities finishes the activity windows listed
 * after the bottom one. Reflective failures are logged and returned as null, and a root that can't
 * be wrapped is skipped.
 */
package com.syrovia.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.common.Logger2;
import com.syrovia.common.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public abstract class DzWindow {
	public static final Logger2 LOG = Logger2.getLogger("DzWindow");

	/**
	 * All fields are read once, at construction, so an instance is a snapshot of the root at the
	 * time of the call.
	 */
	public static class ViewInfo {
		public final Object rootObject;
		public final Context context;
		public final Activity activity;
		public final View view;
		public final CharSequence title;
		public final boolean appVisible;

		public ViewInfo(Object object) {
			rootObject = object;
			appVisible = ReflectUtils.getBooleanField(rootObject, "mAppVisible");
			view = (View)ReflectUtils.getObjectField(rootObject, "mView");

			// The context comes from the root's first child when the root is a ViewGroup that has
			// children, and otherwise from the root itself. A null mView throws here, and
			// getViewInfos logs and skips that root.
			View contextView = view instanceof ViewGroup ? ((ViewGroup)view).getChildAt(0) : null;

			if (contextView == null) {
				contextView = view;
			}

			context = contextView.getContext();
			activity = ContextUtils.toActivity(context);
			title = activity == null ? null : activity.getTitle();
		}

		/**
		 * Windows without an activity report 0.
		 */
		public int getTaskId() {
			return activity == null ? 0 : activity.getTaskId();
		}

		@Override
		public String toString() {
			return String.format("ViewInfo.%s [TaskId=%d, mTitle=%s, mAppVisible=%s]",
					context == null ? null : context.getClass().getSimpleName(), getTaskId(), title, appVisible);
		}
	}

	/**
	 * Calls the static WindowManagerGlobal.getInstance() when that class exists, and otherwise
	 * WindowManagerImpl.getDefault(). A missing class or method, or a failed call, is logged and
	 * returns null.
	 */
	public static Object getWindowManager() {
		Object result = null;
		Class<?> windowManagerClazz = null;

		// Prefer WindowManagerGlobal, fall back to WindowManagerImpl.getDefault()
		try {
			windowManagerClazz = Class.forName("android.view.WindowManagerGlobal");
			LOG.debug("DzWindow.getWindowManager() with android.view.WindowManagerGlobal");
		} catch (ClassNotFoundException e) {
			LOG.debug("DzWindow.getWindowManager() without android.view.WindowManagerGlobal");
		}

		if (windowManagerClazz != null) {
			Method getInstance = ReflectUtils.getMethod(windowManagerClazz, "getInstance", (Class[]) null);

			if (getInstance == null) {
				LOG.error("DzWindow.getWindowManager() failed for getInstance failed.");
				return result;
			}

			try {
				result = getInstance.invoke(null);
			} catch (IllegalArgumentException e) {
				LOG.error("DzWindow.getWindowManager() failed for getInstance failed for IllegalArgumentException.");
				return result;
			} catch (IllegalAccessException e) {
				LOG.error("DzWindow.getWindowManager() failed for getInstance failed for IllegalAccessException.");
				return result;
			} catch (InvocationTargetException e) {
				LOG.error("DzWindow.getWindowManager() failed for getInstance failed for InvocationTargetException.");
				return result;
			}
		} else {
			try {
				windowManagerClazz = Class.forName("android.view.WindowManagerImpl");
			} catch (ClassNotFoundException e) {
				LOG.error("DzWindow.getWindowManager() failed for android.view.WindowManagerImpl class not found.");
				return result;
			}

			Method getDefault = ReflectUtils.getMethod(windowManagerClazz, "getDefault", (Class[]) null);

			if (getDefault == null) {
				LOG.error("DzWindow.getWindowManager() failed for getDefault failed.");
				return result;
			}

			try {
				result = getDefault.invoke(null);
			} catch (IllegalArgumentException e) {
				LOG.error("DzWindow.getWindowManager() failed for getDefault failed for IllegalArgumentException.");
				return result;
			} catch (IllegalAccessException e) {
				LOG.error("DzWindow.getWindowManager() failed for getDefault failed for IllegalAccessException.");
				return result;
			} catch (InvocationTargetException e) {
				LOG.error("DzWindow.getWindowManager() failed for getDefault failed for InvocationTargetException.");
				return result;
			}
		}

		if (result == null) {
			LOG.error("DzWindow.getWindowManager() failed for return value is null.");
		}

		return result;
	}

	/**
	 * mRoots is read as an Iterable when it is one, and otherwise as an Object[]. The method
	 * returns null when the manager or the read fails, and an empty list when mRoots is null.
	 */
	public static ArrayList<ViewInfo> getViewInfos() {
		Object windowManager = getWindowManager();

		if (windowManager == null) {
			return null;
		}

		ArrayList<ViewInfo> views = new ArrayList<ViewInfo>();

		try {
			Object mRoots = ReflectUtils.getObjectField(windowManager, "mRoots");

			if (mRoots != null) {
				if (mRoots instanceof Iterable) {
					for (Object object : (Iterable<?>) mRoots) {
						try {
							views.add(new ViewInfo(object));
						} catch (Throwable t) {
							LOG.warn("", "DzWindow.getViewInfos() new ViewInfo(%s) failed.", object);
						}
					}
				} else {
					for (Object object : (Object[]) mRoots) {
						try {
							views.add(new ViewInfo(object));
						} catch (Throwable t) {
							LOG.warn("", "DzWindow.getViewInfos() new ViewInfo(%s) failed.", object);
						}
					}
				}
			}
		} catch (ClassCastException e) {
			LOG.error("", "DzWindow.getViewInfos() failed for %s", e.toString());

			views = null;
		} catch (Throwable t) {
			LOG.error("", "DzWindow.getViewInfos() failed for %s", t.toString());

			views = null;
		}

		return views;
	}

	/**
	 * Scans from the end. For roots [A activity hidden, B no activity, C activity hidden], nothing
	 * is visible, so C, the first activity met, is returned. If A were visible, A would be
	 * returned.
	 */
	public static ViewInfo getTopViewInfo() {
		ArrayList<ViewInfo> views = getViewInfos();

		if (views != null && views.size() > 0) {
			ViewInfo firstActivityView = null;

			for (int i = views.size() - 1; i >= 0; i--) {
				ViewInfo view = views.get(i);

				if (view.activity != null) {
					if (view.appVisible) {
						return view;
					}

					if (firstActivityView == null) {
						firstActivityView = view;
					}
				}
			}

			return firstActivityView;
		}

		return null;
	}

	public static Activity getTopActivity() {
		ViewInfo info = getTopViewInfo();

		return info != null ? info.activity : null;
	}

	/**
	 * The top activity, a context that can show windows; null when none is found.
	 */
	public static Context getWindowContext() {
		return getTopActivity();
	}

	/**
	 * The window context, else the application.
	 */
	public static Context getFallbackContext() {
		Context context = getWindowContext();

		return context != null ? context : ContextUtils.getAppContext();
	}

	/**
	 * The mirror of getTopViewInfo, scanning from the start, so for the same roots [A hidden, B, C
	 * hidden] it returns A.
	 */
	public static ViewInfo getBottomViewInfo() {
		ArrayList<ViewInfo> views = getViewInfos();

		if (views != null && views.size() > 0) {
			ViewInfo lastActivityView = null;

			for (int i = 0; i < views.size(); i++) {
				ViewInfo view = views.get(i);

				if (view.activity != null) {
					if (view.appVisible) {
						return view;
					}

					if (lastActivityView == null) {
						lastActivityView = view;
					}
				}
			}

			return lastActivityView;
		}

		return null;
	}

	public static Activity getBottomActivity() {
		ViewInfo info = getBottomViewInfo();

		return info != null ? info.activity : null;
	}

	/**
	 * The bottom index is chosen the way getBottomViewInfo chooses its window. Then each activity
	 * root above it is finished, from the end down. For roots [A visible, B no activity, C
	 * activity], only C is finished, and the result is 1. The count rises even when finish throws.
	 */
	public static int finishAboveActivities() {
		ArrayList<ViewInfo> views = getViewInfos();
		int result = 0;

		if (views != null && views.size() > 0) {
			int firstActivityPosition = -1;

			for (int i = 0; i < views.size(); i++) {
				ViewInfo view = views.get(i);

				if (view.activity != null) {
					if (view.appVisible) {
						firstActivityPosition = i;
						break;
					}

					if (firstActivityPosition < 0) {
						firstActivityPosition = i;
					}
				}
			}

			if (firstActivityPosition >= 0) {
				for (int i = views.size() - 1; i > firstActivityPosition; i--) {
					ViewInfo view = views.get(i);

					if (view.activity != null) {
						try {
							view.activity.finish();
						} catch (Exception e) {
							e.printStackTrace();
						}

						result++;
					}
				}
			}
		}

		// Zero also covers a failed root lookup or no activity window at all.
		return result;
	}
}

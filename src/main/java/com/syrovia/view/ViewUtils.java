/*
 * Null-tolerant helpers for finding, testing and filling Android views. Lookups return null
 * instead of throwing, and the type searches walk the view tree depth-first. setImageContent and
 * setText share one tag key: they store the last content given, with null stored as the
 * placeholder, and skip the update when the same content comes again. getViewDrawable turns a
 * resource id, IntValue, Drawable or Bitmap into a bounded Drawable that the image and
 * compound-drawable setters use.
 */
package com.syrovia.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovia.common.AppResources;
import com.syrovia.common.IntValue;
import com.syrovia.common.Logger2;
import com.syrovia.common.StringUtils;

/**
 * View相关的一些功能函数
 *
 */
public abstract class ViewUtils {

	public static final Logger2 log = Logger2.getLogger("DzView");

	/**
	 * One shared instance, for views that need a click listener that does nothing.
	 */
	public static View.OnClickListener emptyClickListener = new EmptyClickListener();

	/**
	 * 标记对象，用作占位符
	 */
	public static final Object placeholder = new Object();

	/**
	 * 获取Activity里的 主界面原始的
	 * 
	 * @param activity
	 * @return
	 */
	public static View findContentView(Activity activity) {
		try {
			// Returns the first child of the activity's content frame, which holds the layout set
			// with setContentView; a missing frame or a failed cast yields null.
			return activity == null ? null : ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @param contentView
	 * @return
	 * 获取原始界面的 主布局界面
	 */
	public static View findContentViewOf(View contentView) {
		try {
			// Same lookup below a given view, which must contain the content frame; otherwise the
			// result is null.
			return contentView == null ? null : ((ViewGroup) contentView.findViewById(android.R.id.content)).getChildAt(0);
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isVisibleChain(View view) {
		if (view == null)
			return false;

		// Walks from the view up through each ancestor that is a View and stops at the first
		// parent that is not; any GONE or INVISIBLE link makes the result false.
		for (; view != null; view = (View) (view.getParent() instanceof View ? view.getParent() : null)) {
			if (view.getVisibility() != View.VISIBLE)
				return false;
		}

		return true;
	}

	/**
	 * 获取视图。findViewById的安全模式。
	 * 
	 * @param activity
	 * @param id
	 * @return
	 * @note id不存在，或action对应类型和View的实际类型不匹配，都会导致异常抛出，直接返回 null，不会抛异常，避免闪退。
	 */
	public static View findView(Activity activity, int id) {
		try {
			return activity == null ? null : activity.findViewById(id);
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * 获取视图。findViewById的安全模式。
	 * 
	 * @param view 当前视图
	 * @param id   视图ID
	 * @return
	 * @note id不存在，或action对应类型和View的实际类型不匹配，都会导致异常抛出，直接返回null，不会抛异常，避免闪退。
	 */
	public static View findView(View view, int id) {
		try {
			return view == null ? null : view.findViewById(id);
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * 在后代子视图里查找指定类型的视图。
	 * 
	 * @param view           起始视图，可以是ViewGroup
	 * @param type           查找目标类型
	 * @param allDescendants 如果ViewGroup的子视图还是ViewGroup，是否继续搜索
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <V extends View> V searchDescendant(View view, Class<V> type, boolean allDescendants) {
		if (view == null || type == null)
			return null;

		// Only children are tested, never the start view itself. Each child is checked before its
		// own subtree, and that subtree before later siblings; e.g. a root holding LinearLayout A
		// (containing TextView B) and then TextView C, searched for TextView with allDescendants
		// true, returns B.
		if (view instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) view;
			for (int i = 0, N = parent.getChildCount(); i < N; ++i) {
				View v = parent.getChildAt(i);
				if (v == null)
					continue;

				// isAssignableFrom also matches subclasses, so a search for TextView can return a
				// Button.
				if (type.isAssignableFrom(v.getClass()))
					return (V) v;

				if (allDescendants && (v = searchDescendant(v, type, true)) != null)
					return (V) v;
			}
		}

		return null;
	}

	/**
	 * 在后代子视图里查找指定类型的视图，查询的是后代视图。
	 * 
	 * @param view 起始视图，可以是ViewGroup
	 * @param type 查找目标类型
	 * @return
	 */
	public static <V extends View> V findDescendant(View view, Class<V> type) {
		// findViewOfType tests the start view first, so this can return the view itself and not
		// only a descendant.
		return findViewOfType(view, type, true);
	}

	/**
	 * 在当前视图或其后代子视图里查找指定类型的视图。
	 * 
	 * @param view           起始视图，可以是ViewGroup
	 * @param type           查找目标类型
	 * @param allDescendants 如果ViewGroup的子视图还是ViewGroup，是否继续搜索
	 * @return
	 * @note {@link #searchDescendant}和本函数的区别是在于给出的 类型参考如果正好就是当前视
	 *       图的类名，则返回当前视图；没找到的情况返回也是一样的。
	 */
	@SuppressWarnings("unchecked")
	public static <V extends View> V findViewOfType(View view, Class<V> type, boolean allDescendants) {
		return (view == null || type == null) ? null : type.isAssignableFrom(view.getClass()) ? (V) view
				: ViewUtils.searchDescendant(view, type, allDescendants);
	}


	protected static Object orPlaceholder(Object value) {
		// Maps null to the shared placeholder, so a stored null content differs from a view that
		// was never tagged.
		return value == null ? placeholder : value;
	}

	/**
	 * 将视图从从父视图中移除
	 * 
	 * @param view
	 * @return 返回`true`表示移除了该视图。
	 */
	public static boolean removeFromParent(View view) {
		if (view == null)
			return false;

		ViewParent parent = view.getParent();
		// A detached view, or one whose parent is not a ViewGroup, is left in place and reported
		// as not removed.
		if (!(parent instanceof ViewGroup))
			return false;

		//然后，父组件直接移除该组件

		((ViewGroup) parent).removeView(view);
		return true;
	}

	/**
	 * 获取当前视图对应的资源图片或Drawable
	 * 
	 * @param view
	 * @param value 图片资源或者 资源id
	 * @return
	 */
	public static Drawable getViewDrawable(View view, Object value) {
		if (view == null || value == null)
			return null;

		try {
			Object drawableValue = value;
			if (drawableValue instanceof IntValue) {
				drawableValue = ((IntValue) drawableValue).value;
			}

			Drawable drawable = null;

			if (drawableValue instanceof Integer) {
				int drawableId = ((Integer) drawableValue).intValue();
				// Id 0 yields null without a resource lookup.
				if (drawableId == 0)
					return null;

				drawable = view.getResources().getDrawable(drawableId);
			} else if (drawableValue instanceof Drawable) {
				drawable = (Drawable) drawableValue;
			} else if (drawableValue instanceof Bitmap) {
				drawable = new BitmapDrawable(view.getResources(), (Bitmap) drawableValue);
			}

			if (drawable != null) {
				// Bounds are set to the minimum size because TextView.setCompoundDrawables, unlike
				// its WithIntrinsicBounds variant, draws with the bounds a drawable already has.
				// Any other value type, such as a String or the placeholder, leaves drawable null.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			}

			return drawable;
		} catch (Throwable e) {
			// Failures such as an unknown resource id are logged and returned as null instead of
			// thrown.
			log.error("", "DzView.getViewDrawable(.., ..) failed for %s", e.toString());
			return null;
		}
	}

	/**
	 * 设置视图图片内容
	 * 
	 * @param view
	 * @param content
	 * @return 返回`true`表示图片非空；`null`则设置失败，返回`false`。
	 */
	public static boolean setImageContent(ImageView view, Object content) {
		if (view == null)
			return false;
		content = orPlaceholder(content);
		// When the content matches the last call, nothing is reloaded and the result only reports
		// whether the view shows a drawable; repeated calls with the same resource id load it
		// once.
		if (StringUtils.objectEquals(view.getTag(AppResources.StringIds.DzCommon_setTagKey_content), content))
			return view.getDrawable() != null;

		view.setTag(AppResources.StringIds.DzCommon_setTagKey_content, content);
		// A null content arrives here as the placeholder, so getViewDrawable yields null and the
		// image is cleared.
		Drawable drawable = getViewDrawable((View) view, content);
		view.setImageDrawable(drawable);
		return drawable != null;
	}

	/**
	 * 设置标题
	 * 
	 * @param tvTitle
	 * @param title
	 * @return 返回`true`表示标题非空；`false`表示标题为空。
	 */
	public static boolean setText(TextView tvTitle, Object title) {
		if (tvTitle == null)
			return false;

		Object tag = orPlaceholder(title);

		// The tag check compares the raw title object, so a new title that resolves to the same
		// text only updates the tag.
		if (!StringUtils.objectEquals(tvTitle.getTag(AppResources.StringIds.DzCommon_setTagKey_content), tag)) {
			tvTitle.setTag(AppResources.StringIds.DzCommon_setTagKey_content, tag);
			// The title is resolved through ResourceUtils.toText and nullToEmpty, and setText runs
			// only when the result differs from the text shown.
			String newText = StringUtils.nullToEmpty(ResourceUtils.toText(title));
			if (!StringUtils.objectEquals(tvTitle.getText(), newText)) {
				tvTitle.setText(newText);
			}
		}

		// The result reads the view's text, so it holds even when the update was skipped.
		return !TextUtils.isEmpty(tvTitle.getText());
	}


	/**
	 * 设置TextView的文本和左侧的图片。
	 * 
	 * @param textView
	 * @param text       文本。
	 * @param drawLeft   左侧图标。简化处理，支持 图片资源或者 图片资源id
	 * @return 返回`true`表示至少有一个非空的图片或文本；返回`false` 或者无法设置自定义图标
	 */
	public static boolean setTextAndDrawable(TextView textView, Object text, Object drawLeft) {
		return setTextAndCompoundDrawables(textView, text, drawLeft, null, null, null);
	}


	/**
	 * 设置TextView的文本和左侧的图片。
	 * 
	 * @param textView
	 * @param text       文本。
	 * @param drawLeft   左侧图标。
	 * @param drawTop    顶部图标。
	 * @param drawRight  右侧图标。
	 * @param drawBottom 底部图标。
	 * @return 返回`true`表示至少有一个非空的图片或文本；返回`false` 或者无法设置自定义图标
	 */
	public static boolean setTextAndCompoundDrawables(TextView textView, Object text, Object drawLeft, Object drawTop,
			Object drawRight, Object drawBottom) {
		if (textView == null)
			return false;

		// The setText result is not used; setCompoundDrawables checks the text again for its
		// return value.
		setText(textView, text);

		return setCompoundDrawables(textView, drawLeft, drawTop, drawRight, drawBottom);
	}

	/**
	 * 设置TextView的左侧Drawable。
	 * 
	 * @param textView
	 * @param drawLeft 左侧图标。
	 * @return 返回`true`表示至少有一个非空的图片或文本；返回`false` 或者无法设置自定义图标
	 */
	public static boolean setLeadingDrawable(TextView textView, Object drawLeft) {
		return setCompoundDrawables(textView, drawLeft, null, null, null);
	}

	/**
	 * 设置TextView的CompoundDrawables属性
	 * 
	 * @param textView
	 * @param drawLeft   左侧图标。
	 * @param drawTop    顶部图标。
	 * @param drawRight  右侧图标。
	 * @param drawBottom 底部图标。
	 * @return 返回`true`表示至少有一个非空的图片或文本；返回`false` 或者无法设置自定义图标
	 */
	public static boolean setCompoundDrawables(TextView textView, Object drawLeft, Object drawTop, Object drawRight,
			Object drawBottom) {
		if (textView == null)
			return false;

		Drawable dLeft = getViewDrawable((View) textView, drawLeft);
		Drawable dTop = getViewDrawable((View) textView, drawTop);
		Drawable dRight = getViewDrawable((View) textView, drawRight);
		Drawable dBom = getViewDrawable((View) textView, drawBottom);

		// Every call replaces all four sides, so a null or unresolvable argument clears that
		// side's drawable.
		textView.setCompoundDrawables(dLeft, dTop, dRight, dBom);

		return dLeft != null || dTop != null || dRight != null || dBom != null || !TextUtils.isEmpty(textView.getText());
	}
}

package com.syrovia.view.ios;

import android.view.View;

/**
 * iOS风格的View
 */
public interface IOSStyleView {

    /**
     * Tells a listener what kind of user action caused a change.
     */
    public static enum OnChangeType {
        /** 点击段落操作 */
        UIClick,
        /** 递增操作 */
        UINext,
        /** 递减操作 */
        UIPrev,
        /** 跳到最前面操作 */
        UIHome,
        /** 跳到最后面操作 */
        UIEnd,
        /** 其它操作 */
        UIOther
    }

    /**
     * 段落选择改变监听器
     */
    public static interface OnChangeListener {

        /**
         * 当selectedIndex改变时触发
         *
         * @param iosView      iOS风格的View
         * @param lastIndex    段落选择改变前的索引
         * @param selectedIndex 当前选中的段落索引
         * @param changeType   改变类型
         */
        void onChange(View iosView, int lastIndex, int selectedIndex, OnChangeType changeType);

    }

}

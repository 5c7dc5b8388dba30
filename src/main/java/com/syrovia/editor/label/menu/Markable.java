package com.syrovia.editor.label.menu;

/**
 * Marker only: it has no methods and only its presence is tested.
 */
public interface Markable {
    //实现此接口的属性在 applyFlags 的部分更新中也会被刷新
}

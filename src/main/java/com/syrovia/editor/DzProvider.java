/*
 * Defines the change-notification contract used by the editor: ItemEvent for items added to or
 * removed from a collection, and ControlEvent for property changes. It also defines the two
 * interfaces that accept listeners of each kind and the notifier helpers that store those
 * listeners in a CountedSet. Each notifier sets its set back to null when it becomes empty, so
 * hasListeners stays cheap. Notifiers call listeners newest first and swallow any Exception a
 * listener throws, so the remaining listeners are still called.
 */
package com.syrovia.editor;

import com.syrovia.editor.Listener.ChangeListener;
import com.syrovia.editor.Listener.ProviderListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public interface DzProvider {
    /**
     * 代表属性修改的类型，其中Clear也代表集合中删除小了项；Set也代表集合中添加了项
     */
    public enum ChangedType {
        Set,
        Clear,
        Undo,
        Redo,
    }

    /**
     * 代表集合项增删的事件
     */
    public class ItemEvent {
        /**
         * 发生修改的集合
         */
        public final ItemListenable source;

        /**
         * flags表示变化的分类
         */
        public final int flags;

        /**
         * 集合修改的元素索引
         */
        public final int index;

        /**
         * 集合修改的对象
         */
        public final Object data;

        /**
         * 事件类型
         */
        public final ChangedType type;

        public ItemEvent(ItemListenable source, int flags, int index, Object data, ChangedType type) {
            this.source = source;
            this.flags = flags;
            this.index = index;
            this.data = data;
            this.type = type;
        }

        public boolean hasFlag(int flag) {
            // True when any bit is shared, not all; for example flags 6 and flag 3 give 6 & 3 = 2,
            // so true, while flags 4 and flag 3 give 0, so false. needsRedraw and isModified pass
            // fixed masks through this test.
            return (flags & flag) != 0;
        }

        /**
         * 判断是否属于正文修改
         *
         * @return true表示属于正文修改，false表示不是
         */
        public boolean needsRedraw() {
            return hasFlag(3);
        }

        /**
         * 判断是否属于历史动作修改
         *
         * @return true表示属于历史动作修改，false表示不是
         */
        public boolean isModified() {
            return hasFlag(4098);
        }
    }

    /**
     * 可添加集合项变化监听者的对象
     */
    interface ItemListenable extends DzProvider {
        /**
         * 添加集合项变化监听者
         *
         * @param listener 集合项变化监听者，变化时将通过ProviderListener.onProviderChanged回调通知监听者
         */
        void addItemListener(ProviderListener listener);

        /**
         * 删除集合项变化监听者
         *
         * @param listener 集合项变化监听者，变化时将通过ProviderListener.onProviderChanged回调通知监听者
         */
        void removeItemListener(ProviderListener listener);
    }

    /**
     * 可发送集合项变化通知的类，可被观察者仅需继承或拥有该类即可通知变化
     */
    public class ItemNotifier {
        /**
         * Null until the first add, and set back to null when the last listener is removed.
         */
        protected CountedSet<ProviderListener> listeners = null;

        /**
         * 添加监听者并跟踪状态
         *
         * @param listener 监听者
         */
        public void add(ProviderListener listener) {
            if (listener != null) {
                if (listeners == null) {
                    listeners = new CountedSet<>();
                }
                // Adding a listener that is already present only raises its count, so it is still
                // notified once per event.
                listeners.add(listener);
            }
        }

        /**
         * 删除监听者并跟踪状态
         *
         * @param listener 监听者
         */
        public void remove(ProviderListener listener) {
            if (listener != null && listeners != null) {
                listeners.remove(listener);
                if (listeners.isEmpty()) {
                    listeners = null;
                }
            }
        }

        public boolean hasListeners() {
            return listeners != null && listeners.size() > 0;
        }

        /**
         * 通知监听者，监听者抛出的异常将被忽略
         */
        public void notifyChange(ItemEvent event) {
            // Only Exception is caught inside the loop; Errors still propagate to the caller.
            if (listeners != null) {
                for (ProviderListener listener : listeners) {
                    try {
                        listener.onProviderChanged(event);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * 按添加顺序倒序保存元素并记录每个元素添加次数的集合
     */
    public class CountedSet<T> implements Iterable<T> {
        /**
         * Every key in counts appears exactly once in order, and order holds nothing else.
         */
        protected final HashMap<T, Integer> counts = new HashMap<>();
        protected final ArrayList<T> order = new ArrayList<>();

        public void add(T _value) {
            int count = countOf(_value);
            if (count > 0) {
                counts.put(_value, count + 1);
            } else {
                counts.put(_value, 1);
                // New values go to the front, so iteration is newest first. Adding A, B, A gives
                // order [B, A] with counts A=2 and B=1.
                order.add(0, _value);
            }
        }

        public void remove(T _value) {
            int count = countOf(_value);
            // Continuing that example, removing A sets A to 1 and A is still iterated; removing a
            // value that is absent does nothing.
            if (count > 1) {
                counts.put(_value, count - 1);
            } else if (count == 1) {
                counts.remove(_value);
                order.remove(_value);
            }
        }

        public int size() {
            // Counts distinct values, not the number of add calls.
            return counts.size();
        }

        public boolean isEmpty() {
            return counts.isEmpty();
        }

        public int countOf(T _value) {
            return !counts.containsKey(_value) ? 0 : counts.get(_value);
        }

        @Override
        public Iterator<T> iterator() {
            return order.iterator();
        }
    }

    /**
     * 代表属性修改的事件
     */
    public class ControlEvent {
        /**
         * 发生修改的对象
         */
        public final GroupListenable source;

        /**
         * 发生变化的属性定义
         */
        public final PropertyDef property;

        /**
         * 属性操作的对象
         */
        public final Object target;

        /**
         * 修改的数据
         */
        public final Object data;

        /**
         * 修改类型
         */
        public final ChangedType type;

        public ControlEvent(GroupListenable source, PropertyDef property, Object target, Object data, ChangedType type) {
            this.source = source;
            this.property = property;
            this.target = target;
            this.data = data;
            this.type = type;
        }

        public boolean hasFlag(int flag) {
            // With a null property every flag test is false, so needsRedraw and isModified are
            // false as well.
            return property == null ? false : property.hasFlag(flag);
        }

        /**
         * 判断是否属于正文修改
         *
         * @return true表示属于正文修改，false表示不是
         */
        public boolean needsRedraw() {
            return hasFlag(3);
        }

        /**
         * 判断是否属于历史动作修改
         *
         * @return true表示属于历史动作修改，false表示不是
         */
        public boolean isModified() {
            return hasFlag(4098);
        }
    }

    /**
     * 可添加属性变化监听者的对象
     */
    interface GroupListenable extends DzProvider {
        /**
         * 添加属性变化监听者
         *
         * @param listener 属性变化监听者，属性变化时将通过ChangeListener.onChanged回调通知监听者
         */
        void addListener(ChangeListener listener);

        /**
         * 删除属性变化监听者
         *
         * @param listener 属性变化监听者，属性变化时将通过ChangeListener.onChanged回调通知监听者
         */
        void removeListener(ChangeListener listener);
    }

    /**
     * 可发送属性变化通知的类，可被观察者仅需继承或拥有该类即可通知变化
     */
    public class GroupNotifier {
        /**
         * Same lifecycle as ItemNotifier.listeners: created on the first add, set back to null
         * when empty.
         */
        protected CountedSet<ChangeListener> listeners = null;

        /**
         * 添加监听者并跟踪状态
         *
         * @param listener 监听者
         */
        public void addListener(ChangeListener listener) {
            if (listener != null) {
                if (listeners == null) {
                    listeners = new CountedSet<>();
                }
                listeners.add(listener);
            }
        }

        /**
         * 删除监听者并跟踪状态
         *
         * @param listener 监听者
         */
        public void removeListener(ChangeListener listener) {
            if (listener != null && listeners != null) {
                listeners.remove(listener);
                if (listeners.isEmpty()) {
                    listeners = null;
                }
            }
        }

        public boolean hasListeners() {
            return listeners != null && listeners.size() > 0;
        }

        /**
         * 通知监听者，监听者抛出的异常将被忽略
         */
        public void notifyChange(DzProvider.ControlEvent event) {
            if (listeners != null) {
                for (ChangeListener listener : listeners) {
                    try {
                        listener.onChanged(event);
                    } catch (Exception e) {
                    }
                }
            }
        }

        /**
         * 仅通知同时也是ProviderListener的监听者
         */
        public void notifyChange(DzProvider.ItemEvent event) {
            // Through this overload, group listeners receive collection events, but only those
            // that also implement ProviderListener.
            if (listeners != null) {
                for (ChangeListener listener : listeners) {
                    try {
                        if (listener instanceof ProviderListener) {
                            ((ProviderListener) listener).onProviderChanged(event);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

}

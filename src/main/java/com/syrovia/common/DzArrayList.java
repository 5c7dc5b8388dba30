/*
 * ArrayList with a null-padding resize, a comparator-based binary search, and a binary insertion
 * sort and sorted insert built on that search, plus static helpers for Iterables and arrays.
 * binarySearch and insertSorted assume the list is already ordered by the comparator they receive,
 * and sortBy produces that order.
 */
package com.syrovia.common;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DzArrayList<E> extends ArrayList<E> {

	private static final long serialVersionUID = 1L;

	public DzArrayList() {
		super();
	}

	/**
	 * Grows by appending nulls or shrinks by removing the tail, and zero or a negative size clears
	 * the list. It returns this so calls can be chained.
	 */
	public DzArrayList<E> setSize(int newSize) {
		int count = size();
		if (newSize <= 0) {
			clear();
		} else if (newSize > count) {
			while (count < newSize) {
				add(null);
				count++;
			}
		} else if (newSize < count) {
			removeRange(newSize, count);
		}

		return this;
	}

	/**
	 * 排序相关
	 */

	public int binarySearch(E value, Comparator<E> comparator) {
		return binarySearch(0, size(), value, comparator);
	}

	/**
	 * endIndex is exclusive. The result is a match index, or minus the insertion point minus one
	 * when there is no match. For example, searching 4 in [1, 3, 5] narrows to start 2 and returns
	 * -3. With duplicates, any matching index may come back.
	 */
	public int binarySearch(int startIndex, int endIndex, E value, Comparator<E> comparator) {
		endIndex--;
		while (startIndex <= endIndex) {
			int midIndex = ((endIndex - startIndex) / 2) + startIndex;
			E midValue = get(midIndex);
			int compareResult = comparator.compare(midValue, value);
			if (compareResult == 0) {
				return midIndex;
			} else if (compareResult > 0) {
				endIndex = midIndex - 1;
			} else {
				startIndex = midIndex + 1;
			}
		}
		return -startIndex - 1;
	}

	public void sortBy(Comparator<E> comparator) {
		// Each element is searched in the sorted prefix before it and moved into place there. On a
		// match, it is placed just after the matched element.
		for (int index = 1; index < size(); index++) {
			final E key = get(index);
			int insertionPoint = binarySearch(0, index, key, comparator);
			insertionPoint = insertionPoint >= 0 ? (insertionPoint + 1) : (-insertionPoint - 1);
			if (insertionPoint < index) {
				remove(index);
				add(insertionPoint, key);
			}
		}
	}

	/**
	 * 将指定元素插入有序链表中，保证链表依然是有序的，并移除有序链表中具有相同值的元素（如果removeDuplicates为true的话）
	 */
	public int insertSorted(E value, Comparator<E> comparator) {
		return insertSorted(value, comparator, false);
	}

	public int insertSorted(E value, Comparator<E> comparator, boolean removeDuplicates) {
		int index = binarySearch(value, comparator);
		// Every equal element is removed, repeating the search each time until none is left. The
		// index then ends negative and the value goes into the freed insertion point.
		if (index >= 0 && removeDuplicates) {
			while (index >= 0) {
				remove(index);
				index = binarySearch(value, comparator);
			}
		}
		if (index >= 0) {
			index++;
		} else {
			index = -index - 1;
		}
		add(index, value);
		return index;
	}

	/**
	 * 一些辅助函数
	 */

	public static int count(Iterable<?> collection) {
		// A null Iterable counts as 0; otherwise the elements are counted by iterating.
		int count = 0;
		if (collection != null) {
			for (@SuppressWarnings("unused")
			Object value : collection) {
				count++;
			}
		}
		return count;
	}

	public static <T> List<T> fromArray(T[] array) {
		List<T> list = new ArrayList<T>();
		if (array != null) {
			for (T item : array) {
				list.add(item);
			}
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> filter(Iterable<?> objects, Class<T> classType) {
		List<T> list = new ArrayList<T>();
		if (objects != null) {
			for (Object object : objects) {
				// Null elements are skipped. Which elements pass rests on
				// ReflectUtils.isSubclassOf, since the cast itself is unchecked.
				if (object != null && ReflectUtils.isSubclassOf(object.getClass(), classType)) {
					list.add((T)object);
				}
			}
		}
		return list;
	}

}

/*
 * Comparator that orders AppInfo by packageName in natural String order; any element that is not
 * an AppInfo throws ClassCastException.
 */
package com.mt.domain.model

/**
 * 按包名排序
 */
class AppInfoSortSpecialInlinedCompareByClosure2<T> :Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as AppInfo).packageName, (o2 as AppInfo).packageName)
    }
}

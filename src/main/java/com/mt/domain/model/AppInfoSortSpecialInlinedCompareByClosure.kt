/*
 * Comparator that orders AppInfo by label with compareValues; any element that is not an AppInfo
 * throws ClassCastException.
 */
package com.mt.domain.model

/**
 * 按应用名称排序
 */
class AppInfoSortSpecialInlinedCompareByClosure<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as AppInfo).label, (o2 as AppInfo).label)
    }

}

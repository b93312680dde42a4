/*
 * Comparator that orders AppInfo by installTime ascending, so earlier installs come first; any
 * element that is not an AppInfo throws ClassCastException.
 */
package com.mt.domain.model

/**
 * 按安装时间排序
 */
class AppInfoSortSpecialInlinedCompareByClosure3<T>:Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as AppInfo).installTime, (o2 as AppInfo).installTime)
    }
}

/*
 * Comparator that orders AppInfo by updateDate ascending, so earlier updates come first; any
 * element that is not an AppInfo throws ClassCastException.
 */
package com.mt.domain.model

/**
 * 按更新时间排序
 */
class AppInfoSortSpecialInlinedCompareByClosure4<T>:Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as AppInfo).updateDate, (o2 as AppInfo).updateDate)
        }
}

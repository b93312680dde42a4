/*
 * Holds a parcelable configuration tree: one top-level bean whose nullable fields nest smaller
 * beans for node delay display, traffic, shop, notices, agreements, purchase and payment tips and
 * home navigation. Every class is a Kotlin data class marked @Parcelize, so the plugin generates
 * the Parcel write and read code and instances can be put into a Bundle or Intent.
 */
package com.mt.domain.bean

import android.os.Parcelable
import com.mt.StringFog
import kotlinx.parcelize.Parcelize

/**
 * Every property is nullable with a default, so a field left out at construction gets its default,
 * while an explicit null is kept; readers must still null-check each field.
 */
@Parcelize
data class MtConfigBean(
    val license: String? = "",
    val crispId: String? = "",
    val inviteUrl: String? = "",
    val subUrlSource: Int? = 1,
    val nodeDelayShow: NodeDelayShowType? = null, // 节点配置
    val trafficUnlimited: TrafficUnlimited? = null, // 大流量
    val trafficLogShow: Boolean? = true, // 流量日志
    val shop: Shop? = null, // 商店配置
    val noticeList: List<NoticeListBean>? = null,
    val agreements: AgreementsBean? = null,
    val versionUpdateForce: Boolean? = false,
    val versionUpdateJump: Boolean? = false,
    val buyTip: BuyTipBean? = null,
    val payTip: PayTipBean? = null,
    val homeNav: HomeNavBean? = null,
) : Parcelable {

    // buyTip and payTip are appended without labels
    override fun toString(): String =
        "MtConfigBean(license=$license, crispId=$crispId, inviteUrl=$inviteUrl, subUrlSource=$subUrlSource, " +
            "nodeDelayShow=$nodeDelayShow, trafficUnlimited=$trafficUnlimited, trafficLogShow=$trafficLogShow, " +
            "shop=$shop, noticeList=$noticeList, agreements=$agreements, versionUpdateForce=$versionUpdateForce, " +
            "versionUpdateJump=$versionUpdateJump$buyTip$payTip, homeNav=$homeNav)"

    /**
     * As a data class, its generated toString covers all four fields, and MtConfigBean.toString
     * embeds that text for nodeDelayShow.
     */
    @Parcelize
    data class NodeDelayShowType(
        val type: Int? = 0,
        val discount: Int? = 100,
        val colorBest: Int? = 1000,
        val colorGood: Int? = 2000,
    ) : Parcelable


    @Parcelize
    data class TrafficUnlimited(
        val value: Long? = 0,
        val text: String? = null,
    ) : Parcelable

    /**
     * Both lists refer to products by id; nothing here checks whether a Description id also
     * appears in shopExcludeIds.
     */
    @Parcelize
    data class Shop(
        val shopExcludeIds: List<Int>? = null, // 排除的商品id
        val description: List<Description>? = null, // 商品描述
    ) : Parcelable {
        @Parcelize
        data class Description(
            val id: Int? = null, // 商品id
            val content: String? = null, // 商品描述
        ) : Parcelable
    }

    @Parcelize
    data class NoticeListBean(
        val show: Boolean? = false,
        val title: String? = "",
        val content: String? = "",
        val negative: String? = "",
        val position: String? = "",
        val positionLink: String? = "",
    ) : Parcelable

    /**
     * Unlike its siblings, the title default comes from a StringFog.decrypt call that runs each
     * time the constructor is called without a title.
     */
    @Parcelize
    data class AgreementsBean(
        val show: Boolean? = false,
        val title: String? = StringFog.decrypt(byteArrayOf(), byteArrayOf()),
        val content: String? = "",
        val serviceLink: String? = "",
        val privacyLink: String? = "",
    ) : Parcelable

    /**
     * Same shape as PayTipBean but a distinct type, so the two cannot be swapped between
     * MtConfigBean's buyTip and payTip fields.
     */
    @Parcelize
    data class BuyTipBean(
        val show: Boolean? = false,
        val title: String? = "",
        val content: String? = "",
    ) : Parcelable

    @Parcelize
    data class PayTipBean(
        val show: Boolean? = false,
        val title: String? = "",
        val content: String? = "",
    ) : Parcelable


    @Parcelize
    data class HomeNavBean(
        val show: Boolean? = false,
        val title: String? = "",
        val list: List<ListBean>? = null,
    ) : Parcelable {
        /**
         * One navigation entry; needConnected defaults to false, and link and icon are plain
         * strings with no validation here.
         */
        @Parcelize
        data class ListBean(
            val text: String? = "",
            val icon: String? = "",
            val link: String? = "",
            val needConnected: Boolean? = false,
        ) : Parcelable

    }
}

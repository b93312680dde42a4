/*
 * Binds each app in the list held by `shown.element` to an `item_apps` row showing its label, its
 * name, an icon and a checkbox for membership in `selected`. Tapping a row toggles that name in
 * `selected`, writes the set to `screens.access.packages`, calls `screens.host.routingChanged()`
 * and redraws the list. Because `shown` is a `Ref`, other code can swap the list, and the next
 * `getCount`/`getView` call reads the new one. The `icons` map is a cache keyed by name.
 */
package com.zenvetix.vpn.ui

import android.graphics.drawable.Drawable
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.zenvetix.vpn.R
import com.zenvetix.vpn.data.UiText
import com.zenvetix.vpn.ui.SettingsScreens.App
import kotlin.jvm.internal.Ref

internal class AppListAdapter(
    private val shown: Ref.ObjectRef<List<App>>,
    private val screens: SettingsScreens,
    private val icons: HashMap<String, Drawable?>,
    private val selected: MutableSet<String>,
    private val pm: PackageManager
) : BaseAdapter() {
    override fun getCount(): Int = shown.element.size

    override fun getItem(position: Int): App = shown.element[position]

    /**
     * The id is just the position, so it does not follow an app when the list is swapped or
     * reordered.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Recycled rows are reused; a new row is inflated without attaching, because the list view
        // adds it itself.
        val row = convertView ?: screens.host.layoutInflater.inflate(
            R.layout.item_apps,
            parent,
            false
        )
        val a = shown.element[position]
        row.findViewWithTag<TextView>("binding_1").text = a.label
        row.findViewWithTag<TextView>("binding_2").text = a.name

        val iv = row.findViewById<ImageView>(R.id.ivIcon)
        // A missing entry and a stored null both trigger a lookup, so a failed lookup is retried
        // on every bind; the failure is caught and cached as null.
        val icon = if (icons[a.name] == null) runCatching { pm.getApplicationIcon(a.name) }
            .getOrNull()
            .also { icons[a.name] = it } else icons[a.name]

        iv.setImageDrawable(icon)
        row.findViewById<CheckBox>(R.id.cb).isChecked = a.name in selected

        row.contentDescription =
            a.label + " " + if (a.name in selected)
                UiText.text("ui_3f4ebc4aad97")
            else
                UiText.text(
                    "ui_1182c5454f11"
                )

        row.setOnClickListener {
            // `remove` returns false when the name was absent, so this toggles membership.
            if (!selected.remove(a.name)) selected.add(a.name)
            screens.access.packages = selected
            screens.host.routingChanged()
            // Rebinding refreshes the checkbox and the spoken description of every visible row.
            notifyDataSetChanged()
        }

        return row
    }
}

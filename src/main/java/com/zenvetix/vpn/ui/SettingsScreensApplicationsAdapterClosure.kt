/*
 * Binds each app in the shown list to a row with label, package name, icon and check box. A tap
 * toggles that name in the shared selected set, passes the set to screens.access and signals a
 * routing change.
 */
package com.zenvetix.vpn.ui

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.zenvetix.vpn.R

import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference

internal class SettingsScreensApplicationsAdapterClosure(private val shown: AtomicReference<List<SettingsScreens.App>?>, private val screens: SettingsScreens, private val icons: HashMap<String,Drawable?>, private val selected: MutableSet<String>, private val pm: PackageManager) : BaseAdapter() {
  /**
   * Reads the reference on every call, so a list swapped in elsewhere shows after the next
   * notifyDataSetChanged; a null list throws.
   */
  public override fun getCount(): Int = (shown.get()!!).size
  public override fun getItem(position: Int): SettingsScreens.App = (shown.get()!!)[position]
  public override fun getItemId(position: Int): Long = position.toLong()
  public override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    val view = (convertView ?: (screens.host.getLayoutInflater()).inflate(R.layout.item_apps, parent, false))
    val app = (shown.get()!!)[position]
    (view.findViewWithTag<View?>("binding_1") as TextView).setText(app.label)
    (view.findViewWithTag<View?>("binding_2") as TextView).setText(app.name)
    val iv = view.findViewById<ImageView>(R.id.ivIcon)
    // Each package's icon loads at most once; a failed lookup is cached as null, so it is not
    // retried.
    iv.setImageDrawable(icons.getOrPut(app.name) { pm.runCatching { getApplicationIcon(app.name) }.getOrNull() })
    val cb = view.findViewById<CheckBox>(R.id.cb)
    cb.setChecked(selected.contains(app.name))
    view.setContentDescription(app.label+" "+(if(selected.contains(app.name)) "已选择" else "未选择"))
    view.setOnClickListener({
      // remove returns false when the name was absent, so one tap adds an unselected app and
      // removes a selected one.
      if ((!selected.remove(app.name))) {
        selected.add(app.name)
      }
      screens.access.setPackages(selected)
      screens.host.routingChanged()
      this@SettingsScreensApplicationsAdapterClosure.notifyDataSetChanged()
    })
    return view
  }
}

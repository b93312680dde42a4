/*
 * Renders one of three screens into the host activity, chosen by a route string: a general
 * settings page, a diagnostics consent page, or a per-app access list. The settings page inflates
 * a layout, finds its rows by "binding_<n>" tags and wires them to dialogs and navigation. A
 * changed TUN stack choice is written to shared preferences, a changed access mode goes to
 * AccessControlStore, and both are followed by host.routingChanged(). The access list loads
 * installed apps in a background task and keeps one mutable set of selected package names, shared
 * by the screen, its popup menu and AppsAdapter. Every change to that set is persisted in full
 * through save().
 */
package com.zenvetix.vpn.ui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.Switch
import android.widget.TextView
import com.zenvetix.vpn.R
import com.zenvetix.vpn.data.AccessControl
import com.zenvetix.vpn.data.AccountRepository
import com.zenvetix.vpn.data.AndroidLanguage
import com.zenvetix.vpn.data.UiText
import com.zenvetix.vpn.vpn.AccessControlStore
import com.zenvetix.vpn.vpn.TunStack
import java.util.Locale

/** Builds the settings, diagnostics and per-app access control screens. */
class SettingsScreens(private val host: MainActivity, private val repo: AccountRepository) {
    /**
     * One store instance serves both the settings page, which reads and writes the mode, and the
     * app list, which reads and writes the packages.
     */
    private val access = AccessControlStore(host)

    // Layout rows are addressed by tags of the form "binding_<n>".
    private fun View.binding(tag: String): View? = findViewWithTag<View>(tag)

    /**
     * If no view carries the tag, binding returns null and the listener is simply not attached, so
     * a missing row fails silently.
     */
    private fun View.click(n: Int, action: () -> Unit) { binding("binding_$n")?.setOnClickListener { action() } }

    /**
     * Any route other than "access-apps" or "diagnostics" falls through to the general settings
     * page.
     */
    fun render(route: String) = if (route == "access-apps") applications() else if (route == "diagnostics") diagnostics() else settings()

    private fun settings() {
        val page = host.shell(host.getString(R.string.other_settings), "mine")
        val view = host.layoutInflater.inflate(R.layout.activity_settings, page, false)
        page.addView(view)
        // Keys and values come from the same map, so they iterate in the same order. This lets a
        // dialog index map directly to a stack code.
        val stackCodes = TunStack.labels.keys.toList()
        val currentStack = TunStack.current(host)
        // Sets the text only when the tagged view exists and is a TextView; any other view is left
        // untouched.
        fun value(n: Int, text: String) { (view.binding("binding_$n") as? TextView)?.text = text }
        value(3, TunStack.labels.getValue(currentStack))
        view.click(2) {
            AlertDialog.Builder(host).setTitle(R.string.tun_stack_mode)
                .setSingleChoiceItems(TunStack.labels.values.toTypedArray(), stackCodes.indexOf(currentStack)) { dialog, which ->
                    dialog.dismiss()
                    // currentStack was captured when the page was built, so picking the already
                    // active stack writes nothing and does not signal a routing change.
                    if (stackCodes[which] != currentStack) { host.getSharedPreferences("user_preferences_v1", android.content.Context.MODE_PRIVATE).edit().putString("tun_stack", stackCodes[which]).apply(); host.routingChanged() }
                    // Showing the settings route again rebuilds the page, so the value row picks
                    // up the new choice.
                    host.show("settings")
                }.setNegativeButton(UiText.text("ui_2cd0f3be8738"), null).show()
        }
        value(5, access.mode.label)
        view.click(4) {
            val modes = AccessControl.Mode.entries
            AlertDialog.Builder(host).setTitle(R.string.access_control_mode)
                .setSingleChoiceItems(modes.map { it.label }.toTypedArray(), modes.indexOf(access.mode)) { dialog, which ->
                    dialog.dismiss()
                    if (modes[which] != access.mode) { access.mode = modes[which]; host.routingChanged() }
                    host.show("settings")
                    // This warns only after switching to a restrictive mode while no packages are
                    // selected yet; the message is titled with that mode's label.
                    if (modes[which] != AccessControl.Mode.ALLOW_ALL && access.packages.isEmpty()) host.message(modes[which].label, UiText.text("ui_be692de5488f"))
                }.setNegativeButton(UiText.text("ui_2cd0f3be8738"), null).show()
        }
        view.click(6) { host.show("access-apps") }
        view.binding("binding_7")?.visibility = View.GONE
        val switchExpire = view.findViewById<Switch>(R.id.switchExpire)
        val switchTraffic = view.findViewById<Switch>(R.id.switchTraffic)
        // The token captured here is compared again when the account arrives, to detect a session
        // change in between.
        val token = repo.session.token()
        if (token == null) {
            view.binding("binding_9")?.visibility = View.GONE
            // The switch's parent's parent is treated as its row container, and that whole row is
            // hidden.
            listOf(switchExpire, switchTraffic).forEach { ((it.parent as View).parent as View).visibility = View.GONE }
            // Signed out: also hide the personalisation section header.
            val group = view as ViewGroup
            (0 until group.childCount).map { group.getChildAt(it) }.filterIsInstance<TextView>().firstOrNull { it.text.toString() == host.getString(R.string.personalise) }?.visibility = View.GONE
        } else {
            view.click(9) { host.show("change-password") }
            switchExpire.contentDescription = host.getString(R.string.expiration_email_reminder)
            switchTraffic.contentDescription = host.getString(R.string.traffic_email_reminder)
            // Both switches stay disabled while the account request is pending.
            switchExpire.isEnabled = false
            switchTraffic.isEnabled = false
            // The reminders are bound only if the session token is unchanged, so a sign-out or
            // account switch during loading leaves the switches disabled rather than tied to the
            // old session.
            host.task({ repo.account() }, done = { account ->
                if (repo.session.token() == token) {
                    val shared = AccountScreens(host, repo)
                    shared.bindReminder(switchExpire, "remind_expire", account, token, "settings")
                    shared.bindReminder(switchTraffic, "remind_traffic", account, token, "settings")
                }
            })
        }
        view.binding("binding_12")?.visibility = View.GONE
        view.binding("binding_13")?.visibility = View.GONE
        value(16, AndroidLanguage.current(host).label)
        view.click(15) { host.chooseLanguage() }
        view.binding("binding_17")?.visibility = View.GONE
        view.binding("binding_21")?.visibility = View.GONE
        value(20, "2.4.25 (276)")
        view.click(19) { host.checkUpdatesManually() }
        (view.binding("binding_22") as? ViewGroup)?.getChildAt(0)?.let { if (it is TextView) it.setText(R.string.diagnostics_privacy) }
        view.click(22) { host.show("diagnostics") }
        view.click(23) { host.openLegalLink(false) }
        view.click(24) { host.openLegalLink(true) }
        // isIgnoringBatteryOptimizations needs API 23, so older devices hide the whole row
        // instead.
        if (Build.VERSION.SDK_INT >= 23) {
            val power = host.getSystemService(Context.POWER_SERVICE) as PowerManager
            value(26, if (power.isIgnoringBatteryOptimizations(host.packageName)) UiText.text("ui_c9bb70bcaaa3") else UiText.text("ui_1b16f2520ef9"))
            // startActivity throws if no activity handles this settings action; the exception is
            // caught and a message is shown instead.
            view.click(25) { try { host.startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)) } catch (_: Exception) { host.message(host.getString(R.string.ignore_battery_optimization), UiText.text("ui_579562942afc")) } }
        } else view.binding("binding_25")?.visibility = View.GONE
        view.click(27) { host.message(UiText.text("ui_8657d3c4983c"), UiText.text("ui_1a8b175b673a")) }
        host.row(page, UiText.text("ui_5b6eae429398"), UiText.text("ui_03bcfdca3ad5")) { host.openOfficialWebsite() }
        // The asset is read on the click itself, and `use` closes the reader even if reading
        // fails.
        host.row(page, UiText.text("ui_74c0570064d8")) { host.message(UiText.text("ui_13de913fb406"), host.assets.open("NOTICE.txt").bufferedReader().use { it.readText() }) }
        host.row(page, UiText.text("ui_cb0ddeb506d6")) { host.message("GNU GPL 3.0", host.assets.open("GPL-3.0.txt").bufferedReader().use { it.readText() }) }
        host.row(page, UiText.text("ui_9c25bc12fcdc")) { host.message(UiText.text("ui_a22639e824ef"), host.assets.open("Geo-CC-BY-SA-4.0.txt").bufferedReader().use { it.readText() }) }
    }

    private fun diagnostics() {
        val page = host.shell(host.getString(R.string.diagnostics_privacy), "settings")
        val density = host.resources.displayMetrics.density
        // Converts dp to pixels and truncates the result. For example, with a density of 2.75,
        // dp(16) gives 44.
        fun dp(value: Int) = (value * density).toInt()
        val consent = host.diagnosticsConsent()
        val toggle = Switch(host).apply {
            text = UiText.text("ui_392dd5ccc69c")
            textSize = 14f
            // The colour is an ARGB literal: white with an alpha below full opacity.
            setTextColor(0xD9FFFFFF.toInt())
            setPadding(dp(16), dp(12), dp(16), dp(12))
            isChecked = consent.enabled()
        }
        page.addView(toggle, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setMargins(dp(16), dp(10), dp(16), 0)
        })
        toggle.setOnCheckedChangeListener { _, checked ->
            val actual = consent.set(checked)
            // When the request is refused, the switch is reset to the actual state. Changing
            // isChecked fires this listener again, this time with that actual value.
            if (actual != checked) { toggle.isChecked = actual; host.message(UiText.text("ui_e7b0e34d73dd"), UiText.text("ui_8b06bd33a829")) }
        }
        page.addView(TextView(host).apply { textSize = 13f; setTextColor(0x8CFFFFFF.toInt()); setLineSpacing(0f, 1.3f); setPadding(dp(24), dp(16), dp(24), dp(16)); text = UiText.text("ui_0f919692d528") + UiText.text("ui_234c889ab066") + UiText.text("ui_f86e6ffd830c") + UiText.text("ui_b8ba7fd6548b") })
    }

    private fun applications() {
        // This screen is inflated straight into host.content rather than into a shell page like
        // the other two screens.
        val layout = host.layoutInflater.inflate(R.layout.activity_access_control, host.content, false)
        host.content.addView(layout)
        val title = layout.findViewById<TextView>(R.id.tvTitle)
        val search = layout.findViewById<EditText>(R.id.etSearch).apply { visibility = View.GONE }
        val list = layout.findViewById<ListView>(R.id.recyclerView)
        layout.findViewById<ImageButton>(R.id.ibBack).apply { contentDescription = UiText.text("ui_572cf45ba436"); setOnClickListener { host.show("settings") } }
        val pm = host.packageManager
        // The selection is a local copy. Edits reach the store only through save(), which writes
        // the whole set.
        val selected = access.packages.toMutableSet()
        // apps is replaced once loading finishes, and rows is the same list instance the adapter
        // reads. The icons cache outlives individual row views.
        var apps = emptyList<App>(); val rows = mutableListOf<App>(); var showSystem = false; val icons = HashMap<String, Drawable?>()
        val adapter = AppsAdapter(rows, this, selected, icons, pm)
        list.adapter = adapter
        layout.findViewById<ImageButton>(R.id.ibSearch).apply {
            contentDescription = UiText.text("ui_44ce7ae909bb")
            setOnClickListener {
                val show = search.visibility != View.VISIBLE
                search.visibility = if (show) View.VISIBLE else View.GONE; title.visibility = if (show) View.INVISIBLE else View.VISIBLE
                val input = host.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Hiding the search box clears its text. That fires afterTextChanged, and the
                // refresh restores the unfiltered list.
                if (show) { search.requestFocus(); input.showSoftInput(search, 0) } else { search.text?.clear(); input.hideSoftInputFromWindow(search.windowToken, 0) }
            }
        }
        // The anonymous watcher captures the local vars apps and showSystem by reference, so each
        // refresh sees their latest values.
        search.addTextChangedListener(object : TextWatcher { override fun afterTextChanged(p0: Editable?) { refresh(search, apps, rows, adapter, showSystem, selected) }; override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}; override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {} })
        layout.findViewById<ImageButton>(R.id.ibMore).apply {
            contentDescription = UiText.text("ui_38844b135cf7")
            setOnClickListener {
                val popup = PopupMenu(host, it)
                popup.menu.add(0, 1, 0, R.string.select_all); popup.menu.add(0, 2, 1, R.string.select_invert); val system = popup.menu.add(0, 3, 2, R.string.system_apps); system.isCheckable = true; system.isChecked = showSystem
                popup.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        // Select all adds only the rows currently visible, so apps hidden by the
                        // search or the system filter are left as they were.
                        1 -> { selected.addAll(rows.map(App::name)); save(selected) }
                        // Invert flips each visible row. If remove returns false, the name was
                        // absent and is added instead.
                        2 -> { rows.forEach { if (!selected.remove(it.name)) selected.add(it.name) }; save(selected) }
                        3 -> showSystem = !showSystem
                    }
                    // Every menu action ends with a refresh, and returning true marks the click as
                    // handled.
                    refresh(search, apps, rows, adapter, showSystem, selected); true
                }
                popup.show()
            }
        }
        val self = host.packageName
        host.task({
            // The app's own package is left out of the list.
            pm.getInstalledApplications(0).filterNot { it.packageName == self }.map {
                // An app counts as system only if it has FLAG_SYSTEM and no launch intent. A
                // system app with a launcher entry is treated like a user app.
                App(it.packageName, it.loadLabel(pm).toString(), it.flags and ApplicationInfo.FLAG_SYSTEM != 0 && pm.getLaunchIntentForPackage(it.packageName) == null)
            }
        }, { host.message(host.getString(R.string.access_control_packages), UiText.text("ui_f17805bbcc09")) }, { loaded ->
            apps = loaded.sortedWith(compareByDescending<App> { selected.contains(it.name) }.thenBy { it.label })
            refresh(search, apps, rows, adapter, showSystem, selected)
        })
    }

    /**
     * Rebuilds rows in place from apps and notifies the adapter, which keeps its reference to the
     * same list.
     */
    private fun refresh(search: EditText, apps: List<App>, rows: MutableList<App>, adapter: BaseAdapter, showSystem: Boolean, selected: Set<String>) {
        // For example, " Map " becomes "map", which matches any label or package name containing
        // "map" regardless of case.
        val query = search.text.toString().trim().lowercase(Locale.ROOT)
        rows.clear()
        // System apps are hidden unless showSystem is on or the app is already selected, so a
        // selected system app always stays visible.
        rows.addAll(apps.filter { (showSystem || !it.system || selected.contains(it.name)) && (query.isEmpty() || it.label.lowercase(Locale.ROOT).contains(query) || it.name.lowercase(Locale.ROOT).contains(query)) })
        adapter.notifyDataSetChanged()
    }
    /**
     * The caller's set itself is assigned to the store, and routing is signalled after every
     * individual change.
     */
    private fun save(values: Set<String>) { access.packages = values; host.routingChanged() }

    /**
     * name holds the package name used for selection and icon lookup; label is the displayed text.
     */
    internal class App(val name: String, val label: String, val system: Boolean)
    private class AppsAdapter(private val rows: List<App>, private val screens: SettingsScreens, private val selected: MutableSet<String>, private val icons: HashMap<String, Drawable?>, private val pm: PackageManager) : BaseAdapter() {
        override fun getCount() = rows.size
        override fun getItem(position: Int) = rows[position]
        /**
         * The item id is just the position, so ids change whenever the filter changes.
         */
        override fun getItemId(position: Int) = position.toLong()
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled convertView is reused, so every field below is rebound on each call.
            val row = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.activity_access_control_item, parent, false)
            val app = rows[position]
            row.findViewById<TextView>(R.id.tvApplicationName).text = app.label
            row.findViewById<ImageView>(R.id.ivApplicationIcon).setImageDrawable(icon(app.name))
            // The click listener is replaced on every bind, so a recycled row toggles the app it
            // currently shows and then saves the whole set.
            row.findViewById<CheckBox>(R.id.cbApplication).apply { isChecked = selected.contains(app.name); setOnClickListener { if (!selected.remove(app.name)) selected.add(app.name); screens.save(selected) } }
            return row
        }
        /**
         * The lookup result is cached per package, including null on failure, so a failing lookup
         * is not retried while the screen is open.
         */
        private fun icon(name: String) = icons.getOrPut(name) { try { pm.getApplicationIcon(pm.getApplicationInfo(name, PackageManager.GET_META_DATA)) } catch (_: Exception) { null } }
    }
}

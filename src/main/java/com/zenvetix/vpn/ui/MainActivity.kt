/*
 * Runs the whole app UI inside one activity: show() throws away the view tree, applies the control
 * policy's feature gates to the requested route and builds that screen, either here or in the
 * helper screen classes. Background calls go through task() on a single worker thread. Results
 * come back to the main thread only if the screen generation is still the one that started them.
 * While the activity is started, VPN state changes arrive through the observer and repaint the
 * home screen. Sign-in, sign-out and session expiry each reset the same cached fields (account,
 * names, selectedNode). onCreate must set up repo, vpn, the fonts and control before the first
 * show(), because every screen reads them.
 */
package com.zenvetix.vpn.ui

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.text.InputFilter
import android.text.InputType
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.CheckBox
import android.widget.Chronometer
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import android.window.OnBackInvokedDispatcher
import com.zenvetix.vpn.R
import com.zenvetix.vpn.data.AccountRepository
import com.zenvetix.vpn.data.AndroidLanguage
import com.zenvetix.vpn.data.ApiClient
import com.zenvetix.vpn.data.ApiFailure
import com.zenvetix.vpn.data.Commerce
import com.zenvetix.vpn.data.ControlCommand
import com.zenvetix.vpn.data.ControlPolicy
import com.zenvetix.vpn.data.DiagnosticsConsent
import com.zenvetix.vpn.data.LegacySessionReader
import com.zenvetix.vpn.data.NodeVisuals
import com.zenvetix.vpn.data.OtpRequestState
import com.zenvetix.vpn.data.SessionGuard
import com.zenvetix.vpn.data.SessionStore
import com.zenvetix.vpn.vpn.LegacySettings
import com.zenvetix.vpn.vpn.NodeLatency
import com.zenvetix.vpn.vpn.ServiceVpnController
import com.zenvetix.vpn.vpn.VpnController
import com.zenvetix.vpn.vpn.VpnState
import com.zenvetix.vpn.vpn.VpnStatus
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import org.json.JSONObject

/**
 * The activity owns the mutable screen state. Helper screens reach it through the internal members
 * (content, shell, row, task, message, generation).
 */
class MainActivity : Activity() {
    private lateinit var repo: AccountRepository
    private lateinit var vpn: VpnController
    /**
     * A single thread, so tasks run one at a time in the order they were submitted. onDestroy
     * shuts it down with shutdownNow.
     */
    private val worker = Executors.newSingleThreadExecutor()
    /**
     * Every background result is posted back through this handler. onDestroy removes all of its
     * pending callbacks at once.
     */
    internal val handler = Handler(Looper.getMainLooper())
    /**
     * Recreated by every show(). Child 0 is the current page's root view, which renderVpnState and
     * the inset listener look up.
     */
    internal lateinit var content: FrameLayout
    private lateinit var root: LinearLayout
    /**
     * Current route. Some routes carry a suffix after a prefix such as "order:" or "plan:", and
     * parentOf relies on those prefixes.
     */
    private var page = "home"
    /**
     * Last account JSON returned by repo.account(). It is null while signed out or before the
     * first load finishes.
     */
    private var account: JSONObject? = null
    /**
     * Mirrors the "selected_node" preference. Blank means no line is chosen, and the connect
     * button then opens the node list.
     */
    private var selectedNode = ""
    /**
     * Authorised node names. refreshDirectory leaves this empty unless the subscription state is
     * "active".
     */
    private var names = emptyList<String>()
    /**
     * Title of the first notice, trimmed and cut to 120 characters. The ticker shows it only when
     * nothing with higher priority applies.
     */
    private var noticeTitle = ""
    /**
     * Token for which nodes() has already considered an automatic latency test, so that test runs
     * at most once per session token.
     */
    private var autoTestedFor: String? = null
    /**
     * Set by stopVpn. It is cleared when the state becomes Disconnected or Unavailable, or by the
     * 10-second fallback.
     */
    private var disconnecting = false
    /**
     * Revision that the automatic test is expected to report. A failure at this revision is
     * recorded but no dialog is shown.
     */
    private var quietTestRevision = -1L
    /**
     * Revision of the last test failure already handled. Without it, the 500 ms tick would report
     * the same failure on every pass.
     */
    private var lastNodeTestFailure = 0L
    /**
     * Tab shown by the previous navigation() call. The selected pill animates only when this
     * differs from the new tab.
     */
    private var lastTab = ""
    /**
     * Token for which refreshDirectory last succeeded. nodes() fetches automatically only while
     * this differs from the current token.
     */
    private var directoryLoadedFor: String? = null
    /**
     * Token whose notices were already requested. Setting it to null makes the next loadExtras
     * fetch again.
     */
    private var extrasLoadedFor: String? = null
    /**
     * Button mode painted last time. It gives the starting card colour for the transition, and
     * null turns the colour animation off for the next render.
     */
    private var shownMode: ConnectButtonView.Mode? = null
    /**
     * Cancelled at the start of every render so that two colour transitions never run on the same
     * header at once.
     */
    private var headerAnimator: ValueAnimator? = null
    /**
     * Kept in a field so that the exact same lambda instance is passed to VpnStatus.observe in
     * onStart and to remove in onStop.
     */
    private val vpnObserver: (VpnState) -> Unit = {
        renderVpnState(it)
        if (::control.isInitialized) control.stateChanged()
    }
    /**
     * Lazy because the preferences can only be opened once the activity has a base context. auth()
     * also opens the same file by name.
     */
    private val preferences by lazy { getSharedPreferences("user_preferences_v1", MODE_PRIVATE) }
    /**
     * Node captured when a connection is requested. It survives the system VPN consent screen and
     * is read back in onActivityResult.
     */
    private var pendingNode = ""
    private lateinit var control: ControlCenter
    /**
     * Falls back to ControlPolicy.DEFAULT until control has been assigned, so early callers still
     * get a policy.
     */
    internal val policy: ControlPolicy
        get() = if (::control.isInitialized) control.getPolicy() else ControlPolicy.DEFAULT
    // Bumped on every screen change so that late background results for an old screen are dropped.
    internal var generation = 0
    /**
     * Set when a browser is opened from an order page, so onResume rebuilds that order page on
     * return.
     */
    private var paymentReturnPending = false
    /**
     * True while reconnecting to a newly picked node, so the connecting label reads as a line
     * switch. Cleared on Connected, Disconnected or Unavailable.
     */
    private var switching = false
    /**
     * Whether the invite entry is enabled, paired with the token it was learned under. An entry
     * for a different token is ignored.
     */
    private var inviteKnown: Pair<String, Boolean>? = null
    /**
     * Token for which an invite lookup was started. The failure callback resets it to null so a
     * later mine() can retry.
     */
    private var inviteRequested: String? = null

    // Applies the saved language before any page reads UiText.
    override fun attachBaseContext(base: Context) = super.attachBaseContext(AndroidLanguage.wrap(base))

    /**
     * Setup order matters: repository, VPN controller, fonts, legacy settings and control all
     * exist before show() renders anything that uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val store = SessionStore(applicationContext)
        repo = AccountRepository(store)
        vpn = ServiceVpnController(applicationContext)
        // Fonts load before the first show(), because text() and View.fonts() read regular and
        // semibold.
        regular = Typeface.createFromAsset(assets, "fonts/exo.ttf")
        semibold = Typeface.createFromAsset(assets, "fonts/exo_semibold.ttf")
        LegacySettings.import(applicationContext)
        // Policy updates from the control center call policyChanged, which redraws the pages that
        // depend on policy.
        control = ControlCenter(this, repo) { policyChanged() }
        selectedNode = preferences.getString("selected_node", "").orEmpty()
        // Restores the saved route. A null bundle or a saved "traffic" route both start on "home".
        page = savedInstanceState?.getString("page")?.takeIf { it != "traffic" } ?: "home"
        show(page)
        // The splash plays only on a fresh launch, not when the activity is recreated with saved
        // state.
        if (savedInstanceState == null) SplashView.play(this)
        // From API 33 the back dispatcher handles back presses. onBackPressed covers older
        // releases, and both move to parentOf(page) or finish from home.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT) {
                if (page == "home") finish() else show(parentOf(page))
            }
        // With a stored token the account is refreshed. Without one, a login from the older
        // storage format may be migrated.
        if (repo.session.token() != null) refreshAccount() else restoreLegacySession()
        UpdateFlow(this).checkInBackground()
    }

    /**
     * Reads the older login on the worker and validates it with the server, then acts on the main
     * thread. An unreadable file or a 401/403 ends the migration and goes to login. No older token
     * ends it silently. Any other failure leaves the migration open so the retry button or the
     * next launch can try again.
     */
    private fun restoreLegacySession() {
        if (repo.session.legacyMigrationFinished()) return
        worker.execute {
            var unreadable = false
            val legacy = try {
                LegacySessionReader.read(filesDir)
            } catch (_: Exception) {
                unreadable = true
                null
            }
            // Null when there is no older token. Otherwise validation errors are captured in the
            // Result instead of being thrown on the worker.
            val result = legacy?.let { runCatching { repo.validateLegacySession(it) } }
            handler.post {
                // Drops the outcome if the activity is going away, if another path finished the
                // migration meanwhile, or if the user has already signed in fresh.
                if (isFinishing || isDestroyed || repo.session.legacyMigrationFinished() ||
                    repo.session.token() != null) return@post
                if (unreadable) {
                    repo.session.finishLegacyMigration()
                    show("login")
                    message("请重新登录", "原登录数据无法读取，请重新登录。")
                    return@post
                }
                val token = legacy
                if (token == null) {
                    repo.session.finishLegacyMigration()
                    return@post
                }
                // Safe to unwrap because a non-null legacy token means validation ran.
                val validated = result!!
                if (validated.isSuccess) {
                    try {
                        // Saving can throw, for example when secure storage is unavailable. The
                        // catch then clears the session so no half-saved login remains.
                        repo.session.save(token)
                        account = validated.getOrThrow()
                        // Redirects only from home, mine or login. Mine stays on mine, home and
                        // login go to home, and any other page is left as it is.
                        if (page in listOf("home", "mine", "login")) show(if (page == "mine") "mine" else "home")
                    } catch (_: Exception) {
                        repo.session.clear()
                        show("login")
                        message("请重新登录", "无法安全保存原登录状态，请重新登录。")
                    }
                } else {
                    val failure = validated.exceptionOrNull() as? ApiFailure
                    // A failure that is not an ApiFailure gives a null status, which is not in the
                    // list, so it falls through to the retry dialog.
                    if (failure?.status in listOf(401, 403)) {
                        repo.session.finishLegacyMigration()
                        show("login")
                        message("登录已失效", "请重新登录以继续使用。")
                    } else AlertDialog.Builder(this)
                        .setTitle("恢复登录需要联网")
                        .setMessage("暂时无法验证原登录状态。连接网络后可重试，或重新登录。")
                        .setPositiveButton("重试") { _, _ -> restoreLegacySession() }
                        .setNegativeButton("重新登录") {
                            // Choosing a fresh login also ends the migration, so the older token
                            // is not tried again.
                            _, _ -> repo.session.finishLegacyMigration()
                            show("login")
                        }.show()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from a browser opened for payment.
        control.resumed()
        UpdateFlow(this).resumed()
        if (paymentReturnPending) {
            paymentReturnPending = false
            // The order page is rebuilt only if the user is still on an order route.
            if (page.startsWith("order:")) show(page)
        }
    }

    override fun onStart() {
        super.onStart()
        // The observer is active only while the activity is started. onStop removes it in the
        // reverse order.
        VpnStatus.observe(vpnObserver)
        control.start()
    }

    override fun onStop() {
        control.stop()
        VpnStatus.remove(vpnObserver)
        super.onStop()
    }

    /**
     * Called by the control center. It re-applies node rules first, because the redrawn pages read
     * selectedNode.
     */
    private fun policyChanged() {
        if (isDestroyed) return
        applyNodePolicy()
        // Home repaints in place without animation. Shop is left for home when purchasing is
        // turned off.
        when (page) {
            "support", "mine", "login", "nodes" -> show(page)
            "home" -> renderVpnState(vpn.state, false)
            "shop" -> if (!policy.feature("purchase")) show("home")
        }
    }

    /**
     * A hidden node is dropped from the selection only while no connection is up or preparing, so
     * a live connection keeps its node. An empty selection then takes the policy default, but only
     * if that default is authorised and not under maintenance. Example: selection "A" is hidden,
     * state is Disconnected, default "B" is in names, so the selection becomes "B" and is saved.
     */
    private fun applyNodePolicy() {
        if (vpn.state !is VpnState.Connected && vpn.state !is VpnState.Preparing &&
            selectedNode.isNotBlank() && selectedNode in policy.hiddenNodes) {
            selectedNode = ""
            preferences.edit().remove("selected_node").apply()
        }
        if (selectedNode.isBlank() && policy.defaultNode.isNotBlank() && policy.defaultNode in names &&
            policy.defaultNode !in policy.maintenanceNodes) {
            selectedNode = policy.defaultNode
            preferences.edit().putString("selected_node", selectedNode).apply()
        }
    }

    /**
     * Bumps the generation first, so results still in flight for the old session are dropped
     * before any cached state is cleared.
     */
    private fun signOut() {
        generation++
        vpn.disconnect()
        repo.session.clear()
        diagnosticsConsent().withdraw()
        account = null
        names = emptyList()
        selectedNode = ""
        noticeTitle = ""
        extrasLoadedFor = null
        preferences.edit().remove("selected_node").apply()
        control.accountChanged()
        show("login")
    }

    /**
     * Executes a server-sent control command. Unknown types do nothing. "logout" acts only while
     * signed in. Blank titles or bodies fall back to built-in texts.
     */
    internal fun runControlCommand(command: ControlCommand) {
        when (command.type) {
            "refresh_config" -> control.fetch(true)
            "logout" -> if (repo.session.token() != null) {
                signOut()
                message(command.title.ifBlank { "已退出登录" }, command.body.ifBlank { "请重新登录。" })
            }
            "disconnect" -> {
                vpn.disconnect()
                message(command.title.ifBlank { "连接已断开" }, command.body.ifBlank { "服务端已断开当前连接。" })
            }
            "refresh_subscription" -> {
                // Forgetting the loaded token makes the next node-list visit fetch the directory
                // again, even when no refresh happens here.
                directoryLoadedFor = null
                if (repo.session.token() != null && page in listOf("home", "nodes")) refreshDirectory(page)
            }
            "show_message" -> if (command.body.isNotBlank() || command.title.isNotBlank())
                message(command.title.ifBlank { "消息" }, command.body)
        }
    }

    @Deprecated("Activity result retained for API 21 platform UI")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 701 && resultCode == RESULT_OK && pendingNode.isNotBlank()) {
            try {
                vpn.connect(pendingNode)
            } catch (_: Exception) {
                message("无法启动连接", "请重试并允许系统 VPN 授权。")
            }
        }
        pendingNode = ""
    }

    /**
     * VpnService.prepare returns an intent while the user still has to grant VPN consent. In that
     * case the method waits for onActivityResult. A null intent means consent already exists, so
     * it connects at once.
     */
    private fun requestConnection() {
        pendingNode = selectedNode
        VpnService.prepare(this)?.let { startActivityForResult(it, 701); return }
        try {
            vpn.connect(pendingNode)
        } catch (_: Exception) {
            message("无法启动连接", "请检查系统 VPN 设置后重试。")
        }
        pendingNode = ""
    }

    /**
     * The disconnecting flag overrides Connected and Preparing, so the button shows DISCONNECTING
     * until the service reports a final state.
     */
    private fun modeFor(state: VpnState) = when {
        state is VpnState.Connected -> if (disconnecting) ConnectButtonView.Mode.DISCONNECTING else ConnectButtonView.Mode.CONNECTED
        state is VpnState.Preparing -> if (disconnecting) ConnectButtonView.Mode.DISCONNECTING else ConnectButtonView.Mode.CONNECTING
        state is VpnState.Unavailable -> ConnectButtonView.Mode.ERROR
        else -> ConnectButtonView.Mode.DISCONNECTED
    }

    /**
     * Repaints the home screen for a VPN state. The disconnecting and switching flags are updated
     * before the early return, so they are correct even when home is not on screen. From the next
     * lines on, "page" means the home view, not the route.
     */
    private fun renderVpnState(state: VpnState, animate: Boolean = true) {
        if (state is VpnState.Disconnected || state is VpnState.Unavailable) {
            disconnecting = false
            switching = false
        }
        val connected = state is VpnState.Connected
        if (connected) switching = false
        if (!::content.isInitialized || page != "home" || content.childCount == 0) return
        val page = content.getChildAt(0)
        val mode = modeFor(state)
        // While connected, the node actually in use is shown, which can differ from the stored
        // selection. Otherwise the selection is shown.
        val nodeName = if (state is VpnState.Connected) state.node else selectedNode
        page.text(9, nodeName.ifBlank { "请选择线路" })
        page.findViewById<ImageView>(R.id.ivNode).setImageDrawable(flag(nodeName))
        // Latency values are cached per session token. A missing entry gives null.
        val latency = NodeLatency.snapshot(repo.session.token()).values[nodeName]
        val tier = NodeVisuals.tier(latency)
        page.findViewById<TextView>(R.id.tvDelay).apply { text = NodeVisuals.label(latency); setTextColor(tier.color) }
        page.findViewById<ImageView>(R.id.ivSignal).apply {
            // The signal icon is hidden for unknown or non-positive latencies.
            visibility = if (latency == null || latency <= 0) View.GONE else View.VISIBLE
            setImageDrawable(SignalDrawable(tier.bars, tier.color))
        }
        (page.binding(5) as? TextView)?.apply {
            text = when (mode) {
                ConnectButtonView.Mode.CONNECTED -> "已连接"
                ConnectButtonView.Mode.CONNECTING -> if (switching) "正在切换线路…" else "正在连接…"
                ConnectButtonView.Mode.DISCONNECTING -> "正在断开…"
                ConnectButtonView.Mode.ERROR -> "连接失败"
                ConnectButtonView.Mode.DISCONNECTED -> "未连接"
            }
            setTextColor(if (mode == ConnectButtonView.Mode.ERROR) 0xFFFF8A94.toInt() else light)
        }
        page.findViewById<Chronometer>(R.id.chronometer).apply {
            if (connected && mode == ConnectButtonView.Mode.CONNECTED) {
                // The base is the connection's start time on the elapsed-realtime clock, so the
                // timer shows time since connecting, not time since this render.
                base = (state as VpnState.Connected).sinceElapsedMillis
                start()
            } else {
                stop()
                text = "00:00"
            }
        }
        page.findViewById<ConnectButtonView>(R.id.connectButton).apply {
            contentDescription = when (mode) {
                ConnectButtonView.Mode.CONNECTED -> "已连接，点击断开 VPN"
                ConnectButtonView.Mode.CONNECTING -> "正在连接，点击取消"
                ConnectButtonView.Mode.DISCONNECTING -> "正在断开"
                ConnectButtonView.Mode.ERROR -> "连接失败，点击重试"
                else -> "连接 VPN"
            }
            setMode(mode, animate)
        }
        // The map centres on a country only while connected. Any other mode passes null.
        page.findViewById<WorldMapView>(R.id.mapView).focus(if (mode == ConnectButtonView.Mode.CONNECTED) NodeVisuals.countryCode(nodeName) else null, animate)
        val header = page.binding(4)
        val summary = page.binding(8) as? RoundedLayout
        val targetHeader = when (mode) {
            ConnectButtonView.Mode.CONNECTED -> purple
            ConnectButtonView.Mode.CONNECTING -> 0xFF2C2163.toInt()
            ConnectButtonView.Mode.DISCONNECTING -> 0xFF262138.toInt()
            ConnectButtonView.Mode.ERROR -> 0xFF3A1626.toInt()
            else -> card
        }
        val targetCard = if (mode == ConnectButtonView.Mode.CONNECTED) card else 0xFF2A2735.toInt()
        headerAnimator?.cancel()
        val previousHeader = (header?.background as? ColorDrawable)?.color
        // Animates only if the caller asked for it, the header currently holds a plain colour that
        // differs from the target, a previous mode was painted, and system animations are on.
        if (animate && previousHeader != null && previousHeader != targetHeader && shownMode != null && motionAllowed()) {
            // The card's old fill is not read back from the view. It is derived from the
            // previously painted mode.
            val previousCard = if (shownMode == ConnectButtonView.Mode.CONNECTED) card else 0xFF2A2735.toInt()
            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 420L
                addUpdateListener {
                    val t = it.animatedFraction
                    header?.setBackgroundColor(ArgbEvaluator().evaluate(t, previousHeader, targetHeader) as Int)
                    summary?.setFill(ArgbEvaluator().evaluate(t, previousCard, targetCard) as Int)
                }
                start()
                headerAnimator = this
            }
        } else {
            header?.setBackgroundColor(targetHeader)
            summary?.setFill(targetCard)
        }
        shownMode = mode
        // The node summary stays visible while disconnected only if the policy feature allows it.
        // It is always shown while connected or preparing.
        page.binding(8)?.visibility = if (policy.feature("node_list_when_disconnected") || connected || state is VpnState.Preparing) View.VISIBLE else View.GONE
        // Dimmed only when connecting is blocked and nothing is running. The click handler still
        // responds, with the maintenance message.
        page.findViewById<View>(R.id.connectButton).alpha = if (policy.connectBlocked && mode == ConnectButtonView.Mode.DISCONNECTED) 0.45f else 1f
        renderTicker(page, state)
    }

    /**
     * Picks one ticker text by priority: the VPN-unavailable reason, then maintenance, then a
     * control banner, then the notice title. Colour, border and tap action follow that choice. A
     * blank text hides the ticker. A border of 0 is fully transparent.
     */
    private fun renderTicker(page: View, state: VpnState) {
        val ticker = page.binding(12) ?: return
        val marquee = page.findViewById<TextView>(R.id.marqueeView)
        val close = page.findViewById<View>(R.id.noticeClose)
        val banner = control.banner()
        var text = ""
        var color = light
        var border = 0x66FF4D5E
        var command: (() -> Unit)? = null
        var dismissible = false
        when {
            state is VpnState.Unavailable -> { text = state.reason; color = 0xFFFF8A94.toInt() }
            policy.maintenance -> {
                // Joins the non-blank title and message with a full-width colon and collapses runs
                // of whitespace to single spaces. A blank result falls back to a default text.
                text = listOf(policy.maintenanceTitle, policy.maintenanceMessage).filter(String::isNotBlank)
                    .joinToString("：").replace(Regex("\\s+"), " ").ifBlank { "系统维护中" }
                color = 0xFFFFC078.toInt(); border = 0x66FFAC5D
                command = { message(policy.maintenanceTitle.ifBlank { "系统维护中" }, policy.maintenanceText) }
            }
            banner != null -> {
                text = banner.ticker
                when (banner.level) {
                    "critical" -> color = 0xFFFF8A94.toInt()
                    "warning" -> { color = 0xFFFFC078.toInt(); border = 0x66FFAC5D }
                    else -> border = 0
                }
                dismissible = banner.dismissible
                command = {
                    if (banner.actionUrl.isNotEmpty()) openWeb(banner.actionUrl)
                    else message(banner.title.ifBlank { "公告" }, banner.body.ifBlank { banner.title })
                }
                // The close listener is set only for banners. Its visibility is governed
                // separately by the dismissible flag.
                close.setOnClickListener { control.dismissBanner(banner.id) }
            }
            else -> {
                text = noticeTitle
                border = 0
                if (noticeTitle.isNotBlank()) command = { show("notices") }
            }
        }
        ticker.visibility = if (text.isBlank()) View.GONE else View.VISIBLE
        close.visibility = if (dismissible) View.VISIBLE else View.GONE
        // The text is reassigned only when it changed, so repeated renders leave the current text
        // untouched.
        if (marquee.text.toString() != text) marquee.text = text
        marquee.setTextColor(color)
        // A TextView scrolls a marquee only while it is selected.
        marquee.isSelected = true
        (ticker as? RoundedLayout)?.setBorder(1.dp(), border)
        ticker.isClickable = command != null
        // A null listener together with isClickable false leaves the ticker inert when there is no
        // action.
        ticker.setOnClickListener(command?.let { action -> View.OnClickListener { action() } })
    }

    /**
     * Uses a country flag when a country code can be derived from the node name, otherwise the
     * generic drawable.
     */
    internal fun flag(node: String): Drawable {
        val code = NodeVisuals.countryCode(node)
        return if (code != null) FlagDrawable(code) else resources.getDrawable(R.drawable.ic_un, theme)
    }

    /**
     * Fetches the notice title once per session token. The marker is set before the request, so
     * repeated calls do not stack requests. A failed fetch leaves noticeTitle unchanged and does
     * not retry until extrasLoadedFor is cleared.
     */
    private fun loadExtras() {
        val token = repo.session.token() ?: return
        if (extrasLoadedFor == token) return
        extrasLoadedFor = token
        worker.execute {
            val notice = runCatching {
                Commerce.records(repo.authenticated("user/notice/fetch")).firstOrNull()?.optString("title").orEmpty().trim().take(120)
            }.getOrNull()
            handler.post {
                // Checks the token, not the generation, so the title is still applied after page
                // changes, but not after an account switch.
                if (isDestroyed || repo.session.token() != token) return@post
                notice?.let { noticeTitle = it }
                if (page == "home") renderVpnState(vpn.state, false)
            }
        }
    }

    override fun onSaveInstanceState(out: Bundle) {
        out.putString("page", page)
        super.onSaveInstanceState(out)
    }

    override fun onDestroy() {
        // Invalidates every task still in flight before the handler is cleared and the worker is
        // interrupted.
        generation++
        handler.removeCallbacksAndMessages(null)
        worker.shutdownNow()
        super.onDestroy()
    }

    @Deprecated("Platform callback retained for API 21")
    override fun onBackPressed() { if (page != "home") show(parentOf(page)) else super.onBackPressed() }

    /**
     * Back navigation map. Example: "order:42" goes to "orders", then to "mine", then to "home".
     * "plan:x" goes to "shop", then to "home". Any unlisted route returns to "home".
     */
    private fun parentOf(route: String) = when {
        route.startsWith("order:") -> "orders"
        route.startsWith("plan:") -> "shop"
        route.startsWith("ticket:") || route == "ticket-new" -> "tickets"
        route in listOf("orders", "tickets", "traffic", "settings", "benefits", "agent", "invite", "support", "account-settings") -> "mine"
        route in listOf("access-apps", "diagnostics") -> "settings"
        route == "change-password" -> "settings"
        route in listOf("register", "reset") -> "login"; else -> "home"
    }
    private val purple = 0xFF6C4DFF.toInt()
    private val light = 0xD9FFFFFF.toInt()
    private val card = 0xFF120F1E.toInt()
    /**
     * Converts dp to pixels and truncates, for example 3 dp at density 2.625 gives 7 px.
     */
    private fun Int.dp() = (this * resources.displayMetrics.density).toInt()
    /**
     * Layouts mark the views they need with tags "binding_<n>". A missing tag yields null, and the
     * helpers below then do nothing.
     */
    private fun View.binding(n: Int) = findViewWithTag<View>("binding_$n")
    private fun View.text(n: Int, value: String) { (binding(n) as? TextView)?.text = value }
    private fun View.click(n: Int, action: () -> Unit) { binding(n)?.apply { isClickable = true; setOnClickListener { action() } } }
    private fun text(value: String, size: Float = 14f) = TextView(this).apply { text = value; textSize = size; setTextColor(light); typeface = regular }
    private fun rounded(color: Int = card, radius: Int = 8) = GradientDrawable().apply { setColor(color); cornerRadius = radius.dp().toFloat() }

    /**
     * Null until onCreate loads them from assets.
     */
    internal var regular: Typeface? = null
    internal var semibold: Typeface? = null

    /**
     * Before API 26 it walks the tree and maps bold typefaces to semibold and all others to
     * regular. On API 26 and later it does nothing.
     */
    private fun View.fonts() {
        if (Build.VERSION.SDK_INT < 26) {
            if (this is TextView) typeface = if (typeface?.isBold == true) semibold else regular
            if (this is ViewGroup) repeat(childCount) { getChildAt(it).fonts() }
        }
    }

    /**
     * Inflates with attach=false so the XML root keeps its layout params, then applies fonts and
     * adds the view to content.
     */
    private fun inflate(layout: Int) = layoutInflater.inflate(layout, content, false).also { it.fonts(); content.addView(it) }

    /**
     * Rebuilds the window for a route. It bumps the generation, replaces the content view, gates
     * the route by policy features, and dispatches to a builder. Example: show("invite") with
     * invite turned off renders "mine", and page becomes "mine".
     */
    fun show(target: String) {
        val requested = target
        generation++
        page = requested
        root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(0xFF2A2735.toInt()) }
        setContentView(root)
        root.setOnApplyWindowInsetsListener { v, insets ->
            if (Build.VERSION.SDK_INT >= 30) {
                // On API 30+ the keyboard inset is part of the padding, so content shrinks above
                // the keyboard instead of being covered.
                val bars = insets.getInsets(WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout() or WindowInsets.Type.ime())
                v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                root.findViewWithTag<View>("legacy_bottom_bar")?.setPadding(0, 0, 0, insets.getInsets(WindowInsets.Type.systemBars()).bottom)
                // On the login route, binding 12 is hidden while the keyboard is visible and shown
                // again when it closes.
                if (requested == "login" && ::content.isInitialized && content.childCount > 0)
                    content.getChildAt(0).binding(12)?.visibility =
                        if (insets.isVisible(WindowInsets.Type.ime())) View.GONE else View.VISIBLE
            } else {
                @Suppress("DEPRECATION")
                v.setPadding(insets.systemWindowInsetLeft, insets.systemWindowInsetTop, insets.systemWindowInsetRight, insets.systemWindowInsetBottom)
                @Suppress("DEPRECATION")
                root.findViewWithTag<View>("legacy_bottom_bar")?.setPadding(0, 0, 0, insets.systemWindowInsetBottom)
            }
            insets
        }
        // The listener was attached after the first inset pass may already have run, so a new pass
        // is requested.
        root.requestApplyInsets()
        content = FrameLayout(this)
        root.addView(content, LinearLayout.LayoutParams(-1, 0, 1f))
        var target = requested
        if (target == "shop" && !policy.feature("purchase")) target = "home"
        if (target == "register" && !policy.feature("registration")) target = "login"
        if ((target == "benefits" && (!policy.feature("benefits_center") || !policy.feature("gift"))) ||
            (target == "agent" && !policy.feature("agent_center")) ||
            (target == "invite" && !policy.feature("invite")) || (target in listOf("tickets", "ticket-new") && !policy.feature("feedback"))) target = "mine"
        page = target
        when (target) {
            "support" -> CommunityScreens(this, repo).support()
            "invite" -> CommunityScreens(this, repo).invite()
            "account-settings", "change-password" -> AccountScreens(this, repo).render(target)
            "access-apps", "diagnostics", "settings" -> SettingsScreens(this, repo).render(target)
            "home" -> home()
            "nodes" -> nodes()
            "mine" -> mine()
            "agent" -> agentPage()
            "benefits" -> benefitPage()
            "register", "login", "reset" -> auth(target)
            else -> BusinessScreens(this, repo).render(target)
        }
        if (target in listOf("home", "shop", "mine")) navigation(target)
        // Mine is drawn at once from the cached account, then fetched again and redrawn. The
        // redraw is skipped if the page changed in between.
        if (target == "mine" && repo.session.token() != null) task({ repo.account() }) { account = it; content.removeAllViews(); mine() }
    }

    /**
     * Adds the bottom tab bar. The shop tab is left out when purchasing is off. The tag lets the
     * inset listener pad it above the system bar.
     */
    private fun navigation(selected: String) {
        LinearLayout(this).apply {
            tag = "legacy_bottom_bar"
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(0xFF3D3B46.toInt())
            elevation = 2.dp().toFloat()
            listOf(Triple("home", "首页", R.drawable.ic_nav_home), Triple("shop", "商店", R.drawable.ic_nav_shop), Triple("mine", "我的", R.drawable.ic_nav_mine))
                .filterNot { it.first == "shop" && !policy.feature("purchase") }
                .forEach { (key, label, icon) ->
                val selectedItem = key == selected
                val color = if (selectedItem) purple else 0xD9E1DFE7.toInt()
                addView(LinearLayout(this@MainActivity).apply {
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER_HORIZONTAL
                    setPadding(0, 12.dp(), 0, 16.dp())
                    isClickable = true
                    contentDescription = label
                    setOnClickListener { show(key) }
                    addView(FrameLayout(this@MainActivity).apply {
                        if (selectedItem) {
                            background = rounded(0xFF4A4458.toInt(), 16)
                            // The pill grows in only when switching from another tab and
                            // animations are enabled. A redraw of the same tab does not animate.
                            if (lastTab.isNotEmpty() && lastTab != selected && motionAllowed()) {
                                scaleX = 0.35f
                                alpha = 0f
                                animate().scaleX(1f).alpha(1f).setDuration(220).setInterpolator(DecelerateInterpolator()).start()
                            }
                        }
                        addView(ImageView(this@MainActivity).apply { setImageResource(icon); setColorFilter(color) }, FrameLayout.LayoutParams(24.dp(), 24.dp(), Gravity.CENTER))
                    }, LinearLayout.LayoutParams(64.dp(), 32.dp()))
                    addView(text(label, 12f).apply { setTextColor(color); gravity = Gravity.CENTER; typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL); letterSpacing = 0.04166667f }, LinearLayout.LayoutParams(-2, -2).apply { topMargin = 4.dp() })
                }, LinearLayout.LayoutParams(0, -2, 1f))
            }
            root.addView(this)
        }
        lastTab = selected
    }

    /**
     * Animations count as allowed unless the animator duration scale is 0. A missing setting is
     * treated as 1.
     */
    internal fun motionAllowed() = Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) > 0f

    /**
     * Builds the home screen and wires its controls, then paints the current VPN state without
     * animation and loads the notice.
     */
    private fun home() {
        val v = inflate(R.layout.fragment_home)
        v.binding(3)?.visibility = View.GONE
        v.click(1) { show("notices") }
        v.click(8) { show("nodes") }
        v.findViewById<View>(R.id.ibRefresh).setOnClickListener { button ->
            val spin = if (motionAllowed() && repo.session.token() != null) ObjectAnimator.ofFloat(button, View.ROTATION, 0f, 360f).apply { duration = 750L; repeatCount = ObjectAnimator.INFINITE; interpolator = LinearInterpolator(); start() } else null
            // The callback resets the button only on failure. On success refreshDirectory calls
            // show("home"), which builds a new button.
            refreshDirectory("home") { spin?.cancel(); button.rotation = 0f }
        }
        val modeSwitch = v.findViewById<Switch>(R.id.switchMode)
        modeSwitch.isChecked = preferences.getBoolean("global_mode", false)
        modeSwitch.setOnCheckedChangeListener { _, checked ->
            preferences.edit().putBoolean("global_mode", checked).apply()
            // A mode change applies only on the next connection, so an active or preparing
            // connection is stopped.
            if (vpn.state is VpnState.Connected || vpn.state is VpnState.Preparing) {
                stopVpn()
                message("模式已保存", "请重新连接以应用线路模式。")
            }
        }
        // Taps are ignored while disconnecting. Then, in order: stop a running connection, show
        // maintenance if blocked, ask for login, ask for a node, or connect.
        v.findViewById<View>(R.id.connectButton).setOnClickListener {
            if (disconnecting) return@setOnClickListener
            if (vpn.state is VpnState.Connected || vpn.state is VpnState.Preparing) stopVpn()
            else if (policy.connectBlocked) message(policy.maintenanceTitle.ifBlank { "系统维护中" }, policy.maintenanceText)
            else if (repo.session.token() == null) show("login")
            else if (selectedNode.isBlank()) show("nodes") else requestConnection()
        }
        // Clearing the painted mode makes the first render of the new view set its colours
        // directly instead of animating.
        shownMode = null
        renderVpnState(vpn.state, false)
        loadExtras()
    }

    /**
     * Shows DISCONNECTING at once, before the service answers. If no final state arrives within 10
     * seconds, the flag is cleared and the screen repaints with the current state.
     */
    private fun stopVpn() {
        disconnecting = true
        renderVpnState(vpn.state)
        vpn.disconnect()
        handler.postDelayed({ if (disconnecting) { disconnecting = false; renderVpnState(vpn.state) } }, 10_000)
    }

    /**
     * Builds a page with a back bar and a scrolling column, and returns that column for callers to
     * fill with row(). The fixed 56 dp blank on the right sits opposite the back button.
     */
    internal fun shell(title: String, backPage: String = "home"): LinearLayout {
        val rows = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(0, 0, 0, 16.dp()) }
        LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            content.addView(this, FrameLayout.LayoutParams(-1, -1))
            addView(LinearLayout(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                addView(text("返回").apply {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_back, 0, 0, 0)
                    compoundDrawablePadding = 4.dp()
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(8.dp(), 0, 8.dp(), 0)
                    setOnClickListener { show(backPage) }
                }, LinearLayout.LayoutParams(-2, 56.dp()))
                addView(text(title, 16f).apply { gravity = Gravity.CENTER; typeface = semibold }, LinearLayout.LayoutParams(0, 56.dp(), 1f))
                addView(View(context), LinearLayout.LayoutParams(56.dp(), 56.dp()))
            })
            addView(ScrollView(context).apply { addView(rows) }, LinearLayout.LayoutParams(-1, 0, 1f))
        }
        return rows
    }

    /**
     * Adds a card row to the given column. The chevron, the click handler and the clickable flag
     * are added only when a click action is given.
     */
    internal fun row(parent: LinearLayout, title: String, detail: String = "", icon: Int = 0, click: (() -> Unit)? = null) {
        val item = LinearLayout(this).apply {
            gravity = Gravity.CENTER_VERTICAL
            orientation = LinearLayout.HORIZONTAL
            background = rounded(); setPadding(16.dp(), 12.dp(), 12.dp(), 12.dp()); minimumHeight = 48.dp()
            if (icon != 0) addView(ImageView(context).apply { setImageResource(icon) }, LinearLayout.LayoutParams(22.dp(), 22.dp()))
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(if (icon != 0) 10.dp() else 0, 0, 10.dp(), 0)
                addView(text(title))
                if (detail.isNotEmpty()) addView(text(detail, 12f).apply { setTextColor(0xD9999999.toInt()); setPadding(0, 4.dp(), 0, 0) })
            }, LinearLayout.LayoutParams(0, -2, 1f))
            if (click != null) {
                addView(ImageView(context).apply { setImageResource(R.drawable.ic_right) }, LinearLayout.LayoutParams(22.dp(), 22.dp()))
                isClickable = true
                setOnClickListener { click() }
            }
        }
        parent.addView(item, LinearLayout.LayoutParams(-1, -2).apply { setMargins(16.dp(), 10.dp(), 16.dp(), 0) })
    }

    /**
     * Reloads the account and, only for an active subscription, the node names, then rebuilds the
     * destination page. With no token it goes to login instead. onError runs before the standard
     * error dialog.
     */
    private fun refreshDirectory(destination: String, onError: () -> Unit = {}) {
        if (repo.session.token() == null) return show("login")
        task({ repo.account().let { it to if (it.optJSONObject("subscription")?.optString("state") == "active") repo.nodeNames() else emptyList() } }, { onError(); error(it) }) { pair ->
            account = pair.first; names = pair.second; directoryLoadedFor = repo.session.token()
            val subscription = pair.first.optJSONObject("subscription")
            val connectedNode = (vpn.state as? VpnState.Connected)?.node
            // Disconnects when the subscription is no longer active or the connected node is no
            // longer authorised.
            if (subscription?.optString("state") != "active" || (connectedNode != null && connectedNode !in names)) vpn.disconnect()
            if (selectedNode !in names) { selectedNode = ""; preferences.edit().remove("selected_node").apply() }
            // Clearing this makes the rebuilt page fetch notices again.
            extrasLoadedFor = null
            applyNodePolicy()
            show(destination)
            if (names.isEmpty()) message("暂无授权线路", "请在个人中心查看当前会员状态。")
        }
    }

    /**
     * Builds the node list and keeps it up to date by polling the latency snapshot every 500 ms
     * until the page generation changes. The automatic test runs once per token, and only when
     * nothing is cached or pending.
     */
    private fun nodes() {
        val v = inflate(R.layout.activity_nodes)
        v.findViewById<View>(R.id.nodeBack).setOnClickListener { show("home") }
        val test = v.findViewById<View>(R.id.nodeSpeed)
        val busy = v.findViewById<FrameLayout>(R.id.nodeSpeedBusy)
        busy.addView(BrandMotionView(this, BrandMotionView.Kind.RADAR, 0xFF00C853.toInt()), FrameLayout.LayoutParams(24.dp(), 24.dp(), Gravity.CENTER))
        test.setOnClickListener {
            if (repo.session.token() == null) return@setOnClickListener show("login")
            // request returns false while another test is running, and the user is then told to
            // wait.
            if (!NodeLatency.request(applicationContext, repo, testOrder(), this)) message("正在测速", "请等待当前测速完成。")
        }
        val rows = v.findViewById<LinearLayout>(R.id.nodeRows)
        if (names.isEmpty()) {
            rows.addView(BrandMotionView(this, BrandMotionView.Kind.EMPTY), LinearLayout.LayoutParams(168.dp(), 168.dp()).apply {
                gravity = Gravity.CENTER_HORIZONTAL; topMargin = 40.dp()
            })
            rows.addView(text("暂无线路", 15f).apply { gravity = Gravity.CENTER; setTextColor(0x8CFFFFFF.toInt()) }, LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = 16.dp() })
            row(rows, "刷新线路", "线路以服务器授权为准", R.drawable.ic_refresh) { refreshDirectory("nodes") }
        }
        val activeNode = (vpn.state as? VpnState.Connected)?.node ?: selectedNode
        if (!policy.feature("latency_test")) test.visibility = View.GONE
        policy.arrange(names).forEach { node ->
            val item = layoutInflater.inflate(R.layout.item_node, rows, false) as RoundedLayout
            item.fonts()
            val maintenance = node in policy.maintenanceNodes
            item.text(1, node); item.tag = node
            item.findViewById<ImageView>(R.id.ivNode).setImageDrawable(flag(node))
            item.findViewById<RadioButton>(R.id.radio).isChecked = node == activeNode
            if (node == activeNode) item.setBorder(1.dp(), purple)
            if (maintenance) item.alpha = 0.45f
            item.contentDescription = node + if (maintenance) "，维护中" else if (node == activeNode) "，已选择" else ""
            item.setOnClickListener {
                if (maintenance) {
                    message("线路维护中", "这条线路正在维护，请先选择其他线路。")
                    return@setOnClickListener
                }
                selectedNode = node
                preferences.edit().putString("selected_node", node).apply()
                // Picking a node while connected reconnects to it in place. If that throws, the
                // connection is dropped so no stale node keeps running.
                if (vpn.state is VpnState.Connected || vpn.state is VpnState.Preparing) {
                    switching = true
                    try {
                        vpn.connect(node)
                    } catch (_: Exception) {
                        switching = false
                        vpn.disconnect()
                        message("切换未完成", "请重新连接以应用所选线路。")
                    }
                }
                show("home")
            }
            rows.addView(item)
        }
        var tick: Runnable? = null
        val epoch = generation
        val token = repo.session.token()
        if (names.isNotEmpty() && token != null) {
            if (autoTestedFor != token && vpn.state !is VpnState.Preparing && policy.feature("latency_test")) {
                val snapshot = NodeLatency.snapshot(token)
                autoTestedFor = token
                if (snapshot.values.isEmpty() && !snapshot.pending && NodeLatency.request(applicationContext, repo, testOrder(), this))
                    // Expects the test just started to report the next revision, so its failure is
                    // treated as quiet. Example: revision 4 before the request gives
                    // quietTestRevision 5.
                    quietTestRevision = NodeLatency.snapshot(token).revision + 1L
            }
        }
        tick = object : Runnable {
            override fun run() {
                // Stops polling once another screen has been shown, because the epoch no longer
                // matches.
                if (generation != epoch) return
                val snapshot = NodeLatency.snapshot(repo.session.token())
                test.isEnabled = !snapshot.pending
                if (policy.feature("latency_test")) test.visibility = if (snapshot.pending) View.INVISIBLE else View.VISIBLE
                busy.visibility = if (snapshot.pending) View.VISIBLE else View.GONE
                test.contentDescription = if (snapshot.pending) "正在测速" else "线路测速"
                repeat(rows.childCount) { index ->
                    val item = rows.getChildAt(index)
                    val node = item.tag as? String ?: return@repeat
                    val maintenance = node in policy.maintenanceNodes
                    val latency = snapshot.values[node]
                    val tier = NodeVisuals.tier(latency)
                    item.findViewById<View>(R.id.nodeTesting).visibility = if (snapshot.pending && !maintenance) View.VISIBLE else View.GONE
                    item.findViewById<ImageView>(R.id.ivSignal).apply {
                        visibility = if (!snapshot.pending && !maintenance && latency != null && latency > 0) View.VISIBLE else View.GONE
                        setImageDrawable(SignalDrawable(tier.bars, tier.color))
                    }
                    item.findViewById<RadioButton>(R.id.radio).apply {
                        text = if (maintenance) "维护中" else if (snapshot.pending) "" else NodeVisuals.label(latency)
                        setTextColor(if (maintenance) NodeVisuals.Tier.TIMEOUT.color else tier.color)
                    }
                }
                // Each failed revision is handled once. Only failures from tests the user started
                // get a dialog.
                snapshot.failure?.takeIf { lastNodeTestFailure != snapshot.revision }?.let {
                    lastNodeTestFailure = snapshot.revision
                    if (snapshot.revision != quietTestRevision) error(it)
                }
                handler.postDelayed(this, 500)
            }
        }
        tick.run()
        // With no names yet and no directory loaded for this token, it fetches once. The follow-up
        // show("nodes") bumps the generation and ends this tick.
        if (names.isEmpty() && token != null && directoryLoadedFor != token) refreshDirectory("nodes")
        loadExtras()
    }

    // Nodes under maintenance are listed but never measured.
    private fun testOrder() = policy.arrange(names).filterNot { it in policy.maintenanceNodes }

    /**
     * Builds the personal page from the cached account. Rows are shown or hidden by sign-in state
     * and policy features, and the invite entry is checked lazily, once per token.
     */
    private fun mine() {
        val v = inflate(R.layout.fragment_mine)
        val a = account
        v.text(1, a?.optString("email") ?: "请登录")
        // Balance is stored in minor units: 12345 is shown as ¥123.45.
        v.text(2, if (a == null) "—" else String.format("¥%.2f", a.optLong("balance") / 100.0))
        v.binding(3)?.visibility = View.GONE; v.binding(9)?.visibility = View.VISIBLE; v.binding(10)?.visibility = View.GONE; v.binding(11)?.visibility = View.GONE
        v.binding(13)?.visibility = View.GONE; v.binding(18)?.visibility = View.GONE
        v.binding(1)?.setOnClickListener { show(if (a == null) "login" else "account-settings") }
        v.click(9) { show("shop") }; v.click(12) { show("orders") }; v.click(14) { show("invite") }
        v.binding(16)?.visibility = if (policy.channels("support", "profile").isEmpty()) View.GONE else View.VISIBLE
        v.click(16) { show("support") }; v.click(17) { show("tickets") }
        v.text(15, if (a == null) "" else String.format("佣金 ¥ %.2f", a.optLong("commission_balance") / 100.0))
        v.click(19) { collectionPageTraffic() }; v.click(20) { show("settings") }
        v.click(21) { AlertDialog.Builder(this).setTitle("退出登录").setMessage("退出后将停止连接并清除本机登录凭据。").setNegativeButton("取消", null).setPositiveButton("退出") { _, _ -> signOut() }.show() }
        (v.binding(20)?.parent as? LinearLayout)?.let { personal ->
            val basePosition = personal.indexOfChild(v.binding(20))
            listOf(Triple("benefits", "福利中心", R.drawable.ic_invite), Triple("agent", "代理中心", R.drawable.ic_profile))
                .filter { (route, _, _) -> if (route == "benefits") policy.feature("benefits_center") && policy.feature("gift") else policy.feature("agent_center") }
                .forEachIndexed { offset, (route, title, icon) ->
                    val item = layoutInflater.inflate(R.layout.item_personal_entry, personal, false).also {
                        it.findViewWithTag<TextView>("entry_title").text = title
                        it.findViewWithTag<ImageView>("entry_icon").setImageResource(icon)
                        it.setOnClickListener { show(route) }
                    }
                    personal.addView(item, basePosition + offset)
                }
        }
        if (!policy.feature("purchase")) v.binding(9)?.visibility = View.GONE
        val inviteToken = repo.session.token()
        val knownInvite = inviteKnown.takeIf { it?.first == inviteToken }
        // The invite row is hidden if the feature is off, no one is signed in, or the server said
        // it is disabled. If still unknown, one lookup per token is started.
        if (!policy.feature("invite") || inviteToken == null || knownInvite?.second == false) v.binding(14)?.visibility = View.GONE
        else if (knownInvite == null && inviteRequested != inviteToken) {
            inviteRequested = inviteToken
            task({ repo.inviteBenefits() }, { inviteRequested = null }) { inviteAvailable(it.enabled) }
        }
        if (!policy.feature("feedback")) v.binding(17)?.visibility = View.GONE
        if (a != null) {
            val traffic = a.optJSONObject("subscription")
            v.binding(9)?.visibility = View.GONE
            v.binding(3)?.visibility = View.VISIBLE
            v.text(4, when (traffic?.optString("state")) {
                "active" -> if (traffic?.optString("type") == "gift") "30天新用户试用" else "会员服务生效中"
                "expired" -> "会员已到期"; "quota_exceeded" -> "流量已用完"
                else -> "会员暂不可用"
            })
            val used = traffic?.optLong("used_total_bytes") ?: 0L
            val total = traffic?.optLong("quota_bytes") ?: 0L
            v.text(5, bytes(used)); v.text(6, bytes(total))
            // Percentage of the quota used, clamped to 0 to 100. Example: 3 GiB used of 10 GiB
            // gives 30. A zero quota shows 0.
            v.findViewById<ProgressBar>(R.id.progress).progress = if (total > 0) (used.toDouble() / total * 100).toInt().coerceIn(0, 100) else 0
            val expire = a.optLong("expired_at")
            val formatted = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(Date(expire * 1000))
            // expired_at is in seconds. Days left are rounded up: 1 second left gives 1 day, 86400
            // gives 1, 86401 gives 2.
            val remaining = (expire - System.currentTimeMillis() / 1000 + 86399) / 86400
            v.findViewById<TextView>(R.id.tvPlanExpire).text = if (expire <= 0) "未开通会员" else if (remaining > 0) "于 $formatted 到期，距离到期还有 $remaining 天。" else "已于 $formatted 到期"
            v.binding(7)?.visibility = if (a.optLong("plan_id") > 0 && policy.feature("purchase")) View.VISIBLE else View.GONE
            v.click(7) { show("shop") }
            v.binding(8)?.visibility = View.GONE
        }
    }

    private fun collectionPageTraffic() {
        show("traffic")
    }

    /**
     * Called after routing settings are saved. A connection that is up or preparing is dropped so
     * the new settings apply on reconnect.
     */
    internal fun routingChanged() {
        if (vpn.state is VpnState.Connected || vpn.state is VpnState.Preparing) {
            vpn.disconnect()
            message("设置已保存", "请重新连接以应用新设置。")
        }
    }

    /**
     * Creates a new handle each time over a file in noBackupFilesDir, which Android leaves out of
     * automatic backups.
     */
    internal fun diagnosticsConsent() = DiagnosticsConsent(File(noBackupFilesDir, "diagnostic-consent-v1"))

    private fun benefitPage() = row(shell("福利中心", "mine"), "新用户福利与邀请奖励", "在官网查看资格和进度，浏览器中独立登录", R.drawable.ic_invite) {
        openWeb("https://portal.example/user/#/benefits")
    }

    /**
     * Records the server answer for the current token. If mine is on screen and the feature is
     * disabled, the row is hidden at once.
     */
    internal fun inviteAvailable(enabled: Boolean) {
        val token = repo.session.token() ?: return
        inviteKnown = token to enabled
        if (!enabled && page == "mine" && content.childCount > 0) content.getChildAt(0).binding(14)?.visibility = View.GONE
    }

    private fun agentPage() = row(shell("代理中心", "mine"), "代理申请、佣金与提现", "在官网办理，浏览器中独立登录", R.drawable.ic_profile) {
        openWeb("https://portal.example/user/#/agent")
    }

    /**
     * Builds the login, register or reset form. It validates input locally in a fixed order, runs
     * the request through task(), and on success stores the new session and resets every cached
     * account field. Register and reset also send an email code through the shared OTP state.
     */
    private fun auth(mode: String) {
        val v = inflate(if (mode == "register") R.layout.activity_sign_up else if (mode == "reset") R.layout.activity_reset_pwd else R.layout.activity_sign_in)
        val email = v.findViewById<EditText>(R.id.etEmail); val pwd = v.findViewById<EditText>(R.id.etPwd)
        v.focusBorders(v)
        if (Build.VERSION.SDK_INT >= 26) { email.setAutofillHints(View.AUTOFILL_HINT_EMAIL_ADDRESS); pwd.setAutofillHints(View.AUTOFILL_HINT_PASSWORD) }
        val agree = v.findViewById<CheckBox>(R.id.cbAgree)?.apply { isClickable = true; isFocusable = true }
        val action: View
        if (mode == "login") {
            v.findViewById<TextView>(R.id.tvLanguage).text = "简体中文"
            v.text(2, "极速稳定 · 晨光工作室出品"); v.binding(4)?.visibility = View.GONE; v.text(12, "Copyright @ 2026 · 星云加速\nTerms & Conditions . Version ${"2.4.1".substringBefore("-debug")}")
            // Tapping the agreement text toggles the checkbox.
            v.click(5) { agree?.isChecked = agree?.isChecked != true }
            v.click(7) { openWeb("https://portal.example/terms.html") }; v.click(8) { openWeb("https://portal.example/privacy.html") }; v.click(10) { show("reset") }; v.click(11) { show("register") }
            if (!policy.feature("registration")) v.binding(11)?.visibility = View.GONE
            val contacts = policy.channels("login")
            (v.binding(10)?.parent?.parent as? LinearLayout)?.let { footer ->
                if (contacts.isNotEmpty()) footer.addView(text("联系客服", 13f).apply {
                    gravity = Gravity.CENTER; setTextColor(0xD9999999.toInt()); setPadding(16.dp(), 8.dp(), 16.dp(), 8.dp())
                    isClickable = true; isFocusable = true; setOnClickListener { CommunityScreens(this@MainActivity, repo).chooser(contacts) }
                }, footer.indexOfChild(v.binding(10).parent as View) + 1, LinearLayout.LayoutParams(-2, -2).apply { gravity = Gravity.CENTER_HORIZONTAL })
            }
            (v.binding(3) as? ImageButton)?.apply { setImageResource(R.drawable.ic_pwd_un_look); contentDescription = "显示或隐藏密码"; setOnClickListener { pwd.togglePassword(); setImageResource(if ((pwd.inputType and InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD) R.drawable.ic_pwd_un_look else R.drawable.ic_pwd_look) } }
            action = v.findViewById(R.id.slSignIn)
        } else {
            v.findViewById<TextView>(R.id.activityBarTitleView).text = if (mode == "register") "注册" else "重置密码"
            v.findViewById<View>(R.id.activityBarLeftView).setOnClickListener { show("login") }
            action = v.findViewById<View>(R.id.activityBarRightView).apply { contentDescription = if (mode == "register") "提交注册" else "重置密码" }
            if (mode == "register") {
                v.findViewById<TextView>(R.id.tvEmailSuffix).visibility = View.GONE
                v.findViewById<TextView>(R.id.tvInvite).text = "邀请码（选填）"
                v.findViewById<EditText>(R.id.etInvite).apply {
                    filters = arrayOf(InputFilter.LengthFilter(64))
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                }
                v.click(9) { agree?.isChecked = agree?.isChecked != true }
                v.click(11) { openWeb("https://portal.example/terms.html") }; v.click(12) { openWeb("https://portal.example/privacy.html") }
            }
            val sendButton = v.findViewById<View>(R.id.slSend)
            val sendText = v.binding(if (mode == "register") 5 else 2) as TextView
            val target = if (mode == "register") "register" else "reset"
            val epoch = generation
            // Starts the closure that drives the send button's countdown for this form, bound to
            // the current generation.
            MainActivityAuthTickClosure(this, epoch, email, sendButton, sendText).run()
            sendButton.setOnClickListener {
                val address = email.text.toString().trim(); if (!Patterns.EMAIL_ADDRESS.matcher(address).matches()) { email.error = "请输入有效邮箱"; return@setOnClickListener }
                // begin returning false means the shared OTP state refuses a new request for this
                // address, and nothing is sent.
                if (!otpState.begin(address)) return@setOnClickListener
                sendButton.isEnabled = false; sendText.text = "发送中…"
                // Uses the static OTP executor, so the outcome is recorded in otpState even if the
                // form or the activity is gone. Only the dialog depends on the form's generation.
                otpWorker.execute { val result = runCatching { repo.sendCode(address, target) }; result.fold({otpState.accepted(address, it)}, {otpState.failed(address, it)}); handler.post {
                    if (isDestroyed || generation != epoch) return@post
                    result.onSuccess { message("验证码已提交发送", "请检查邮箱和垃圾邮件。提交成功不代表邮件已投递。") }
                        .onFailure { if (otpState.snapshot(address).outcome == OtpRequestState.Outcome.UNCERTAIN) message("发送结果待确认", "请先检查邮箱和垃圾邮件，倒计时结束后再手动重试。") else error(it) }
                } }
            }
        }
        action.isClickable = true
        action.setOnClickListener {
            val address = email.text.toString().trim(); val password = pwd.text.toString()
            if (!Patterns.EMAIL_ADDRESS.matcher(address).matches()) { email.error = "请输入有效邮箱"; return@setOnClickListener }
            // Length is checked in characters, and both 6 and 128 are allowed.
            if (password.length !in 6..128) { pwd.error = "密码须为 6 至 128 位"; return@setOnClickListener }
            // The agreement check applies only to register and reset, and only when the layout has
            // the checkbox.
            if (mode != "login" && agree != null && !agree.isChecked) return@setOnClickListener message("请阅读并同意", "登录或注册前请阅读用户协议和隐私政策。")
            val code = if (mode == "login") "" else v.findViewById<EditText>(R.id.etCode).text.toString()
            if (mode != "login" && !code.matches(Regex("[0-9]{6}"))) { v.findViewById<EditText>(R.id.etCode).error = "请输入 6 位验证码"; return@setOnClickListener }
            if (mode == "reset" && password != v.findViewById<EditText>(R.id.etPwdAgain).text.toString()) return@setOnClickListener message("密码不一致", "请再次确认新密码。")
            action.isEnabled = false; val busy = busy()
            val invite = if (mode == "register") v.findViewById<EditText>(R.id.etInvite) else null
            val inviteCode = invite?.text?.toString()?.trim().orEmpty()
            // Register and login return a token. Reset returns an empty string, which the success
            // branch never saves.
            task({ when (mode) { "register" -> repo.register(address, password, code, inviteCode); "reset" -> repo.reset(address, password, code).let { "" }; else -> repo.login(address, password) } }, { failure ->
                content.removeView(busy)
                action.isEnabled = true
                // An unknown invite code marks the invite field instead of opening the generic
                // dialog.
                if (invite != null && failure is ApiFailure && failure.code == "MARKETING_INVITE_UNKNOWN") {
                    invite.requestFocus()
                    invite.error = "邀请码无效或邀请人不可用"
                } else error(failure)
            }) { token ->
                content.removeView(busy); pwd.text.clear()
                if (mode == "reset") { show("login"); message("密码已重置", "请使用新密码登录。") }
                else try {
                    // Saving the new token can throw. The catch clears the session so no
                    // half-stored login remains.
                    repo.session.save(token); diagnosticsConsent().withdraw(); getSharedPreferences("user_preferences_v1", MODE_PRIVATE).edit().remove("selected_node").apply()
                    // Clears everything cached from any previous account before showing home and
                    // loading the new account.
                    account = null; names = emptyList(); selectedNode = ""; noticeTitle = ""; extrasLoadedFor = null; control.accountChanged(); show("home"); refreshAccount()
                } catch (_: Exception) {
                    repo.session.clear(); action.isEnabled = true; message("无法保存登录", "设备安全存储暂不可用，请稍后重试。")
                }
            }
        }
    }

    /**
     * For each EditText, finds the nearest RoundedLayout ancestor, stopping at root. The border
     * starts transparent and turns purple while the field has focus.
     */
    private fun View.focusBorders(root: View) {
        if (this is EditText) generateSequence(parent) { it.parent }.firstOrNull { it is RoundedLayout || it == root }.let { box -> (box as? RoundedLayout)?.let { border -> border.setBorder(1.dp(), 0); onFocusChangeListener = View.OnFocusChangeListener { _, focus -> border.setBorder(1.dp(), if (focus) purple else 0) } } }
        if (this is ViewGroup) repeat(childCount) { getChildAt(it).focusBorders(root) }
    }

    /**
     * Adds a dimming overlay over the current page. It is clickable so taps do not reach the form
     * beneath. The caller must remove it.
     */
    private fun busy(): View {
        val overlay = FrameLayout(this).apply {
            setBackgroundColor(0x99000000.toInt())
            isClickable = true
            contentDescription = "请稍候"
            addView(LinearLayout(this@MainActivity).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                background = rounded(card, 12)
                setPadding(30.dp(), 24.dp(), 30.dp(), 18.dp())
                addView(BrandMotionView(context, BrandMotionView.Kind.DOTS), LinearLayout.LayoutParams(72.dp(), 20.dp()))
                addView(text("请稍候", 13f).apply { setPadding(0, 10.dp(), 0, 0) })
            }, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        }
        content.addView(overlay, FrameLayout.LayoutParams(-1, -1))
        return overlay
    }

    private fun EditText.togglePassword() {
        val hidden = (inputType and InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD
        // Assigning inputType can replace the typeface, so the current one is kept and put back.
        val editedTypeface = typeface
        inputType = if (hidden) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        typeface = editedTypeface
        // Keeps the cursor at the end after the switch.
        setSelection(text.length)
    }

    /**
     * Reloads the account and rebuilds the current route with it. With no token it goes to login
     * instead.
     */
    private fun refreshAccount() {
        if (repo.session.token() == null) return show("login")
        task({ repo.account() }) { account = it; show(page) }
    }

    /**
     * Runs work on the worker, then delivers the result or error on the main thread. Delivery
     * happens only if the activity is alive and no show() happened since the start. Example: a
     * fetch started on home is silently dropped if the user opens the node list first.
     */
    internal fun <T> task(work: () -> T, onError: (Throwable) -> Unit = { error(it) }, done: (T) -> Unit) {
        val epoch = generation
        worker.execute {
            val result = runCatching(work)
            handler.post { if (!isDestroyed && generation == epoch) result.fold(done, onError) }
        }
    }

    internal fun error(e: Throwable) {
        // Order matters: 401 wins over every code, 429 comes before the later code checks, the
        // exact NODE_TEST_SUPERSEDED comes before the NODE_TEST_ prefix, and 403 applies only when
        // no listed code matched. Anything else that is not an ApiFailure is reported as a network
        // failure.
        val message = when (e) {
            is ApiFailure -> when {
                e.status == 401 -> "登录已失效，请重新登录。"
                e.code == "EMAIL_CODE_COOLDOWN" -> "验证码重发间隔尚未结束，请等待倒计时。"
                e.code == "EMAIL_CODE_ATTEMPTS_EXCEEDED" -> "验证码尝试已达上限，请稍后重新获取。"
                e.code == "MAIL_SEND_UNCERTAIN" -> "邮件发送结果暂未确认，请先检查邮箱，倒计时结束后再手动重试。"
                e.code == "EMAIL_CODE_PROCESSING" -> "验证正在处理，请稍后重试。"
                e.code == "EMAIL_INVALID" -> "邮箱格式无效，请检查。"
                e.code == "EMAIL_PURPOSE_MISMATCH" -> "邮箱不适用于当前操作，请检查账号或切换登录与注册。"
                e.code == "EMAIL_CODE_PURPOSE_INVALID" -> "请求用途无效，请更新客户端。"
                e.status == 429 -> "触发安全频率限制，请等待服务器要求的重试间隔。"
                e.code == "EMAIL_CODE_INVALID" -> "验证码无效或已过期，请检查后重试。"
                e.code == "EMAIL_CODE_EXPIRED" -> "验证码已过期，请重新获取。"
                e.code == "MARKETING_INVITE_UNKNOWN" -> "邀请码无效或邀请人不可用。"
                e.code == "VPN_BUSY" -> "正在切换连接，请稍后测速。"
                e.code == "PROFILE_CHANGED" -> "线路配置已更新，请刷新后重新连接再测速。"
                e.code == "NODE_TEST_SUPERSEDED" -> "连接状态已变化，本次测速已取消。"
                e.code.startsWith("NODE_TEST_") -> "测速未完成，请检查网络并重试。"
                e.code == "MAIL_SEND_FAILED" -> "邮件服务未接受发送，请稍后重试。"
                e.status == 403 -> "账户当前没有此操作的权限，请刷新会员状态。"
                else -> "操作未完成（${e.code}），请稍后重试。"
            }
            else -> "网络连接失败（${ApiClient.networkReason(e)}），请检查网络后重试。"
        }
        // SIGNED_OUT clears the session state and shows login before the dialog. STALE returns
        // without any dialog. NONE only shows the message.
        when (SessionGuard.outcome(e, repo.session.token())) {
            SessionGuard.Outcome.SIGNED_OUT -> { diagnosticsConsent().withdraw(); account = null; names = emptyList(); selectedNode = ""; vpn.disconnect(); show("login") }
            SessionGuard.Outcome.STALE -> return
            SessionGuard.Outcome.NONE -> Unit
        }
        message("提示", message)
    }

    /**
     * A plain dialog with one button that simply closes it.
     */
    internal fun message(title: String, body: String) { AlertDialog.Builder(this).setTitle(title).setMessage(body).setPositiveButton("知道了", null).show() }

    /**
     * Can be called from any thread. It acts only if the stored token is already gone, then resets
     * the account state and shows login.
     */
    internal fun accountSessionExpired(title: String, body: String) = runOnUiThread {
        if (isDestroyed || repo.session.token() != null) return@runOnUiThread
        diagnosticsConsent().withdraw(); account = null; names = emptyList(); selectedNode = ""; show("login"); message(title, body)
    }

    // The coupon typed for a checkout, kept with the token it was typed under.
    internal var checkoutCoupon: Pair<String?, String>? = null
    /**
     * Created on first use. It opens the website through openWeb and reads the current navigation
     * snapshot each time it is asked.
     */
    private val website by lazy {
        WebsiteEntryController(this, ::openWeb, { policy.channels("support", "profile").isNotEmpty() }, { show("support") }) {
            control.getNavigation().snapshot()
        }
    }

    fun checkUpdatesManually() = UpdateFlow(this).checkManually()

    fun openOfficialWebsite() = website.open()

    // Terms and privacy come from the navigation config; the portal's pages stand in when it names none.
    fun openLegalLink(privacy: Boolean) {
        val config = control.getNavigation().snapshot().config
        openWeb((if (privacy) config.privacy else config.terms) ?: "https://portal.example/${if (privacy) "privacy" else "terms"}.html")
    }

    // Redraws the current page so that every UiText string is read again in the new language.
    fun refreshLanguageUi() = show(page)

    /**
     * Marks a pending payment return before leaving an order page, so onResume rebuilds it. If no
     * app can open the link, a dialog is shown instead.
     */
    internal fun openWeb(url: String) = try {
        if (page.startsWith("order:")) paymentReturnPending = true
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (_: ActivityNotFoundException) { message("无法打开网页", "请安装可用浏览器后重试。") }

    /**
     * Uses binary units. Example: 1610612736 gives "1.50 GB". An exact 2 GiB gives "2.00 GB",
     * which is shortened to "2 GB". MB and KB keep two decimals.
     */
    private fun bytes(value: Long) = when {
        value >= 1024 * 1024 * 1024 -> String.format("%.2f GB", value / 1073741824.0).replace(".00 GB", " GB")
        value >= 1048576 -> String.format("%.2f MB", value / 1048576.0)
        else -> String.format("%.2f KB", value / 1024.0)
    }

    companion object {
        /**
         * Kept in the companion, so it outlives activity recreation. It times requests with
         * elapsedRealtime, which keeps running while the device sleeps.
         */
        internal val otpState = OtpRequestState { SystemClock.elapsedRealtime() }
        /**
         * A separate single-thread executor that onDestroy never shuts down, so code requests
         * finish even after the activity is gone.
         */
        private val otpWorker = Executors.newSingleThreadExecutor()
    }

}

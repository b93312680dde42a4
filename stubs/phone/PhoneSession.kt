// Stand-in for the phone: runs Jitu VPN under Robolectric as Android would (the launcher starts
// MainActivity, started services are delivered to JituVpnService) and carries out a user's steps.
package stubs.phone

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.TextView
import com.zenvetix.vpn.ui.MainActivity
import com.zenvetix.vpn.vpn.JituVpnService
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import org.json.JSONObject
import stubs.device.AndroidKeyStoreProvider
import stubs.device.DeviceNetworks
import stubs.server.PanelServer

class PhoneSession(seed: File? = null, private val out: (String) -> Unit = ::println) {
    private val app = RuntimeEnvironment.getApplication()
    val server = PanelServer(JSONObject((seed ?: File("stubs/server/seed.json")).readText()))
    private var mailRead = 0
    private var controller: ActivityController<MainActivity>? = null
    private var service: ServiceController<JituVpnService>? = null
    private var startId = 0
    private val outside = mutableListOf<String>()
    private val answered = mutableListOf<Intent>()
    val activity: MainActivity get() = requireNotNull(controller) { "not launched" }.get()

    init {
        AndroidKeyStoreProvider.install()
        DeviceNetworks.use("wifi")
        // The other apps on the phone: two the user installed, one of the system's without a launcher entry.
        listOf(Triple("org.telegram.messenger", "Telegram", false), Triple("com.android.chrome", "Chrome", false),
            Triple("com.android.systemui", "System UI", true)).forEach { (name, label, system) -> install(name, label, system) }
    }

    private fun install(name: String, label: String, system: Boolean) {
        val info = ApplicationInfo().apply {
            packageName = name
            nonLocalizedLabel = label
            flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
        }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = name; applicationInfo = info })
        if (!system) {
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(name)
            shadowOf(app.packageManager).addResolveInfoForIntent(launcher, ResolveInfo().apply {
                activityInfo = ActivityInfo().apply { packageName = name; this.name = "$name.Main"; applicationInfo = info }
            })
        }
    }

    /** Runs a script of steps, one a line; '#' starts a comment. */
    fun run(script: String) {
        script.lineSequence().map { it.substringBefore('#').trim() }.filter { it.isNotEmpty() }.forEach { line ->
            out("> $line")
            try {
                step(line)
            } catch (error: Throwable) {
                out("! ${line.substringBefore(' ')} failed: ${error.message ?: error.javaClass.simpleName}")
            }
        }
    }

    fun step(line: String) {
        val words = line.split(' ', limit = 3)
        when (words[0]) {
            "put" -> put(words[1], File(words[2]))
            "launch" -> launch()
            "tap" -> tap(line.removePrefix("tap ").trim())
            "type" -> type(words[1], words.getOrElse(2) { "" }.replace("{mail}", server.mail.lastOrNull()?.second.orEmpty()))
            "back" -> activity.onBackPressed()
            "wait" -> pause(words[1].toLong())
            "screen" -> out(screen())
            "network" -> DeviceNetworks.use(words[1])
            "node" -> Regex("node (.+) (up|down)").matchEntire(line)?.destructured?.let { (name, state) -> server.node(name, state == "up") }
                ?: throw IllegalArgumentException("node <name> <up|down>")
            "shot" -> shot(words[1])
            else -> throw IllegalArgumentException("unknown step '${words[0]}'")
        }
        settle()
    }

    fun put(path: String, source: File) {
        check(controller == null) { "put comes before launch" }
        val target = File(app.dataDir, path)
        target.parentFile?.mkdirs()
        source.copyTo(target, overwrite = true)
    }

    fun launch() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(Intent.ACTION_MAIN).setClassName(app, MainActivity::class.java.name)
        controller = Robolectric.buildActivity(MainActivity::class.java, launcher).setup()
    }

    /** Moves the clock on by [millis]; background work gets real time too, at most three seconds a wait. */
    fun pause(millis: Long) {
        var left = millis
        val real = minOf(millis, 3000L).toDouble() / millis
        while (left > 0) {
            val slice = minOf(left, 50L)
            Thread.sleep(maxOf(1L, (slice * real).toLong()))
            ShadowLooper.idleMainLooper(slice, java.util.concurrent.TimeUnit.MILLISECONDS)
            deliver()
            left -= slice
        }
    }

    private fun settle() {
        // Idling runs only main-looper work that is already due and does not move the clock, so a
        // delayed post waits for pause; on a phone it would run as time passes.
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idle()
            deliver()
        }
    }

    // What the system does with the intents the app sends: services of the app are started,
    // the VPN consent screen answers as a user who allows it, and anything else is noted.
    private fun deliver() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            if (intent.component?.className != JituVpnService::class.java.name) {
                outside += "service $intent"
                continue
            }
            val running = service ?: Robolectric.buildService(JituVpnService::class.java, intent).create().also { service = it }
            running.withIntent(intent).startCommand(0, ++startId)
        }
        service?.let { running ->
            if (shadowOf(running.get()).isStoppedBySelf) {
                running.destroy()
                service = null
            }
        }
        val activity = controller?.get() ?: return
        while (true) {
            val forResult = shadowOf(activity).nextStartedActivityForResult ?: break
            if (forResult.requestCode < 0) continue
            answered += forResult.intent
            // The package installer reports a committed session back through the app's PendingIntent.
            if (forResult.intent.component?.packageName == app.packageName) {
                outside += "package installer: session committed, status sent to ${forResult.intent.component?.shortClassName}"
                continue
            }
            outside += "${forResult.intent} (request ${forResult.requestCode}, answered OK)"
            // Every request for a result that reaches this line is answered RESULT_OK with no
            // data, whatever activity was asked for; on Android the started activity decides the
            // code and the data.
            shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_OK, null)
        }
        while (true) {
            val started = shadowOf(app).nextStartedActivity ?: break
            if (answered.any { it === started }) continue
            // The user allows this app to install apps when the system's settings page asks, then comes back.
            val allowed = started.action == Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES
            if (allowed) shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
            outside += started.toUri(0) + if (allowed) " (allowed)" else ""
            // The permission is granted at once and no settings page is ever shown; only the
            // activity's pause, stop, restart and resume are run.
            if (allowed) controller?.pause()?.stop()?.restart()?.resume()
        }
    }

    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    fun roots(): List<View> = listOf(activity.window.decorView) + dialogs().map { it.window!!.decorView }

    fun View.name(): String? = if (id == View.NO_ID || id ushr 24 == 0) null else
        runCatching { resources.getResourceEntryName(id) }.getOrNull()

    fun View.shown(): Boolean {
        var view: View? = this
        while (view != null) {
            if (view.visibility != View.VISIBLE) return false
            view = view.parent as? View
        }
        return true
    }

    private fun View.label() = ((this as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() })
        ?: contentDescription?.toString()?.takeIf { it.isNotBlank() }
        ?: (this as? EditText)?.hint?.toString()?.takeIf { it.isNotBlank() }
        ?: ((this as? ImageView)?.drawable as? BitmapDrawable)?.bitmap?.let { "image ${it.width}x${it.height}" }

    fun all(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { all(root.getChildAt(it)) } else emptyList()

    /** Finds a shown view by resource id name, tag, then text or content description; `key@n` takes the n-th. */
    fun find(target: String): View {
        val numbered = Regex("(.*)@(\\d+)").matchEntire(target)
        val key = numbered?.groupValues?.get(1) ?: target
        val nth = (numbered?.groupValues?.get(2)?.toInt() ?: 1) - 1
        val views = roots().reversed().flatMap(::all).filter { it.shown() }
        val labelled = views.filter { it.label() == key }.ifEmpty { views.filter { it.label()?.contains(key) == true } }
        return listOf(views.filter { it.name() == key }, views.filter { it.tag == key }, labelled.filter { it.isClickable }, labelled)
            .firstOrNull { it.isNotEmpty() }?.getOrNull(nth) ?: throw NoSuchElementException("no view '$target'")
    }

    private fun popup(): PopupMenu? = ShadowPopupMenu.getLatestPopupMenu()?.takeIf { shadowOf(it).isShowing }

    fun tap(key: String) {
        popup()?.let { menu ->
            val item = (0 until menu.menu.size()).map(menu.menu::getItem).firstOrNull { it.title.toString() == key }
            if (item != null) {
                menu.dismiss()
                shadowOf(menu).onMenuItemClickListener.onMenuItemClick(item)
                return
            }
        }
        val view = find(key)
        val list = view.parent as? AdapterView<*>
        if (list != null) {
            val position = list.getPositionForView(view)
            list.performItemClick(view, position, list.getItemIdAtPosition(position))
            return
        }
        // A row of a list, a checkbox or a label inside a clickable parent is tapped through its nearest clickable ancestor.
        var target: View? = view
        while (target != null && !target.isClickable) target = target.parent as? View
        requireNotNull(target) { "'$key' is not clickable" }
        require(target.isEnabled) { "'$key' is disabled" }
        target.performClick()
    }

    fun type(key: String, text: String) {
        (find(key) as? EditText ?: throw IllegalArgumentException("'$key' is not a text field")).setText(text)
    }

    /** The page as text: each shown view with its id or tag, class and text; dialogs, toast and outside intents. */
    fun screen(): String = buildString {
        appendLine("== screen")
        all(activity.window.decorView).filter { it.shown() }.forEach { appendView(it) }
        dialogs().forEach { dialog ->
            appendLine("== dialog")
            val alert = dialog as? AlertDialog
            val shadow = alert?.let { shadowOf(it) }
            shadow?.title?.let { appendLine("title: $it") }
            shadow?.message?.let { appendLine("message: $it") }
            // Buttons, list items and fields; the title and message are above.
            all(dialog.window!!.decorView).filter { it.shown() && (it is Button || it is EditText || it is ImageView || it.parent is ListView) }
                .forEach { appendView(it) }
        }
        popup()?.menu?.let { menu ->
            appendLine("== menu")
            (0 until menu.size()).map(menu::getItem).forEach { appendLine("- ${it.title}${if (it.isCheckable) if (it.isChecked) " [x]" else " [ ]" else ""}") }
        }
        ShadowToast.getTextOfLatestToast()?.let { appendLine("== toast: $it") }
        server.mail.drop(mailRead).forEach { (to, code) -> appendLine("== mail to $to: 验证码 $code") }
        mailRead = server.mail.size
        outside.forEach { appendLine("== intent: $it") }
        outside.clear()
    }

    private fun StringBuilder.appendView(view: View) {
        val key = view.name() ?: view.tag as? String
        val text = view.label()
        if (key == null && text == null) return
        val state = (view as? Checkable)?.let { if (it.isChecked) " [x]" else " [ ]" }.orEmpty()
        val error = (view as? TextView)?.error?.let { " (error: $it)" }.orEmpty()
        appendLine("${key ?: "-"} ${view.javaClass.simpleName}${state}${text?.let { ": " + it.replace('\n', ' ') } ?: ""}$error")
    }

    fun shot(name: String) {
        val root = activity.window.decorView
        val size = app.resources.displayMetrics
        root.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, size.widthPixels, size.heightPixels)
        val bitmap = Bitmap.createBitmap(size.widthPixels, size.heightPixels, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/phone/$name.png").also { it.parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        out("shot ${file.path}")
    }

    /** Switches the phone off: the system revokes a running VPN first, as it does at shutdown. */
    fun close() {
        service?.let {
            it.get().onRevoke()
            pause(1500)
        }
        service?.destroy()
        controller?.pause()?.stop()?.destroy()
        server.stop()
    }
}

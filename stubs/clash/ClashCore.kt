// Stand-in for the Clash core behind Bridge and LatencyBridge (reached through stubs/clash/bridge.c):
// loads the profile the app wrote with the overrides it set, knows its proxies and groups (refusing a
// rule whose policy names none of them), measures a node by connecting to its server and port, serves
// the health listener the app asks for, and takes the TUN descriptor, protecting its own sockets
// through the app's TunInterface; for a flow the device routes into the tunnel it answers the app's
// tun-origin proof with the chain that carries it.
package stubs.clash

import com.github.kr328.clash.core.bridge.ClashException
import com.github.kr328.clash.core.bridge.TunInterface
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.UUID
import kotlin.concurrent.thread
import kotlinx.coroutines.CompletableDeferred
import org.json.JSONArray
import org.json.JSONObject
import stubs.device.DeviceVpnBuilder

object ClashCore {
    class Proxy(val name: String, val server: String, val port: Int)
    class Group(val name: String, val proxies: List<String>, var selected: String)

    private val overrides = mutableMapOf<Int, JSONObject>()
    private var proxies = emptyMap<String, Proxy>()
    private var groups = emptyMap<String, Group>()
    private var listener: ServerSocket? = null
    private val jobs = mutableMapOf<Long, String>()
    private val cancelled = mutableSetOf<Long>()

    /** The running tunnel: the descriptor the core owns and the app's callbacks. */
    @Volatile var tun: Pair<Int, TunInterface>? = null
        private set
    @Volatile var stack = ""
        private set

    @JvmStatic external fun dial(host: String, port: Int, timeout: Int, tun: Any?): FileDescriptor?
    @JvmStatic external fun closeFd(fd: Int)

    // The real core keeps its caches in home; the stand-in keeps everything in memory.
    @JvmStatic fun init(home: String, version: String, sdk: Int) = Unit

    @JvmStatic @Synchronized fun reset() {
        listener?.close()
        listener = null
        proxies = emptyMap()
        groups = emptyMap()
    }

    @JvmStatic @Synchronized fun writeOverride(slot: Int, content: String) { overrides[slot] = JSONObject(content) }

    @JvmStatic @Synchronized fun clearOverride(slot: Int) { overrides.remove(slot) }

    /** Reads `config.yaml` from the profile directory off the caller's thread, then settles [completable]. */
    /** How many profiles the app has had the core load. */
    @Volatile var loads = 0
        private set

    @JvmStatic fun load(completable: Any, path: String) {
        @Suppress("UNCHECKED_CAST") val done = completable as CompletableDeferred<Unit>
        loads++
        thread(name = "clash-load") {
            try {
                synchronized(this) { apply(File(path, "config.yaml").readText()) }
                done.complete(Unit)
            } catch (error: Exception) {
                done.completeExceptionally(ClashException(error.message ?: "LOAD_FAILED"))
            }
        }
    }

    private fun apply(yaml: String) {
        val items = sections(yaml)
        val loaded = items["proxies"].orEmpty().map { Proxy(it.getValue("name"), it.getValue("server"), it.getValue("port").toInt()) }
        if (loaded.isEmpty()) throw IllegalArgumentException("PROFILE_HAS_NO_PROXIES")
        val override = overrides.values.fold(JSONObject()) { all, one -> one.keys().forEach { all.put(it, one.get(it)) }; all }
        // An override that empties the proxy groups leaves only the proxies, as in a probe-only load.
        val declared = if (override.optJSONArray("proxy-groups")?.length() == 0) emptyList()
        else items["proxy-groups"].orEmpty().map { item ->
            val members = JSONArray(item.getValue("proxies")).let { a -> (0 until a.length()).map(a::getString) }
            Group(item.getValue("name"), members, members.first())
        }
        // The override's rules replace the profile's; each rule's policy must name a proxy, a group or DIRECT/REJECT.
        val rules = override.optJSONArray("rules")?.let { list -> (0 until list.length()).map(list::getString) }
            ?: yaml.substringAfter("\nrules:\n", "").lineSequence().takeWhile { it.startsWith(" ") }.map { it.trim().removePrefix("- ") }.toList()
        val policies = loaded.map { it.name } + declared.map { it.name } + listOf("GLOBAL", "DIRECT", "REJECT")
        rules.map { rule -> rule.split(",").let { if (it[0] == "MATCH") it[1] else it[2] } }.firstOrNull { it !in policies }
            ?.let { throw IllegalArgumentException("proxy [$it] not found") }
        proxies = loaded.associateBy { it.name }
        groups = (declared + Group("GLOBAL", loaded.map { it.name }, loaded.first().name)).associateBy { it.name }
        listener?.close()
        listener = override.optJSONArray("listeners")?.optJSONObject(0)?.let(::listen)
    }

    // The YAML the panel serves: top-level lists of `- key: value` items.
    private fun sections(yaml: String): Map<String, List<Map<String, String>>> {
        val result = linkedMapOf<String, MutableList<MutableMap<String, String>>>()
        var section: MutableList<MutableMap<String, String>>? = null
        yaml.lineSequence().forEach { line ->
            when {
                line.isBlank() -> Unit
                !line.startsWith(" ") -> section = if (line.endsWith(":")) mutableListOf<MutableMap<String, String>>().also { result[line.dropLast(1)] = it } else null
                line.trimStart().startsWith("- ") && ':' in line -> section?.add(mutableMapOf(field(line.trimStart().drop(2))))
                ':' in line -> section?.lastOrNull()?.plusAssign(field(line.trim()))
            }
        }
        return result
    }

    private fun field(text: String): Pair<String, String> {
        val value = text.substringAfter(':').trim()
        return text.substringBefore(':') to if (value.startsWith('"')) JSONArray("[$value]").getString(0) else value
    }

    @JvmStatic @Synchronized fun patchSelector(selector: String, name: String): Boolean {
        val group = groups[selector] ?: return false
        if (name !in group.proxies) return false
        group.selected = name
        return true
    }

    @JvmStatic @Synchronized fun queryGroupNames(excludeNotSelectable: Boolean): String =
        JSONArray(groups.keys.filter { it != "GLOBAL" }).toString()

    /** The node traffic leaves through: the GLOBAL choice in global mode, else the first group's. */
    @Synchronized fun selected(): Proxy? = route()?.second

    @Synchronized private fun route(): Pair<Group, Proxy>? {
        val global = overrides.values.any { it.optString("mode") == "global" }
        val group = if (global) groups["GLOBAL"] else groups.values.firstOrNull { it.name != "GLOBAL" } ?: groups["GLOBAL"]
        return group?.let { chosen -> proxies[chosen.selected]?.let { chosen to it } }
    }

    /** Whether this core answers the tun-origin proof; an older core answers none. */
    @Volatile var tunProofs = true
    /** How many proofs the core has given. */
    @Volatile var proofs = 0
        private set

    /** The tun-origin proof for one flow of the tunnel: its origin and the chain of the node and group carrying it. */
    @JvmStatic fun tunProof(request: String, selectedNode: String): String? {
        if (!tunProofs) return null
        val asked = JSONObject(request)
        val origin = listOf("sourceIP", "sourcePort", "destinationIP", "destinationPort")
        val flow = listOf(InetAddress.getByName(asked.getString("sourceIP")), asked.getInt("sourcePort"),
            InetAddress.getByName(asked.getString("destinationIP")), asked.getInt("destinationPort"))
        if (tun == null || flow !in DeviceVpnBuilder.flows()) throw NoSuchElementException("FLOW_NOT_FOUND")
        val (group, proxy) = route() ?: throw IllegalStateException("NO_ROUTE")
        proofs++
        return JSONObject().put("schema", 1).put("protocol", "jitu-tun-origin-v1").put("nonce", asked.getString("nonce"))
            .put("type", "Tun").put("id", UUID.randomUUID().toString()).put("host", "")
            .put("origin", origin.fold(JSONObject().put("schema", 1).put("network", "tcp")) { json, key -> json.put(key, asked.get(key)) })
            .put("chains", JSONArray().put(proxy.name).put(group.name)).toString()
    }

    @JvmStatic fun startTun(fd: Int, stack: String, gateway: String, portal: String, dns: String, callback: Any) {
        this.stack = stack
        tun = fd to callback as TunInterface
        // The core's first flow: a protected connection to the node the tunnel runs through.
        selected()?.let { node -> dial(node.server, node.port, 3000, callback)?.let { FileInputStream(it).close() } }
    }

    @JvmStatic fun stopTun() {
        tun?.let { closeFd(it.first) }
        tun = null
    }

    @JvmStatic @Synchronized fun prepare(id: Long, node: String, timeout: Int): String {
        if (node !in proxies) return JSONObject().put("state", "unknown").toString()
        jobs[id] = node
        return JSONObject().put("state", "prepared").toString()
    }

    /** Connects to the node's server and port; the time it takes is the node's latency. */
    @JvmStatic fun run(id: Long): String {
        val node = synchronized(this) { jobs.remove(id)?.let(proxies::get) } ?: return JSONObject().put("state", "unknown").toString()
        val started = System.nanoTime()
        val socket = dial(node.server, node.port, 5000, tun?.second)
        val millis = ((System.nanoTime() - started + 999_999) / 1_000_000).toInt()
        socket?.let { FileInputStream(it).close() }
        val state = when {
            synchronized(this) { cancelled.remove(id) } -> "cancelled"
            socket == null -> "failed"
            else -> "measured"
        }
        return JSONObject().put("state", state).put("millis", if (state == "measured") millis else 0).toString()
    }

    @JvmStatic @Synchronized fun cancel(id: Long) { if (jobs.remove(id) != null) cancelled += id }

    // The health listener: SOCKS5 with a user name and password, sending each connection through its proxy.
    private fun listen(spec: JSONObject): ServerSocket {
        val user = spec.getJSONArray("users").getJSONObject(0)
        val server = ServerSocket(spec.getString("port").toInt(), 8, InetAddress.getByName(spec.getString("listen")))
        thread(isDaemon = true, name = "clash-health") {
            while (!server.isClosed) {
                val client = runCatching { server.accept() }.getOrNull() ?: break
                thread(isDaemon = true) { runCatching { client.use { socks(it, user, spec.getString("proxy")) } } }
            }
        }
        return server
    }

    private fun socks(client: Socket, user: JSONObject, proxy: String) {
        val input = client.getInputStream()
        val output = client.getOutputStream()
        val methods = Socks.read(input, 2).let { Socks.read(input, it[1].toInt()) }
        if (2.toByte() !in methods) return output.write(byteArrayOf(5, 0xff.toByte()))
        output.write(byteArrayOf(5, 2))
        Socks.read(input, 1)
        val name = String(Socks.read(input, Socks.read(input, 1)[0].toInt() and 255))
        val password = String(Socks.read(input, Socks.read(input, 1)[0].toInt() and 255))
        val allowed = name == user.getString("username") && password == user.getString("password")
        output.write(byteArrayOf(1, if (allowed) 0 else 1))
        if (!allowed) return
        val (host, port) = Socks.target(input)
        val node = synchronized(this) { proxies[proxy] } ?: return output.write(Socks.reply(4))
        val upstream = dial(node.server, node.port, 5000, tun?.second) ?: return output.write(Socks.reply(5))
        FileInputStream(upstream).use { nodeIn ->
            val nodeOut = FileOutputStream(upstream)
            if (!Socks.connect(nodeIn, nodeOut, host, port)) return output.write(Socks.reply(5))
            output.write(Socks.reply(0))
            Socks.relay(input, output, nodeIn, nodeOut)
        }
    }
}

/** The SOCKS5 exchanges both the core and the node stand-ins speak. */
object Socks {
    fun read(input: InputStream, count: Int): ByteArray {
        val bytes = ByteArray(count)
        var offset = 0
        while (offset < count) {
            val read = input.read(bytes, offset, count - offset)
            if (read < 0) throw java.io.EOFException()
            offset += read
        }
        return bytes
    }

    /** Reads a CONNECT request and returns its host and port. */
    fun target(input: InputStream): Pair<String, Int> {
        val head = read(input, 4)
        require(head[0].toInt() == 5 && head[1].toInt() == 1)
        val host = when (head[3].toInt()) {
            1 -> InetAddress.getByAddress(read(input, 4)).hostAddress
            3 -> String(read(input, read(input, 1)[0].toInt() and 255), Charsets.US_ASCII)
            4 -> InetAddress.getByAddress(read(input, 16)).hostAddress
            else -> throw IllegalArgumentException("address type")
        }
        val port = read(input, 2).let { (it[0].toInt() and 255) shl 8 or (it[1].toInt() and 255) }
        return host to port
    }

    fun reply(code: Int) = byteArrayOf(5, code.toByte(), 0, 1, 0, 0, 0, 0, 0, 0)

    /** Asks a SOCKS5 proxy without authentication to connect to host:port. */
    fun connect(input: InputStream, output: OutputStream, host: String, port: Int): Boolean {
        output.write(byteArrayOf(5, 1, 0))
        if (!read(input, 2).contentEquals(byteArrayOf(5, 0))) return false
        val name = host.toByteArray(Charsets.US_ASCII)
        output.write(byteArrayOf(5, 1, 0, 3, name.size.toByte()) + name + byteArrayOf((port shr 8).toByte(), port.toByte()))
        val head = read(input, 4)
        read(input, when (head[3].toInt()) { 1 -> 4; 4 -> 16; else -> read(input, 1)[0].toInt() and 255 } + 2)
        return head[1].toInt() == 0
    }

    /** Copies both ways until either side closes. */
    fun relay(clientIn: InputStream, clientOut: OutputStream, upIn: InputStream, upOut: OutputStream) {
        thread(isDaemon = true) { runCatching { upIn.copyTo(clientOut) } }
        runCatching { clientIn.copyTo(upOut) }
    }
}

// Stand-in for the panel API (`/api/v1/...`), the downloads host and the website hosts: an HTTPS
// server on this machine, keeping users, plans, orders, tickets, notices, nodes and config in memory,
// seeded from a JSON file. Host names reach it through the run's hosts file; its certificate is in
// the trust store the build makes. Payment is a billing service: checkout gives a payment URL and
// the order stays unpaid. Heartbeats get the repair commands the seed asks for, and their receipts answered.
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.jar.JarFile
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps every account, order, ticket and code only in memory for the life of the instance, so what
 * a run registers or buys is gone once the process ends. Each request is handled under the
 * instance's own lock, so requests run one at a time.
 */
class PanelServer(seed: JSONObject, keyStore: File = File("target/stubs-server.p12")) {
    private val random = SecureRandom()
    private val users = seed.optJSONArray("users").objects().toMutableList()
    private val plans = seed.optJSONArray("plans").objects()
    private val coupons = seed.optJSONArray("coupons").objects()
    private val methods = seed.optJSONArray("payment_methods").objects()
    private val notices = seed.optJSONArray("notices").objects()
    private val nodes = seed.optJSONArray("nodes").objects()
    private val traffic = seed.optJSONArray("traffic").objects()
    private val config = seed.optJSONObject("config")
    private val commands = seed.optJSONArray("commands").objects().toMutableList()
    private val repairsWanted = seed.optJSONArray("repairs").objects().toMutableList()
    private val images = seed.optJSONArray("support_images").strings().map { Base64.getDecoder().decode(it) }
        .associateBy { sha256(it) }
    private val releases = seed.optJSONObject("releases")
    private val orders = mutableListOf<JSONObject>()
    private val tickets = mutableListOf<JSONObject>()
    private val codes = mutableMapOf<Pair<String, String>, String>()

    /** Every code mailed, newest last: what the user finds in the mailbox. */
    val mail = mutableListOf<Pair<String, String>>()
    /** Each heartbeat the app sent. */
    val heartbeats = mutableListOf<JSONObject>()
    /** Repair commands sent, by id, and the receipts the app sent for them, in order. */
    val repairs = mutableMapOf<String, JSONObject>()
    val receipts = mutableListOf<JSONObject>()

    // One TLS identity, the build's certificate for every host in stubs/server/hosts.
    private val tls = SSLContext.getInstance("TLS").apply {
        val password = "changeit".toCharArray()
        val keys = KeyStore.getInstance("PKCS12").apply { keyStore.inputStream().use { load(it, password) } }
        init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password) }.keyManagers, null, random)
    }

    private val server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0).apply {
        httpsConfigurator = HttpsConfigurator(tls)
        createContext("/") { exchange -> synchronized(this@PanelServer) { handle(exchange) } }
        executor = java.util.concurrent.Executors.newFixedThreadPool(4)
        start()
    }

    // The nodes that are up answer on their ports.
    private val nodeProxies = nodes.filter { it.optBoolean("up", true) }.associate { it.optString("name") to NodeProxy(it.getInt("port")) }
        .toMutableMap()

    // The health target stands in for the web at the test host of the run's own network namespace (stubs/netns),
    // not loopback, which the app's tun-origin proof refuses; the run's hosts file (stubs/server/hosts and
    // this line) points there.
    private val healthTarget = NetworkInterface.networkInterfaces().toList().filter { it.isUp && !it.isLoopback }
        .flatMap { it.inetAddresses.toList() }.first { it is Inet4Address }.let { address ->
            File("target/hosts").writeText(File("stubs/server/hosts").readText() + "${address.hostAddress} www.cloudflare.com\n")
            HealthTarget(tls, address)
        }

    /** Starts or stops the named node's proxy, as that node's server comes up or goes down. */
    @Synchronized
    fun node(name: String, up: Boolean) {
        val port = nodes.first { it.optString("name") == name }.getInt("port")
        nodeProxies.remove(name)?.stop()
        if (up) nodeProxies[name] = NodeProxy(port)
    }

    fun stop() {
        server.stop(0)
        nodeProxies.values.forEach(NodeProxy::stop)
        healthTarget.stop()
    }

    private class Reply(val status: Int, val body: ByteArray, val type: String = "application/json")

    private fun ok(data: Any?) = json(200, JSONObject().put("data", data ?: JSONObject.NULL))
    private fun json(status: Int, body: JSONObject) = Reply(status, body.toString().toByteArray())
    private fun fail(status: Int, code: String) = json(status, JSONObject().put("error_code", code).put("message", code))

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val host = exchange.requestHeaders.getFirst("Host").orEmpty().substringBefore(':').lowercase()
            val path = exchange.requestURI.rawPath
            val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = if (text.isBlank()) JSONObject() else JSONObject(text)
            when {
                host == "downloads.example" -> download(path)
                path.startsWith("/api/v1/") && host !in WEBSITES -> api(exchange, path.removePrefix("/api/v1/"), query, body)
                else -> website(host, path)
            }
        } catch (error: Exception) {
            fail(500, "SERVER_ERROR")
        }
        exchange.responseHeaders.add("Content-Type", reply.type)
        val head = exchange.requestMethod == "HEAD"
        exchange.sendResponseHeaders(reply.status, if (head) -1 else if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        if (!head) exchange.responseBody.use { it.write(reply.body) }
        exchange.close()
    }

    private fun user(exchange: HttpExchange): JSONObject? {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim() ?: return null
        return users.firstOrNull { it.optString("token") == token && token.isNotEmpty() }
    }

    private fun api(exchange: HttpExchange, path: String, query: Map<String, String>, body: JSONObject): Reply {
        when (path) {
            "passport/comm/sendEmailVerify" -> {
                val email = body.optString("email")
                val purpose = body.optString("purpose")
                val known = users.any { it.optString("email") == email }
                if (purpose == "register" && known || purpose == "reset" && !known) return fail(400, "EMAIL_PURPOSE_MISMATCH")
                // The six-digit code, from 100000 to 999999, is never emailed. It is kept in codes
                // for useCode and appended to mail, and a newer request for the same email and
                // purpose replaces the older code.
                val code = (random.nextInt(900000) + 100000).toString()
                codes[email to purpose] = code
                mail += email to code
                return json(200, JSONObject().put("data", true).put("dispatch_status", "accepted").put("cooldown_seconds", 60))
            }
            "passport/auth/login" -> {
                val account = users.firstOrNull { it.optString("email") == body.optString("email") }
                if (account == null || account.optString("password") != body.optString("password")) return fail(400, "AUTH_INVALID_CREDENTIALS")
                return ok(JSONObject().put("auth_data", issueToken(account)))
            }
            "passport/auth/register" -> {
                val email = body.optString("email")
                if (users.any { it.optString("email") == email }) return fail(400, "EMAIL_EXISTS")
                if (!useCode(email, "register", body.optString("email_code"))) return fail(400, "EMAIL_CODE_INVALID")
                val invite = body.optString("invite_code")
                val inviter = users.firstOrNull { invite.isNotEmpty() && it.optString("invite_code") == invite }
                if (invite.isNotEmpty() && inviter == null) return fail(400, "MARKETING_INVITE_UNKNOWN")
                val account = JSONObject().put("email", email).put("password", body.optString("password"))
                    .put("balance", 0).put("commission_balance", 0).put("plan_id", 0).put("expired_at", 0)
                    .put("subscription", JSONObject().put("state", "inactive"))
                    .put("invited_by", inviter?.optString("email") ?: JSONObject.NULL)
                users += account
                return ok(JSONObject().put("auth_data", issueToken(account)))
            }
            "passport/auth/forget" -> {
                val account = users.firstOrNull { it.optString("email") == body.optString("email") } ?: return fail(400, "EMAIL_CODE_INVALID")
                if (!useCode(account.optString("email"), "reset", body.optString("email_code"))) return fail(400, "EMAIL_CODE_INVALID")
                account.put("password", body.optString("password")).remove("token")
                return ok(true)
            }
            "client/subscribe" -> {
                val account = users.firstOrNull { it.optString("token") == query["token"] && query["token"].orEmpty().isNotEmpty() }
                    ?: return fail(403, "TOKEN_INVALID")
                if (account.optJSONObject("subscription")?.optString("state") != "active") return fail(403, "SUBSCRIPTION_INACTIVE")
                return Reply(200, profile().toByteArray(), "text/yaml")
            }
            "client/config" -> {
                val data = config ?: return fail(404, "NOT_FOUND")
                val etag = "\"config-${data.optLong("config_version")}\""
                if (exchange.requestHeaders.getFirst("If-None-Match") == etag) return Reply(304, ByteArray(0))
                exchange.responseHeaders.add("ETag", etag)
                return ok(data)
            }
        }
        if (path.startsWith("public/support-image/")) {
            val image = images[path.substringAfterLast('/').substringBefore('.')] ?: return fail(404, "NOT_FOUND")
            return Reply(200, image, "image/png")
        }
        val account = user(exchange) ?: return fail(401, "AUTH_REQUIRED")
        return when (path) {
            "user/info" -> ok(JSONObject(account.toString()).apply { remove("password"); remove("token") })
            "user/update" -> {
                listOf("remind_expire", "remind_traffic").filter(body::has).forEach { account.put(it, body.getInt(it)) }
                ok(true)
            }
            "user/changePassword" -> {
                if (account.optString("password") != body.optString("old_password")) return fail(400, "PASSWORD_INVALID")
                account.put("password", body.optString("new_password")).remove("token")
                ok(true)
            }
            "user/notice/fetch" -> ok(JSONArray(notices))
            "user/stat/getTrafficLog" -> ok(JSONArray(traffic))
            "user/center/benefits" -> ok(JSONObject().put("enabled", account.has("invite_code"))
                .put("invite", JSONObject().put("code", account.optString("invite_code")))
                .put("totals", JSONObject().put("invited", users.count { it.optString("invited_by") == account.optString("email") })))
            "user/plan/fetch" -> query["id"]?.let { id -> plans.firstOrNull { it.optString("id") == id }?.let(::ok) ?: fail(404, "PLAN_NOT_FOUND") }
                ?: ok(JSONArray(plans))
            "user/order/save" -> order(account, body)
            "user/order/fetch" -> ok(JSONArray(orders.filter { it.optString("email") == account.optString("email") }.map(::publicOrder)))
            "user/order/detail" -> ownOrder(account, query["trade_no"])?.let { ok(publicOrder(it)) } ?: fail(404, "ORDER_NOT_FOUND")
            "user/order/getPaymentMethod" -> ok(JSONArray(methods.map { JSONObject().put("id", it.opt("id")).put("name", it.optString("name")) }))
            "user/order/checkout" -> {
                val order = ownOrder(account, body.optString("trade_no")) ?: return fail(404, "ORDER_NOT_FOUND")
                if (order.optInt("status") != 0) return fail(400, "ORDER_NOT_PENDING")
                val method = methods.firstOrNull { it.optString("id") == body.optString("payment_id") } ?: return fail(400, "PAYMENT_METHOD_INVALID")
                ok(JSONObject().put("type", "url").put("url", method.optString("url") + order.optString("trade_no")))
            }
            "user/order/cancel" -> {
                val order = ownOrder(account, body.optString("trade_no")) ?: return fail(404, "ORDER_NOT_FOUND")
                if (order.optInt("status") != 0) return fail(400, "ORDER_NOT_PENDING")
                order.put("status", 2)
                ok(true)
            }
            "user/ticket/fetch" -> query["id"]?.let { id -> ownTicket(account, id.toLongOrNull())?.let(::ok) ?: fail(404, "TICKET_NOT_FOUND") }
                ?: ok(JSONArray(tickets.filter { it.optString("email") == account.optString("email") }.map { JSONObject(it.toString()).apply { remove("message") } }))
            "user/ticket/save" -> {
                if (body.optString("subject").isBlank() || body.optString("message").isBlank()) return fail(400, "TICKET_INVALID")
                tickets += JSONObject().put("id", tickets.size + 1L).put("email", account.optString("email"))
                    .put("subject", body.optString("subject")).put("level", body.optInt("level")).put("status", 0)
                    .put("created_at", now()).put("message", JSONArray().put(message(body.optString("message"))))
                ok(true)
            }
            "user/ticket/reply" -> {
                val ticket = ownTicket(account, body.optLong("id")) ?: return fail(404, "TICKET_NOT_FOUND")
                if (ticket.optInt("status") != 0) return fail(400, "TICKET_CLOSED")
                ticket.getJSONArray("message").put(message(body.optString("message")))
                ok(true)
            }
            "user/ticket/close" -> {
                val ticket = ownTicket(account, body.optLong("id")) ?: return fail(404, "TICKET_NOT_FOUND")
                ticket.put("status", 1)
                ok(true)
            }
            "client/heartbeat" -> {
                heartbeats += body
                val acked = body.optJSONArray("acked_command_ids").strings().toSet()
                val pending = commands.filter { it.optString("id") !in acked }.toMutableList()
                // A repair the seed asks for goes to the first heartbeat that reports a repair scope.
                body.optJSONObject("repair_capabilities")?.let { scope ->
                    repairsWanted.forEach { pending += repair(scope, it) }
                    repairsWanted.clear()
                }
                val answered = body.optJSONArray("repair_receipts").objects().filter { repairs.containsKey(it.optString("command_id")) }
                receipts += answered
                ok(JSONObject().put("config_version", config?.optLong("config_version") ?: 0).put("commands", JSONArray(pending))
                    .put("repair_receipts", JSONArray(answered.map { JSONObject().put("command_id", it.getString("command_id")).put("phase", it.getString("phase")) })))
            }
            else -> fail(404, "NOT_FOUND")
        }
    }

    // A one-attempt repair command addressed to the device's reported scope, valid for five minutes.
    private fun repair(scope: JSONObject, wanted: JSONObject): JSONObject {
        val id = "cmd_" + hex(12)
        val payload = JSONObject().put("version", 1).put("max_attempts", 1).put("action", wanted.getString("action"))
            .put("config_version", wanted.getLong("config_version")).put("verification_nonce", hex(32))
        listOf("account_epoch", "device_epoch", "connection_epoch").forEach { payload.put(it, scope.getString(it)) }
        return JSONObject().put("id", id).put("type", "repair").put("expires_at", now() + 300).put("payload", payload)
            .also { repairs[id] = it }
    }

    private fun hex(bytes: Int) = ByteArray(bytes).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    private fun issueToken(account: JSONObject) = hex(16).also { account.put("token", it) }

    private fun useCode(email: String, purpose: String, code: String): Boolean =
        code.isNotEmpty() && codes[email to purpose] == code && codes.remove(email to purpose) != null

    private fun message(text: String) = JSONObject().put("message", text).put("is_me", true).put("created_at", now())

    private fun ownOrder(account: JSONObject, trade: String?) =
        orders.firstOrNull { it.optString("trade_no") == trade && it.optString("email") == account.optString("email") }

    private fun ownTicket(account: JSONObject, id: Long?) =
        tickets.firstOrNull { it.optLong("id") == id && it.optString("email") == account.optString("email") }

    // Prices come from the plan's period; a coupon takes its percentage or fixed amount off.
    private fun order(account: JSONObject, body: JSONObject): Reply {
        val plan = plans.firstOrNull { it.optLong("id") == body.optLong("plan_id") } ?: return fail(400, "PLAN_NOT_FOUND")
        val period = body.optString("period")
        val price = plan.optLong(period, -1)
        if (price <= 0) return fail(400, "PERIOD_NOT_AVAILABLE")
        val code = body.optString("coupon_code")
        val coupon = coupons.firstOrNull { it.optString("code") == code }
        if (code.isNotEmpty() && coupon == null) return fail(400, "COUPON_INVALID")
        val discount = coupon?.let { minOf(price, it.optLong("amount", 0) + price * it.optLong("percent", 0) / 100) } ?: 0L
        if (orders.any { it.optString("email") == account.optString("email") && it.optInt("status") == 0 }) return fail(400, "ORDER_PENDING_EXISTS")
        val trade = "T" + (System.currentTimeMillis() % 100000000) + orders.size
        orders += JSONObject().put("trade_no", trade).put("email", account.optString("email")).put("plan_id", plan.optLong("id"))
            .put("period", period).put("status", 0).put("created_at", now())
            .put("subtotal_amount", price).put("discount_amount", discount).put("total_amount", price - discount)
            .put("balance_amount", 0).put("offset_amount", 0).put("refunded_amount", 0)
        return ok(trade)
    }

    private fun publicOrder(order: JSONObject) = JSONObject(order.toString()).apply {
        remove("email")
        put("plan", plans.first { it.optLong("id") == order.optLong("plan_id") })
    }

    /** The account's Clash profile: every node of the seed, one selector group over them. */
    private fun profile() = buildString {
        appendLine("mixed-port: 7890")
        appendLine("mode: rule")
        appendLine("proxies:")
        nodes.forEach { node ->
            appendLine("  - name: ${JSONObject.quote(node.optString("name"))}")
            appendLine("    type: ${node.optString("type", "socks5")}")
            appendLine("    server: ${node.optString("server")}")
            appendLine("    port: ${node.optInt("port")}")
        }
        appendLine("proxy-groups:")
        appendLine("  - name: \"Proxy\"")
        appendLine("    type: select")
        appendLine("    proxies: [${nodes.joinToString(", ") { JSONObject.quote(it.optString("name")) }}]")
        appendLine("rules:")
        appendLine("  - MATCH,Proxy")
    }

    // The catalogue describes the release file as it is, unless the seed names another hash or signer for it.
    private fun download(path: String): Reply {
        val release = releases ?: return fail(404, "NOT_FOUND")
        val apk = File(release.getString("file")).readBytes()
        val name = "/download/jitu-${release.getLong("version_code")}.apk"
        if (path == name) return Reply(200, apk, "application/vnd.android.package-archive")
        if (path != "/download/releases.json") return fail(404, "NOT_FOUND")
        return json(200, JSONObject().put("files", JSONObject().put("android", JSONObject()
            .put("version", release.getString("version")).put("version_code", release.getLong("version_code"))
            .put("bytes", apk.size).put("path", name).put("sha256", release.optString("sha256", sha256(apk)))
            .put("signer_certificate_sha256", release.optString("signer", signer(release.getString("file"))))
            .put("notes", release.optString("notes")))))
    }

    // The certificate that signed the release's entries, as the JAR signature verifies it.
    private fun signer(path: String): String = JarFile(path, true).use { jar ->
        val entry = jar.entries().asSequence().first { !it.isDirectory && !it.name.startsWith("META-INF/") }
        jar.getInputStream(entry).use { it.readBytes() }
        sha256(entry.certificates.first().encoded)
    }

    private fun website(host: String, path: String): Reply = when (path) {
        "/", "/index.html", "/entry.html", "/terms.html", "/privacy.html" ->
            Reply(200, "<!doctype html><html><body><h1>$host</h1><a href=\"/download/\">download</a></body></html>".toByteArray(), "text/html")
        else -> fail(404, "NOT_FOUND")
    }

    private fun now() = System.currentTimeMillis() / 1000

    companion object {
        val WEBSITES = setOf("portal.example", "home-a.example", "home-b.example", "home-c.example", "entry.example")

        fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

        private fun JSONArray?.objects(): List<JSONObject> = this?.let { a -> (0 until a.length()).map(a::getJSONObject) }.orEmpty()
        private fun JSONArray?.strings(): List<String> = this?.let { a -> (0 until a.length()).map(a::getString) }.orEmpty()
    }
}

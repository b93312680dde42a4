/*
 * Shows a captcha inside a locked-down WebView and reports the outcome to a ResultReceiver that
 * the caller supplies. onCreate checks the intent extras, builds the layout and the WebView,
 * schedules a timeout and loads an inline page whose script pulls in the captcha SDK. The page
 * calls back through the JavascriptInterface, GiftCaptchaRules validates the result, and the
 * outcome is then posted to the main thread. Success, bad input, timeout, back press, the cancel
 * button and destruction all end in deliver, whose sent flag makes the first outcome the only one
 * reported.
 */
package com.zenvetix.vpn.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.net.http.SslError
import com.zenvetix.vpn.data.AndroidLanguage
import com.zenvetix.vpn.data.UiText
import org.json.JSONObject
import java.io.ByteArrayInputStream

@SuppressLint("SetJavaScriptEnabled")
class GiftCaptchaActivity : Activity() {
    private var receiver: ResultReceiver? = null
    /**
     * A lowercase 32-hex token from the intent. It ties the page's result to this launch and also
     * serves as the CSP script nonce.
     */
    private var nonce = ""
    /**
     * Set by the first deliver call. After that, later deliver calls and status updates do
     * nothing.
     */
    private var sent = false
    private var web: WebView? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reports failure when the caller's deadline passes. deliver removes it, and because of the
     * sent flag a late run would do nothing anyway.
     */
    private val timeout = Runnable { deliver(null) }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(AndroidLanguage.wrap(base))
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        receiver = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("receiver", ResultReceiver::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("receiver")
        }
        nonce = intent.getStringExtra("nonce").orEmpty()
        val appId = intent.getStringExtra("app_id").orEmpty()
        // deadline is an elapsedRealtime timestamp, so remaining is the milliseconds left, and a
        // missing extra makes it negative. Example: deadline = now + 90000 gives remaining 90000,
        // which is accepted and later used as the timeout delay.
        val remaining = intent.getLongExtra("deadline", 0L) - SystemClock.elapsedRealtime()
        // Any malformed extra, a deadline already passed or more than two minutes away, or a
        // missing receiver finishes at once with a failure result; with no receiver, deliver sends
        // nothing.
        if (!nonce.matches(Regex("[a-f0-9]{32}")) || !appId.matches(Regex("[0-9]{4,32}")) || remaining !in 1L..120_000L || receiver == null) {
            deliver(null)
            return
        }
        // On API 33+ back navigation arrives through this callback instead of onBackPressed, and
        // both report failure.
        if (Build.VERSION.SDK_INT >= 33) @Suppress("ReturnValueIgnored", "DEPRECATION") onBackInvokedDispatcher.registerOnBackInvokedCallback(android.window.OnBackInvokedDispatcher.PRIORITY_DEFAULT) { deliver(null) }
        title = UiText.text("ui_7926aa2f17ad")
        // The data directory suffix must be set before the process creates its first WebView and
        // only once, so the companion flag guards it across activity instances.
        if (Build.VERSION.SDK_INT >= 28 && !storageInitialized) {
            WebView.setDataDirectorySuffix("gift-challenge")
            storageInitialized = true
        }
        val density = resources.displayMetrics.density
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(Color.rgb(19, 19, 28)); setPadding(dp(density, 16), dp(density, 12), dp(density, 16), dp(density, 12)) }
        val status = TextView(this).apply { text = UiText.text("ui_c439f77de130"); textSize = 16f; setTextColor(Color.WHITE); setPadding(0, dp(density, 12), 0, dp(density, 12)); accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_POLITE }
        layout.addView(status)
        // If WebView construction throws, the challenge is reported as failed instead of crashing.
        val value = try {
            WebView(this)
        } catch (_: RuntimeException) {
            deliver(null)
            return
        }
        web = value
        // A transparent background lets the dark layout colour show behind the page.
        value.setBackgroundColor(0)
        value.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = false
            allowFileAccess = false
            allowContentAccess = false
            cacheMode = WebSettings.LOAD_NO_CACHE
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            setSupportMultipleWindows(false)
            javaScriptCanOpenWindowsAutomatically = false
            if (Build.VERSION.SDK_INT >= 26) safeBrowsingEnabled = true
        }
        // Page permission requests such as camera or microphone are always denied, and the empty
        // download listener on the next line drops downloads.
        value.webChromeClient = object : WebChromeClient() { override fun onPermissionRequest(request: PermissionRequest) { request.deny() } }
        value.setDownloadListener { _, _, _, _, _ -> }
        value.webViewClient = object : WebViewClient() {
            @Suppress("OVERRIDE_DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = !GiftCaptchaRules.allowedResource(url)
            // Main-frame navigations are always blocked so the page never leaves the inline HTML;
            // other navigations proceed only to allowed hosts.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = request.isForMainFrame || !GiftCaptchaRules.allowedResource(request.url.toString())
            // Returning null lets the WebView load the request normally. Any other request gets an
            // empty text response, so it completes without touching the network. data: and blob:
            // pass because the CSP permits them for images and fonts.
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? = if (request.url.scheme in listOf("data", "blob") || GiftCaptchaRules.allowedResource(request.url.toString())) null else WebResourceResponse("text/plain", "UTF-8", ByteArrayInputStream(ByteArray(0)))
            // Any TLS error cancels the load rather than proceeding.
            @SuppressLint("WebViewClientOnReceivedSslError") override fun onReceivedSslError(view: WebView, ssl: SslErrorHandler, error: SslError) = ssl.cancel()
        }
        value.addJavascriptInterface(object {
            // JavascriptInterface methods run on a WebView background thread, so this only reads
            // nonce and hands the outcome to handler.
            @JavascriptInterface fun result(text: String) {
                // Oversized payloads and payloads for another nonce are ignored without answering
                if (text.length > 7000) return
                val proof = try {
                    val json = JSONObject(text)
                    if (json.optString("nonce") != nonce) return
                    // Malformed JSON or a proof rejected by the rules becomes null, which delivers
                    // failure.
                    GiftCaptchaRules.proof(json)
                } catch (_: Exception) {
                    null
                }
                // Posting to the main looper keeps deliver on one thread with the timeout, back
                // and button paths, so the sent check cannot race.
                handler.post { deliver(proof) }
            }
            @JavascriptInterface fun status(value: String) {
                // Ignored once a result is sent. "ready" selects one status text and any other
                // value selects another.
                handler.post { if (!sent) { status.text = if (value == "ready") UiText.text("ui_884f45c55c93") else UiText.text("ui_692361e8fc16") } }
            }
        }, "JituChallenge")
        // Full width with height 0 and weight 1, so the WebView fills the space between the status
        // text and the button.
        layout.addView(value, LinearLayout.LayoutParams(-1, 0, 1f))
        layout.addView(Button(this).apply { text = UiText.text("ui_11228b61c529"); minHeight = dp(density, 48); setOnClickListener { deliver(null) } }, LinearLayout.LayoutParams(-1, -2))
        setContentView(layout)
        // The timeout starts only after the UI is built; remaining is at most 120000 ms here.
        handler.postDelayed(timeout, remaining)
        // The done guard makes the page send at most one result and stamps this nonce onto it. SDK
        // load or construction errors go through status. JSONObject.quote embeds the nonce, SDK
        // URL and appId as JS string literals.
        val script = """
            (()=>{let done=false;const send=r=>{if(done)return;done=true;r.nonce=${JSONObject.quote(nonce)};JituChallenge.result(JSON.stringify(r));};
            const sdk=document.createElement('script');sdk.src=${JSONObject.quote(GiftCaptchaRules.SDK)};
            sdk.onerror=()=>JituChallenge.status('error');sdk.onload=()=>{try{new TencentCaptcha(${JSONObject.quote(appId)},send,{userLanguage:'zh-cn',ready:()=>JituChallenge.status('ready')}).show();}catch{JituChallenge.status('error');}};document.head.appendChild(sdk);})();
        """.trimIndent()
        // The CSP admits only the inline script carrying this nonce, plus resources from the four
        // captcha host families that mirror GiftCaptchaRules.hosts. It also allows eval and inline
        // styles and blocks everything else.
        val html = "<!doctype html><html lang=\"zh-CN\"><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><meta http-equiv=\"Content-Security-Policy\" content=\"default-src 'none'; script-src 'nonce-$nonce' 'unsafe-eval' https://*.captcha.qcloud.com https://captcha.qcloud.com https://*.captcha.gtimg.com https://captcha.gtimg.com https://*.captcha.qq.com https://captcha.qq.com https://*.captcha.myqcloud.com https://captcha.myqcloud.com; style-src 'unsafe-inline' https://*.captcha.qcloud.com https://captcha.qcloud.com https://*.captcha.gtimg.com https://captcha.gtimg.com https://*.captcha.qq.com https://captcha.qq.com https://*.captcha.myqcloud.com https://captcha.myqcloud.com; img-src data: blob: https://*.captcha.qcloud.com https://captcha.qcloud.com https://*.captcha.gtimg.com https://captcha.gtimg.com https://*.captcha.qq.com https://captcha.qq.com https://*.captcha.myqcloud.com https://captcha.myqcloud.com; frame-src https://*.captcha.qcloud.com https://captcha.qcloud.com https://*.captcha.gtimg.com https://captcha.gtimg.com https://*.captcha.qq.com https://captcha.qq.com https://*.captcha.myqcloud.com https://captcha.myqcloud.com; connect-src https://*.captcha.qcloud.com https://captcha.qcloud.com https://*.captcha.gtimg.com https://captcha.gtimg.com https://*.captcha.qq.com https://captcha.qq.com https://*.captcha.myqcloud.com https://captcha.myqcloud.com; font-src data: https://*.captcha.qcloud.com https://captcha.qcloud.com https://*.captcha.gtimg.com https://captcha.gtimg.com https://*.captcha.qq.com https://captcha.qq.com https://*.captcha.myqcloud.com https://captcha.myqcloud.com; object-src 'none'; base-uri 'none'; form-action 'none'\"></head><body style=\"margin:0;background:transparent\"><script nonce=\"$nonce\">$script</script></body></html>"
        // BASE_URL gives the page an https origin on an allowed host instead of an opaque data
        // origin.
        value.loadDataWithBaseURL(GiftCaptchaRules.BASE_URL, html, "text/html", "UTF-8", null)
    }

    private fun deliver(proof: GiftChallenge?) {
        if (sent) return
        sent = true
        handler.removeCallbacks(timeout)
        // Result code 0 carries nonce, ticket and randstr, while code 2 carries only nonce, so the
        // caller can match either answer to its request.
        receiver?.send(if (proof != null) 0 else 2, Bundle().apply { putString("nonce", nonce); proof?.let { putString("ticket", it.ticket); putString("randstr", it.randstr) } })
        finish()
    }

    @Deprecated("Legacy back callback retained for API 21-32")
    override fun onBackPressed() = deliver(null)
    override fun onDestroy() {
        // If the activity is destroyed before any result, for example when the system closes it,
        // failure is still reported.
        if (!sent) deliver(null)
        handler.removeCallbacksAndMessages(null)
        // Removes the bridge and cached data and detaches the view from its parent before
        // destroying it.
        web?.run { stopLoading(); removeJavascriptInterface("JituChallenge"); clearHistory(); clearCache(true); (parent as? ViewGroup)?.removeView(this); destroy() }
        web = null
        receiver = null
        super.onDestroy()
    }
    /**
     * Rounds to the nearest pixel: 12dp at density 2.625 is 31.5, plus 0.5 gives 32.
     */
    private fun dp(density: Float, value: Int) = (value * density + .5f).toInt()

    companion object {
        // Process-wide, so once the suffix is set, later activities skip it.
        private var storageInitialized = false
    }
}

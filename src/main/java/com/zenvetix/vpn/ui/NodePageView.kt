/*
 * Builds the node-picking screen in code: a top bar with done, refresh and latency-test buttons, a
 * search field, a status line and a scrolling list holding an automatic-choice card and one row
 * per visible node. The host pushes state in through the public setters and hears user actions
 * through the constructor callbacks. Catalogue, sign-in, directory and search changes rebuild
 * every row through renderRows. Latency results and test failures only retouch the existing rows
 * and status line, using the views remembered in rowViews. Signing out clears the held data and
 * leaves only a sign-in card.
 */
package com.zenvetix.vpn.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView
import com.zenvetix.vpn.R
import com.zenvetix.vpn.data.ControlPolicy
import com.zenvetix.vpn.data.NodePageAccess
import com.zenvetix.vpn.data.NodePageEntry
import com.zenvetix.vpn.data.NodePageModel
import com.zenvetix.vpn.data.NodeSelection
import com.zenvetix.vpn.data.NodeVisuals
import com.zenvetix.vpn.data.UiText
import com.zenvetix.vpn.vpn.NodeLatency

/**
 * A vertical page whose callbacks fire on taps, search edits and row choices. initialQuery seeds
 * the search field, and flag supplies the image for a node name.
 */
class NodePageView(
    context: Context,
    initialQuery: String,
    private val regular: Typeface?,
    private val semibold: Typeface?,
    private val flag: (String) -> Drawable,
    private val onDone: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onTest: () -> Unit,
    private val onQuery: (String) -> Unit,
    private val onAutomatic: () -> Unit,
    private val onManual: (String) -> Unit,
    private val onLogin: () -> Unit,
) : LinearLayout(context) {
    private val backgroundColor = 0xFF2A2735.toInt()
    private val card = 0xFF120F1E.toInt()
    private val textColor = 0xD9FFFFFF.toInt()
    private val muted = 0xFF8A8794.toInt()
    private val accent = 0xFF6C4DFF.toInt()
    private val green = 0xFF00C853.toInt()
    /**
     * Holds the list content that renderRows clears and refills on every rebuild; the ScrollView
     * built in init hosts it.
     */
    private val rows = LinearLayout(context).apply { id = R.id.nodeRows; orientation = VERTICAL }

    /**
     * Stays hidden until renderStatus gives it non-empty text.
     */
    private val status = label("", 13f).apply {
        visibility = GONE
        setTextColor(muted)
        setPadding(dp(16), dp(4), dp(16), dp(8))
    }
    private val refresh = icon(R.drawable.ic_refresh, UiText.text("nodes_refresh")).apply {
        tag = "nodeRefresh"
        setOnClickListener { onRefresh() }
    }
    private val test = icon(R.drawable.ic_speed, UiText.text("nodes_test")).apply {
        id = R.id.nodeSpeed
        setOnClickListener { onTest() }
    }
    private var signedIn = false
    private var refreshing = false
    private var directoryFailed = false
    private var testFailed = false
    private var automatic = false
    /**
     * Names accepted by the last catalogue call, or empty while signed out; used for the
     * recommendation and for each row's selected state.
     */
    private var authorized = emptyList<String>()
    private var currentPolicy = ControlPolicy.DEFAULT
    private var savedName = ""
    private var savedId = ""
    private var entries = emptyList<NodePageEntry>()
    /**
     * The entries that match the current query, recomputed at the start of each renderRows;
     * visibleTestOrder and the test button read it.
     */
    private var visible = emptyList<NodePageEntry>()
    private var latency = NodeLatency.Snapshot()
    /**
     * Keeps the views renderLatency updates in place. selected is captured when the row is built
     * and only changes on the next rebuild.
     */
    private data class RouteRow(
        val entry: NodePageEntry,
        val view: View,
        val dot: View,
        val value: TextView,
        val selected: Boolean,
    )
    /**
     * Insertion-ordered, so it follows the order of the visible list; it is keyed by node name.
     */
    private val rowViews = linkedMapOf<String, RouteRow>()
    val isRefreshing get() = refreshing
    val query: String get() = search.text.toString()
    val visibleTestOrder: List<String>
        get() = if (signedIn) NodePageModel.testOrder(visible) else emptyList()
    val search = EditText(context).apply {
        tag = "nodeSearch"
        hint = UiText.text("nodes_search"); textSize = 15f; typeface = regular
        setTextColor(textColor); setHintTextColor(muted); isSingleLine = true
        setPadding(dp(16), dp(10), dp(16), dp(10))
        background = surface(card); minHeight = dp(48)
        inputType = InputType.TYPE_CLASS_TEXT
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        // Caps the query at 160 characters.
        filters = arrayOf(InputFilter.LengthFilter(160))
        // The text is set before init attaches the TextWatcher, so the initial query neither
        // rebuilds rows nor calls onQuery.
        setText(initialQuery); setSelection(text.length)
    }

    /**
     * Stores a new catalogue, rebuilds the rows and returns true when the built entries differ
     * from the previous ones or the latency_test feature flips between the old and new policy.
     * Call authentication(true) first: while signedIn is false, the names are replaced by an empty
     * list before NodePageModel builds entries.
     */
    fun catalogue(
        names: List<String>,
        policy: ControlPolicy,
        auto: Boolean,
        name: String,
        id: String,
    ): Boolean {
        // A signed-out page never shows a catalogue.
        val authenticatedNames = if (signedIn) names else emptyList()
        val nextEntries = NodePageModel.catalogue(authenticatedNames, policy)
        val availabilityChanged =
            currentPolicy.feature("latency_test") != policy.feature("latency_test")
        val changed = nextEntries != entries || availabilityChanged
        // All fields are stored before renderRows so the rebuild sees the new policy, automatic
        // flag and saved selection together.
        authorized = authenticatedNames; currentPolicy = policy
        automatic = auto; savedName = name; savedId = id
        entries = nextEntries; renderRows(); return changed
    }

    /**
     * Signing out wipes the catalogue, the latency snapshot and both error flags, so a later
     * sign-in starts clean until catalogue is called again.
     */
    fun authentication(authenticated: Boolean) {
        signedIn = authenticated
        if (!authenticated) {
            authorized = emptyList(); entries = emptyList()
            latency = NodeLatency.Snapshot(); refreshing = false
            directoryFailed = false; testFailed = false
            // Clear the search and hide the keyboard.
            search.clearFocus()
            // This fires the search TextWatcher, which rebuilds rows and reports an empty query
            // through onQuery before the explicit renderRows below runs.
            search.setText("")
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(search.windowToken, 0)
        }
        search.visibility = if (signedIn) VISIBLE else GONE
        refresh.visibility = if (signedIn) VISIBLE else GONE
        test.visibility = if (signedIn) VISIBLE else GONE
        renderRows()
    }

    /**
     * failed defaults to false, so a plain busy call also clears an earlier refresh failure.
     */
    fun directoryState(busy: Boolean, failed: Boolean = false) {
        refreshing = busy; directoryFailed = failed
        renderRows()
    }

    /**
     * Only the status line and button states change here; rows are not rebuilt.
     */
    fun testFailure(failed: Boolean) { testFailed = failed; renderStatus() }
    /**
     * Updates row labels in place and then the test button, whose icon and enabled state depend on
     * whether a test is pending.
     */
    fun latency(snapshot: NodeLatency.Snapshot) { latency = snapshot; renderLatency(); renderStatus() }

    private fun renderRows() {
        visible = NodePageModel.visible(entries, query)
        rows.removeAllViews()
        rowViews.clear()
        // The state is derived from the flags and from whether the full and filtered lists are
        // empty; it decides which branch below draws the list.
        val state = NodePageAccess.state(
            signedIn, refreshing, directoryFailed, currentPolicy.connectBlocked,
            entries.isNotEmpty(), visible.isNotEmpty(),
        )
        // Signed out: only a sign-in card is shown, and rowViews stays empty so later latency
        // updates touch nothing.
        if (state == NodePageAccess.State.SIGNED_OUT) {
            rows.addView(LinearLayout(context).apply {
                orientation = VERTICAL; setPadding(dp(20), dp(24), dp(20), dp(24))
                background = surface(card)
                addView(label(UiText.text("nodes_login_title"), 18f).apply { typeface = semibold })
                addView(label(UiText.text("nodes_login_message"), 15f).apply {
                    setPadding(0, dp(12), 0, dp(16))
                })
                addView(Button(context).apply {
                    text = UiText.text("nodes_login_action"); textSize = 16f
                    minHeight = dp(48); isAllCaps = false
                    setOnClickListener { onLogin() }
                }, LayoutParams(-1, -2))
            }, LayoutParams(-1, -2).apply { topMargin = dp(16) })
            renderStatus(); return
        }
        // With no entries while loading, failed or in maintenance, the list stays empty apart from
        // a maintenance message. The loading and failure texts come from the status line instead.
        if (entries.isEmpty() &&
            state in setOf(
                NodePageAccess.State.LOADING,
                NodePageAccess.State.FAILED,
                NodePageAccess.State.MAINTENANCE,
            )
        ) {
            // The status line shows maintenance text only when entries is non-empty, so with an
            // empty catalogue this label is where it appears.
            if (state == NodePageAccess.State.MAINTENANCE) {
                rows.addView(label(
                    listOf(
                    currentPolicy.maintenanceTitle.ifBlank { UiText.text("ui_6f44c4e1f0a7") },
                    currentPolicy.maintenanceText).joinToString("\n"), 15f,
                ).apply { setPadding(dp(12), dp(20), dp(12), dp(20)) })
            }
            renderStatus(); return
        }
        // Only a blank recommended name changes the card's detail text; the card is drawn either
        // way and reflects the automatic flag.
        val recommendation = NodeSelection.recommended(authorized, currentPolicy)
        rows.addView(
            choiceCard(
                UiText.text("nodes_automatic"),
                if (recommendation.name.isBlank()) UiText.text("automatic_unavailable")
                else UiText.text("automatic_next_connection"),
                automatic, onAutomatic,
            ),
            LayoutParams(-1, -2).apply { topMargin = dp(4); bottomMargin = dp(12) },
        )
        // An empty catalogue gets one message, and a non-empty catalogue fully filtered out by the
        // query gets the other.
        if (visible.isEmpty()) {
            rows.addView(label(
                UiText.text(if (entries.isEmpty()) "nodes_empty" else "nodes_no_results"), 15f,
            ).apply {
                gravity = Gravity.CENTER; setTextColor(muted)
                minHeight = dp(100); setPadding(dp(16), dp(24), dp(16), dp(24))
            }, LayoutParams(-1, -2))
        }
        visible.forEach { item ->
            val selected = NodePageModel.selected(
                item, automatic, savedName, savedId, authorized, currentPolicy,
            )
            val row = LinearLayout(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                minimumHeight = dp(64)
                setPadding(dp(14), dp(12), dp(10), dp(12))
                background = surface(card, selected)
                isFocusable = true; isClickable = true
                // Dim nodes under maintenance.
                if (item.maintenance) alpha = 0.5f
                setOnClickListener { onManual(item.name) }
                checkable(this, selected)
            }
            row.addView(ImageView(context).apply {
                setImageDrawable(flag(item.name))
                scaleType = ImageView.ScaleType.CENTER_CROP
                background = surface(card)
                clipToOutline = true
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }, LayoutParams(dp(28), dp(24)).apply { marginEnd = dp(12) })
            val name = label(item.name, 15f).apply {
                maxLines = 2; ellipsize = TextUtils.TruncateAt.END
            }
            // Hidden by default; renderLatency shows it only for a measured value.
            val dot = View(context).apply {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL; setColor(green)
                }
                visibility = GONE
            }
            val value = label("", 14f).apply { maxLines = 2; minWidth = dp(40) }
            val latencyBox = LinearLayout(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                addView(dot, LayoutParams(dp(6), dp(6)).apply { marginEnd = dp(5) })
                addView(value, LayoutParams(-2, -2))
            }
            // Chooses between stacking the latency under the name and placing it beside the name,
            // from the screen width in dp and the font scale.
            if (NodePageModel.stackLatency(
                    resources.configuration.screenWidthDp,
                    resources.configuration.fontScale,
                )
            ) {
                row.addView(LinearLayout(context).apply {
                    orientation = VERTICAL
                    addView(name, LayoutParams(-1, -2))
                    addView(latencyBox, LayoutParams(-2, -2).apply { topMargin = dp(4) })
                }, LayoutParams(0, -2, 1f).apply { marginEnd = dp(10) })
            } else {
                row.addView(name, LayoutParams(0, -2, 1f))
                row.addView(latencyBox, LayoutParams(-2, -2).apply {
                    marginStart = dp(8); marginEnd = dp(10)
                })
            }
            row.addView(radio(selected), LayoutParams(dp(32), dp(40)))
            // A repeated name replaces the earlier map entry, so only the last row with that name
            // gets latency updates.
            rowViews[item.name] = RouteRow(item, row, dot, value, selected)
            rows.addView(row, LayoutParams(-1, -2).apply { bottomMargin = dp(8) })
        }
        // Fresh rows start with empty values, so latency is applied right after they are built.
        renderLatency()
        renderStatus()
    }

    /**
     * Rewrites each row's latency text, dot, colour and spoken description from the current
     * snapshot without rebuilding views.
     */
    private fun renderLatency() {
        rowViews.forEach { (name, row) ->
            val value = latency.values[name]
            val measured = !row.entry.maintenance && NodeVisuals.measured(value)
            // Priority goes maintenance first, then the node under test, then nodes waiting their
            // turn, then the measured value. A node both active and with a stored value shows the
            // active text.
            val label = when {
                row.entry.maintenance -> UiText.text("ui_d7021d9f37f1")
                latency.activeNode == name -> UiText.text("ui_fdac5c4e807b")
                name in latency.waitingNodes -> UiText.text("ui_5fd8546de52d")
                else -> NodeVisuals.label(value)
            }
            // Dot and green text appear together, only for a measured value on a node that is
            // neither active nor waiting.
            row.dot.visibility = if (
                measured && latency.activeNode != name && name !in latency.waitingNodes
            ) VISIBLE else GONE
            row.value.text = label
            row.value.setTextColor(
                if (measured && latency.activeNode != name && name !in latency.waitingNodes) green
                else muted
            )
            // Blank parts are dropped, so an unselected row reads as just name and latency text.
            row.view.contentDescription = listOf(
                name, label,
                if (row.selected) UiText.text("nodes_selected") else "",
            ).filter(String::isNotBlank).joinToString(", ")
        }
    }

    /**
     * Sets both buttons and the status line from the current flags. While signed out, both buttons
     * are disabled and the status is hidden.
     */
    private fun renderStatus() {
        if (!signedIn) {
            status.visibility = GONE
            refresh.isEnabled = false; test.isEnabled = false
            return
        }
        refresh.isEnabled = !refreshing
        refresh.alpha = if (refreshing) .45f else 1f
        // A pending test keeps the button enabled so it can act as cancel. Otherwise it needs no
        // refresh, the latency_test feature and at least one node to test. Example: refreshing
        // true and pending false gives a disabled button at 0.4 alpha.
        test.isEnabled = latency.pending ||
            (!refreshing && currentPolicy.feature("latency_test") && visibleTestOrder.isNotEmpty())
        test.alpha = if (test.isEnabled) 1f else .4f
        test.setImageResource(
            if (latency.pending) android.R.drawable.ic_menu_close_clear_cancel
        else R.drawable.ic_speed
        )
        test.contentDescription = UiText.text(
            when {
                latency.pending -> "nodes_cancel_test"
                currentPolicy.feature("latency_test") -> "nodes_test"
                else -> "nodes_test_disabled"
            }
        )
        // One message wins, in this order: loading, refresh failure, maintenance with a non-empty
        // catalogue, test failure. A query edit clears testFailed through the TextWatcher.
        status.text = when {
            refreshing -> UiText.text("nodes_loading")
            directoryFailed -> UiText.text("nodes_refresh_failed")
            currentPolicy.connectBlocked && entries.isNotEmpty() -> {
                val title = currentPolicy.maintenanceTitle.ifBlank {
                    UiText.text("ui_6f44c4e1f0a7")
                }
                "$title\n${currentPolicy.maintenanceText}"
            }
            testFailed -> UiText.text("nodes_test_failed")
            else -> ""
        }
        // Empty text hides the line so it takes no space.
        status.visibility = if (status.text.isNotEmpty()) VISIBLE else GONE
    }

    /**
     * A full-width clickable card with brand image, title, detail and a radio. The card, not the
     * radio, takes clicks and carries the spoken description.
     */
    private fun choiceCard(
        title: String,
        detail: String,
        checked: Boolean,
        click: () -> Unit,
    ) = LinearLayout(context).apply {
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = dp(64)
        setPadding(dp(16), dp(14), dp(10), dp(14))
        background = surface(card, checked)
        isFocusable = true; isClickable = true
        setOnClickListener { click() }
        checkable(this, checked)
        addView(ImageView(context).apply {
            setImageResource(R.drawable.rabbit_brand)
            scaleType = ImageView.ScaleType.FIT_CENTER
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }, LayoutParams(dp(32), dp(32)).apply { marginEnd = dp(12) })
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            addView(label(title, 15f).apply { typeface = semibold })
            addView(label(detail, 12f).apply {
                setTextColor(muted); setPadding(0, dp(5), dp(8), 0)
            })
        }, LayoutParams(0, -2, 1f))
        addView(radio(checked), LayoutParams(dp(32), dp(40)))
        contentDescription = listOf(
            title, detail, if (checked) UiText.text("nodes_selected") else "",
        ).filter(String::isNotBlank).joinToString(", ")
    }

    /**
     * The radio only shows state; it takes no clicks or focus and is hidden from accessibility so
     * the parent row is read once.
     */
    private fun radio(checked: Boolean) = RadioButton(context).apply {
        isChecked = checked; isClickable = false; isFocusable = false
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        // The empty state set matches everything, so it must come after state_checked: checked
        // draws in accent and all else in muted.
        buttonTintList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
            intArrayOf(accent, muted),
        )
        background = null
        setPadding(0, 0, 0, 0)
    }
    /**
     * The padding and minimum size give a 48dp touch target around the icon.
     */
    private fun icon(image: Int, description: String) = ImageButton(context).apply {
        setImageResource(image); imageTintList = ColorStateList.valueOf(textColor)
        contentDescription = description; setPadding(dp(12), dp(12), dp(12), dp(12))
        background = null; minimumWidth = dp(48); minimumHeight = dp(48)
    }

    /**
     * isSelected drives the drawable state, and the delegate makes accessibility services announce
     * the view as a checkable item with the given state.
     */
    private fun checkable(view: View, checked: Boolean) {
        view.isSelected = checked
        view.accessibilityDelegate = object : AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfo,
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = true
                info.isChecked = checked
                info.isSelected = checked
            }
        }
    }
    private fun label(value: String, size: Float) = TextView(context).apply {
        text = value; textSize = size; typeface = regular; setTextColor(textColor); includeFontPadding = true
    }
    /**
     * A selected surface gets a 1dp accent outline; the fill and rounded corners are the same
     * either way.
     */
    private fun surface(color: Int, selected: Boolean = false) = GradientDrawable().apply {
        setColor(color); cornerRadius = dp(12).toFloat()
        if (selected) setStroke(dp(1), accent)
    }
    /**
     * Truncates toward zero; for example 12 at density 2.625 gives 31.5 and then 31 pixels.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    init {
        orientation = VERTICAL
        setBackgroundColor(backgroundColor)
        isFocusableInTouchMode = true
        val top = LinearLayout(context).apply {
            orientation = HORIZONTAL; gravity = Gravity.CENTER_VERTICAL
            minimumHeight = dp(56); setPadding(dp(8), 0, dp(8), 0)
            addView(label(UiText.text("nodes_done"), 15f).apply {
                id = R.id.nodeBack
                gravity = Gravity.CENTER; minimumWidth = dp(56); minHeight = dp(48)
                setPadding(dp(8), dp(8), dp(8), dp(8))
                isClickable = true
                isFocusable = true
                setOnClickListener { onDone() }
            }, LayoutParams(-2, -2))
            addView(label(UiText.text("nodes_title"), 18f).apply {
                gravity = Gravity.CENTER; typeface = semibold; maxLines = 2
            }, LayoutParams(0, -2, 1f))
            addView(refresh, LayoutParams(dp(48), dp(48)))
            addView(test, LayoutParams(dp(48), dp(48)))
        }
        addView(top, LayoutParams(-1, -2))
        addView(search, LayoutParams(-1, -2).apply {
            setMargins(dp(16), dp(8), dp(16), dp(8))
        })
        addView(status, LayoutParams(-1, -2))
        // Height 0 with weight 1 lets the list take whatever height remains under the top bar,
        // search and status line.
        addView(ScrollView(context).apply {
            isFillViewport = true; overScrollMode = OVER_SCROLL_NEVER; clipToPadding = false
            setPadding(dp(16), 0, dp(16), dp(24))
            addView(rows, FrameLayout.LayoutParams(-1, -2))
        }, LayoutParams(-1, 0, 1f))
        // Every edit clears a previous test failure, rebuilds rows for the new filter and then
        // reports the query, so onQuery sees the rows already updated.
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                testFailed = false; renderRows(); onQuery(query)
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }
}

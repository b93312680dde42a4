/*
 * Shows a modal form that is pre-filled from an existing chain proxy bean, or blank when none is
 * given, checks the input on save and passes a copied bean to the onSave callback. Delete appears
 * only when both a bean and an onDelete callback are supplied, and each button dismisses the
 * dialog before running its callback.
 */
package com.mt.ui.components

import android.app.Activity
import com.mt.R
import com.mt.StringFog
import com.mt.base.BaseDialog
import com.mt.databinding.DialogChainProxyEditBinding
import com.mt.domain.bean.ChainProxyBean
import com.mt.utils.gone
import com.mt.utils.getString
import com.mt.utils.toastWarning
import com.mt.utils.visible

/**
 * 链式代理编辑弹窗
 */
class ChainProxyEditDialog(
    context: Activity,
    private val origin: ChainProxyBean?,
    private val onSave: (ChainProxyBean) -> Unit,
    private val onDelete: ((ChainProxyBean) -> Unit)? = null
) : BaseDialog<DialogChainProxyEditBinding>(
    inflateBinding = { DialogChainProxyEditBinding.inflate(it) },
    context = context,
    style = R.style.dialog_tips
) {

    override suspend fun main() {
        // The dialog can close only through its own buttons.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        binding.tvTitle.text = (if (origin == null) R.string.chain_proxy_add else R.string.chain_proxy_edit).getString()

        origin?.let {
            binding.etName.setText(it.name)
            binding.etServer.setText(it.server)
            // A port of zero or less shows as an empty field rather than "0".
            binding.etPort.setText(if (it.port > 0) it.port.toString() else "")
            binding.etUsername.setText(it.username ?: "")
            binding.etPassword.setText(it.password ?: "")
        }

        if (origin != null && onDelete != null) {
            binding.tvDelete.visible()
        } else {
            binding.tvDelete.gone()
        }

        binding.tvDelete.setOnClickListener {
            dismiss()
            origin?.let { onDelete?.invoke(it) }
        }

        binding.tvCancel.setOnClickListener {
            dismiss()
        }

        binding.slSave.setOnClickListener {
            val name = binding.etName.text?.toString()?.trim().orEmpty()
            val server = binding.etServer.text?.toString()?.trim().orEmpty()
            val portText = binding.etPort.text?.toString()?.trim().orEmpty()
            // Text that is not a number becomes 0, which then fails the range check; for example
            // "abc" gives 0 and a warning.
            val port = portText.toIntOrNull() ?: 0
            // The username is trimmed and becomes null when blank; the password is not trimmed, so
            // spaces in it are kept.
            val username = binding.etUsername.text?.toString()?.trim()?.ifEmpty { null }
            val password = binding.etPassword.text?.toString()?.ifEmpty { null }
            // The name and server must be non-empty, and the port must be between 1 and 65535.
            if (name.isEmpty() || server.isEmpty() || port !in 1..65535) {
                toastWarning(R.string.chain_proxy_invalid.getString())
            } else {
                // Copying the original bean keeps any fields the form does not set; a new default
                // bean is used when adding.
                val target = (origin ?: ChainProxyBean()).copy(
                    name = name,
                    type = StringFog.OooO00o(byteArrayOf(), byteArrayOf()),
                    server = server,
                    port = port,
                    username = username,
                    password = password
                )
                dismiss()
                onSave.invoke(target)
            }
        }
    }
}

package com.mt.ui

import android.content.Intent
import coil.load
import com.github.kr328.clash.common.util.intent
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.mt.R
import com.mt.StringFog
import com.mt.base.BaseActivity
import com.mt.data.local.ConfigHelper
import com.mt.data.local.UserHelper
import com.mt.databinding.ActivityBootBinding
import com.mt.domain.bean.MtConfigBean
import com.mt.round2.VersionSupport
import com.mt.ui.components.TipsDialog
import com.mt.ui.intent.BootIntent
import com.mt.ui.screen.MainActivity
import com.mt.ui.screen.sign.SignInActivity
import com.mt.ui.state.ControlUiState
import com.mt.ui.vm.BootViewModel
import com.mt.utils.ActivityManager
import com.mt.utils.collectUiStateFlow
import com.mt.utils.format
import com.mt.utils.setHtmlText
import org.koin.androidx.viewmodel.ext.android.viewModel

class BootActivity : BaseActivity<ActivityBootBinding, Any>(ActivityBootBinding::inflate) {

    internal val mViewModel by viewModel<BootViewModel>()

    override suspend fun main() {
        binding.logoImage.load(R.mipmap.ic_launcher_round) {
            crossfade(true)
            crossfade(1000)
        }
        binding.copyrightText.setText(getString(R.string.copyright_format, System.currentTimeMillis().format(StringFog.decrypt(byteArrayOf(), byteArrayOf())), getString(R.string.app_name), VersionSupport.installedName()))
        mViewModel.collectUiStateFlow(this, { it.controlUiState }) { controlUiState ->
            when (controlUiState) {
                is ControlUiState.INIT -> Unit
                is ControlUiState.ControlError -> {
                    // Without a base URL there is nothing to fall back to, so let the user retry or quit
                    if (ConfigHelper.getBaseUrl().isEmpty()) {
                        TipsDialog(this).show {
                            content(controlUiState.msg)
                            positive(getString(R.string.retry)) { retryLoading() }
                            negative(getString(R.string.exit)) { exitAppOnFailure() }
                        }
                    } else {
                        // A base URL is already stored, so the control failure is not fatal and
                        // loading moves on to the MtConfig request, whose success or error both
                        // reach checkFirstLaunch.
                        mViewModel.sendUiIntent(BootIntent.MtConfig())
                    }
                }

                is ControlUiState.MtSuccess -> checkFirstLaunch(controlUiState.bean?.agreements)
                is ControlUiState.MtError -> checkFirstLaunch()
                is ControlUiState.Done -> binding.shimmerLayout.hideShimmer()
            }
        }
        binding.shimmerLayout.startShimmer()
        mViewModel.sendUiIntent(BootIntent.Control())
    }

    /**
     * Restarts the same Control request that main sends, with the shimmer shown again while it
     * runs.
     */
    private fun retryLoading() {
        binding.shimmerLayout.showShimmer()
        mViewModel.sendUiIntent(BootIntent.Control())
    }

    private fun exitAppOnFailure() {
        ActivityManager.exit(this@BootActivity)
    }

    /**
     * The default argument reads agreements from the cached config, which is what the MtError
     * branch relies on, since it passes nothing.
     */
    private fun checkFirstLaunch(agreement: MtConfigBean.AgreementsBean? = ConfigHelper.getMtConfig()?.agreements) {
        if (ConfigHelper.getFirstLaunch()) {
            agreement?.let { bean ->
                if (bean.show != true || bean.content.isNullOrEmpty()) return@let
                // A non-null result from show means the dialog is up, so the method returns and
                // the agree or disagree button decides the next screen; a null result falls
                // through to openWelcome.
                if (TipsDialog(this).show {
                        title(bean.title)
                        content { textView -> textView.setHtmlText(bean.content.orEmpty()) }
                        negative(getString(R.string.disagree)) { exit() }
                        positive(getString(R.string.agree)) { openWelcome() }
                    } != null) return
            }
            openWelcome()
        } else {
            // A non-empty stored auth value counts as being logged in.
            val hasToken = UserHelper.getAuth().isNotEmpty()
            checkLogged(hasToken)
        }
    }

    private fun openWelcome() {
        startActivity(WelcomeActivity::class.intent)
        finish()
    }

    private fun exit() = ActivityManager.exit(this@BootActivity)

    private fun checkLogged(isLogin: Boolean) {
        if (isLogin) {
            startActivity(MainActivity::class.intent)
        } else {
            startActivity(SignInActivity::class.intent)
        }
        finish()
    }

    override fun initBar() {
        // Hides the navigation bar on the boot screen.
        ImmersionBar.Oooo000(this@BootActivity, false).OooOoo().hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).OooOOOO()
    }

    override fun onDestroy() {
        binding.shimmerLayout.hideShimmer()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see the newest one rather than the
        // launch intent.
        setIntent(intent)
    }
}

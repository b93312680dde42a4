/*
 * Binds a settings screen's views to sixteen variables and sends fifteen row clicks back to the
 * screen's activity. Each setter stores its value in a superclass field, sets one bit in
 * mDirtyFlags and requests a rebind. executeBindings then reads and clears those bits under the
 * same lock and writes only the affected values into views. The constructor takes 28 views from
 * the inflated layout and builds one OnClickListener per clickable row, each with a source id that
 * _internalCallbackOnClick turns into a SettingsActivity.Request. Row listeners are attached only
 * on a full rebind, which the constructor starts through invalidateAll.
 */
package com.mt.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.lihang.ShadowLayout;
import com.mt.R;
import com.mt.base.BaseActivity;
import com.mt.generated.callback.OnClickListener;
import com.mt.ui.screen.profile.SettingsActivity;

/**
 * Implementing OnClickListener.Listener lets every row listener call back into
 * _internalCallbackOnClick with its own source id, so one switch handles all clicks.
 */
public class ActivitySettingsBindingImpl extends ActivitySettingsBinding implements OnClickListener.Listener {

    // one bit per variable, 0x10000 forces a full rebind
    public long mDirtyFlags = -1L;
    public final AppCompatTextView labelText;
    public final ShadowLayout labelContainer;
    public final ShadowLayout joinTgGroupRow;
    public final ShadowLayout toggleLanguageRow;
    public final ShadowLayout toggleAppIconRow;
    public final ShadowLayout checkVersionRow;
    public final ShadowLayout toggleStackModeRow;
    public final AppCompatTextView descriptionText;
    public final ShadowLayout releaseDateRow;
    public final ShadowLayout exportDebugLogsRow;
    public final ShadowLayout openPrivacyPolicyRow;
    public final ShadowLayout openTermsRow;
    public final ShadowLayout ignoreBatteryRow;
    public final AppCompatTextView enabledText;
    public final ShadowLayout openAutoStartRow;
    public final ShadowLayout toggleAccessControlRow;
    public final ShadowLayout openAccessControlRow;
    public final ShadowLayout openChainProxyRow;
    public final ShadowLayout changePasswordRow;
    /**
     * Each listener forwards to _internalCallbackOnClick with the id given in the constructor.
     * Those ids (1 to 15) do not follow the declaration order of these fields.
     */
    public final OnClickListener openAccessControlCallback;
    public final OnClickListener openAutoStartCallback;
    public final OnClickListener exportDebugLogsCallback;
    public final OnClickListener joinTgGroupCallback;
    public final OnClickListener openChainProxyCallback;
    public final OnClickListener openPrivacyPolicyCallback;
    public final OnClickListener toggleAppIconCallback;
    public final OnClickListener toggleLanguageCallback;
    public final OnClickListener toggleStackModeCallback;
    public final OnClickListener openTermsCallback;
    public final OnClickListener checkVersionCallback;
    public final OnClickListener changePasswordCallback;
    public final OnClickListener ignoreBatteryCallback;
    public final OnClickListener toggleAccessControlCallback;
    public final OnClickListener releaseDateCallback;

    /**
     * mapBindings walks the view tree under root and collects 28 views into an array indexed by
     * binding slot, which the private constructor then casts into typed fields.
     */
    public ActivitySettingsBindingImpl(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, null, null));
    }
    private ActivitySettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The seven views handed to the superclass become the pushSwitch, darkModeSwitch and label
        // fields used later. Each cast must match the view type at that index in the layout, or
        // construction throws ClassCastException.
        super(bindingComponent, root
            , (MaterialSwitch) bindings[10]
            , (MaterialSwitch) bindings[11]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[18]
            , (AppCompatTextView) bindings[8]
            , (AppCompatTextView) bindings[16]
            , (AppCompatTextView) bindings[3]
            );
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        ((LinearLayoutCompat) bindings[1]).setTag(null);
        // The tag on each bound view only lets mapBindings find it, so the tag is reset to null
        // once the view is held in a field.
        this.labelText = (AppCompatTextView) bindings[12];
        this.labelText.setTag(null);
        this.labelContainer = (ShadowLayout) bindings[13];
        this.labelContainer.setTag(null);
        this.joinTgGroupRow = (ShadowLayout) bindings[14];
        this.joinTgGroupRow.setTag(null);
        this.toggleLanguageRow = (ShadowLayout) bindings[15];
        this.toggleLanguageRow.setTag(null);
        this.toggleAppIconRow = (ShadowLayout) bindings[17];
        this.toggleAppIconRow.setTag(null);
        this.checkVersionRow = (ShadowLayout) bindings[19];
        this.checkVersionRow.setTag(null);
        this.toggleStackModeRow = (ShadowLayout) bindings[2];
        this.toggleStackModeRow.setTag(null);
        this.descriptionText = (AppCompatTextView) bindings[20];
        this.descriptionText.setTag(null);
        this.releaseDateRow = (ShadowLayout) bindings[21];
        this.releaseDateRow.setTag(null);
        this.exportDebugLogsRow = (ShadowLayout) bindings[22];
        this.exportDebugLogsRow.setTag(null);
        this.openPrivacyPolicyRow = (ShadowLayout) bindings[23];
        this.openPrivacyPolicyRow.setTag(null);
        this.openTermsRow = (ShadowLayout) bindings[24];
        this.openTermsRow.setTag(null);
        this.ignoreBatteryRow = (ShadowLayout) bindings[25];
        this.ignoreBatteryRow.setTag(null);
        this.enabledText = (AppCompatTextView) bindings[26];
        this.enabledText.setTag(null);
        this.openAutoStartRow = (ShadowLayout) bindings[27];
        this.openAutoStartRow.setTag(null);
        this.toggleAccessControlRow = (ShadowLayout) bindings[4];
        this.toggleAccessControlRow.setTag(null);
        this.openAccessControlRow = (ShadowLayout) bindings[6];
        this.openAccessControlRow.setTag(null);
        this.openChainProxyRow = (ShadowLayout) bindings[7];
        this.openChainProxyRow.setTag(null);
        this.changePasswordRow = (ShadowLayout) bindings[9];
        this.changePasswordRow.setTag(null);
        this.pushSwitch.setTag(null);
        this.darkModeSwitch.setTag(null);
        this.cacheLabel.setTag(null);
        this.languageLabel.setTag(null);
        this.versionLabel.setTag(null);
        this.logoutLabel.setTag(null);
        this.aboutLabel.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // Each source id here must match a case label in _internalCallbackOnClick. For example,
        // toggleStackModeCallback uses 1, which sends Request.ToggleStackMode.
        openAccessControlCallback = new OnClickListener(this, 3);
        openAutoStartCallback = new OnClickListener(this, 15);
        exportDebugLogsCallback = new OnClickListener(this, 11);
        joinTgGroupCallback = new OnClickListener(this, 6);
        openChainProxyCallback = new OnClickListener(this, 4);
        openPrivacyPolicyCallback = new OnClickListener(this, 12);
        toggleAppIconCallback = new OnClickListener(this, 8);
        toggleLanguageCallback = new OnClickListener(this, 7);
        toggleStackModeCallback = new OnClickListener(this, 1);
        openTermsCallback = new OnClickListener(this, 13);
        checkVersionCallback = new OnClickListener(this, 9);
        changePasswordCallback = new OnClickListener(this, 5);
        ignoreBatteryCallback = new OnClickListener(this, 14);
        toggleAccessControlCallback = new OnClickListener(this, 2);
        releaseDateCallback = new OnClickListener(this, 10);
        // Leaves only the full-rebind bit set and schedules the first executeBindings, which
        // attaches every listener and writes every bound value.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (50 == variableId) {
            setDarkMode((Boolean) variable);
        }
        else if (72 == variableId) {
            setBiometricEnabled((Boolean) variable);
        }
        else if (19 == variableId) {
            setPushEnabled((Boolean) variable);
        }
        else if (4 == variableId) {
            setAvatarUrl((String) variable);
        }
        else if (57 == variableId) {
            setWifiOnly((Boolean) variable);
        }
        else if (51 == variableId) {
            setAutoUpdate((Boolean) variable);
        }
        else if (49 == variableId) {
            setActivity((SettingsActivity) variable);
        }
        else if (21 == variableId) {
            setVibrateEnabled((Boolean) variable);
        }
        else if (13 == variableId) {
            setCacheSize((String) variable);
        }
        else if (1 == variableId) {
            setNickname((String) variable);
        }
        else if (24 == variableId) {
            setSoundEnabled((Boolean) variable);
        }
        else if (53 == variableId) {
            setFingerprintEnabled((Boolean) variable);
        }
        else if (8 == variableId) {
            setVersionName((String) variable);
        }
        else if (75 == variableId) {
            setPhone((String) variable);
        }
        else if (60 == variableId) {
            setEmailNotify((Boolean) variable);
        }
        else if (64 == variableId) {
            setLanguage((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setDarkMode(boolean DarkMode) {
        this.darkMode = DarkMode;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    @Override
    public final void setBiometricEnabled(boolean BiometricEnabled) {
        this.biometricEnabled = BiometricEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }
    @Override
    public final void setPushEnabled(boolean PushEnabled) {
        this.pushEnabled = PushEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public final void setAvatarUrl(String AvatarUrl) {
        this.avatarUrl = AvatarUrl;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public final void setWifiOnly(boolean WifiOnly) {
        this.wifiOnly = WifiOnly;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }
    @Override
    public final void setAutoUpdate(boolean AutoUpdate) {
        this.autoUpdate = AutoUpdate;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    @Override
    public final void setActivity(SettingsActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public final void setVibrateEnabled(boolean VibrateEnabled) {
        this.vibrateEnabled = VibrateEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public final void setCacheSize(String CacheSize) {
        this.cacheSize = CacheSize;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public final void setNickname(String Nickname) {
        this.nickname = Nickname;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public final void setSoundEnabled(boolean SoundEnabled) {
        this.soundEnabled = SoundEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public final void setFingerprintEnabled(boolean FingerprintEnabled) {
        this.fingerprintEnabled = FingerprintEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }
    @Override
    public final void setVersionName(String VersionName) {
        this.versionName = VersionName;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public final void setPhone(String Phone) {
        this.phone = Phone;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }
    @Override
    public final void setEmailNotify(boolean EmailNotify) {
        this.emailNotify = EmailNotify;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }
    @Override
    public final void setLanguage(String Language) {
        this.language = Language;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared in one locked step. A setter that runs during the
        // rebind therefore sets fresh bits for the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean darkMode = this.darkMode;
        boolean biometricEnabled = this.biometricEnabled;
        boolean pushEnabled = this.pushEnabled;
        String avatarUrl = this.avatarUrl;
        boolean wifiOnly = this.wifiOnly;
        boolean autoUpdate = this.autoUpdate;
        boolean vibrateEnabled = this.vibrateEnabled;
        String cacheSize = this.cacheSize;
        String nickname = this.nickname;
        boolean soundEnabled = this.soundEnabled;
        boolean fingerprintEnabled = this.fingerprintEnabled;
        String versionName = this.versionName;
        String phone = this.phone;
        boolean emailNotify = this.emailNotify;
        String language = this.language;
        // These locals start at VISIBLE (0) or null. Each is written to a view only under the same
        // mask that computed it, so the starting values never reach a view.
        int openAccessControlRowVisibility = 0;
        String enabledTextValue = null;
        int releaseDateRowVisibility = 0;
        int openAutoStartRowVisibility = 0;
        int privacyAndTermsVisibility = 0;
        int exportDebugLogsRowVisibility = 0;
        int labelVisibility = 0;

        // darkMode controls openAccessControlRow: true shows it, false sets GONE, which takes it
        // out of the layout. For example, setDarkMode(false) sets bit 0x1, so this block and the
        // matching setVisibility further down both run.
        if ((dirtyFlags & 0x10001L) != 0) {
            if((dirtyFlags & 0x10001L) != 0) {
                dirtyFlags |= darkMode ?
                    0x100000L :
                    0x80000L;
            }
            openAccessControlRowVisibility = ((darkMode) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x10004L) != 0) {
            if((dirtyFlags & 0x10004L) != 0) {
                dirtyFlags |= pushEnabled ?
                    0x4000000L :
                    0x2000000L;
            }
            // pushEnabled selects the enabled or disabled string resource. The string is resolved
            // through the view's own Resources, so it follows that view's context configuration.
            enabledTextValue = enabledText.getResources().getString(pushEnabled ? R.string.enabled : R.string.disabled);
        }
        if ((dirtyFlags & 0x10010L) != 0) {
            if((dirtyFlags & 0x10010L) != 0) {
                dirtyFlags |= wifiOnly ?
                    0x1000000L :
                    0x800000L;
            }
            // wifiOnly decides whether releaseDateRow is shown; the mask is the wifiOnly bit 0x10
            // plus the full-rebind bit.
            releaseDateRowVisibility = ((wifiOnly) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x10020L) != 0) {
            if((dirtyFlags & 0x10020L) != 0) {
                dirtyFlags |= autoUpdate ?
                    0x40000000L :
                    0x20000000L;
            }
            // autoUpdate decides whether openAutoStartRow is shown.
            openAutoStartRowVisibility = ((autoUpdate) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x10400L) != 0) {
            if((dirtyFlags & 0x10400L) != 0) {
                dirtyFlags |= soundEnabled ?
                    0x400000L :
                    0x200000L;
            }
            // One value, soundEnabled, controls two rows: openPrivacyPolicyRow and openTermsRow
            // are shown or hidden together.
            privacyAndTermsVisibility = ((soundEnabled) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x10800L) != 0) {
            if((dirtyFlags & 0x10800L) != 0) {
                dirtyFlags |= fingerprintEnabled ?
                    0x10000000L :
                    0x8000000L;
            }
            // fingerprintEnabled decides whether exportDebugLogsRow is shown.
            exportDebugLogsRowVisibility = ((fingerprintEnabled) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x14000L) != 0) {
            if((dirtyFlags & 0x14000L) != 0) {
                dirtyFlags |= emailNotify ?
                    0x40000L :
                    0x20000L;
            }
            // emailNotify (bit 0x4000) sets the visibility of both labelText and labelContainer,
            // so the two always match.
            labelVisibility = ((emailNotify) ? (View.VISIBLE) : (View.GONE));
        }

        // View writes come only after all values are computed, and each block repeats the mask of
        // the variable it depends on.
        if ((dirtyFlags & 0x14000L) != 0) {
            this.labelText.setVisibility(labelVisibility);
            this.labelContainer.setVisibility(labelVisibility);
        }
        // Row listeners never change, so they are attached only on a full rebind. A per-variable
        // setter never reattaches them.
        if ((dirtyFlags & 0x10000L) != 0) {
            this.joinTgGroupRow.setOnClickListener(joinTgGroupCallback);
            this.toggleLanguageRow.setOnClickListener(toggleLanguageCallback);
            this.toggleAppIconRow.setOnClickListener(toggleAppIconCallback);
            this.checkVersionRow.setOnClickListener(checkVersionCallback);
            this.toggleStackModeRow.setOnClickListener(toggleStackModeCallback);
            this.releaseDateRow.setOnClickListener(releaseDateCallback);
            this.exportDebugLogsRow.setOnClickListener(exportDebugLogsCallback);
            this.openPrivacyPolicyRow.setOnClickListener(openPrivacyPolicyCallback);
            this.openTermsRow.setOnClickListener(openTermsCallback);
            this.ignoreBatteryRow.setOnClickListener(ignoreBatteryCallback);
            this.openAutoStartRow.setOnClickListener(openAutoStartCallback);
            this.toggleAccessControlRow.setOnClickListener(toggleAccessControlCallback);
            this.openAccessControlRow.setOnClickListener(openAccessControlCallback);
            this.openChainProxyRow.setOnClickListener(openChainProxyCallback);
            this.changePasswordRow.setOnClickListener(changePasswordCallback);
        }
        if ((dirtyFlags & 0x12000L) != 0) {
            // phone (bit 0x2000) fills descriptionText. TextViewBindingAdapter.setText skips the
            // write when the text is already equal.
            TextViewBindingAdapter.setText(this.descriptionText, phone);
        }
        if ((dirtyFlags & 0x10010L) != 0) {
            this.releaseDateRow.setVisibility(releaseDateRowVisibility);
        }
        if ((dirtyFlags & 0x10800L) != 0) {
            this.exportDebugLogsRow.setVisibility(exportDebugLogsRowVisibility);
        }
        if ((dirtyFlags & 0x10400L) != 0) {
            this.openPrivacyPolicyRow.setVisibility(privacyAndTermsVisibility);
            this.openTermsRow.setVisibility(privacyAndTermsVisibility);
        }
        if ((dirtyFlags & 0x10004L) != 0) {
            // Pairs with the string chosen above; both are guarded by mask 0x10004.
            TextViewBindingAdapter.setText(this.enabledText, enabledTextValue);
        }
        if ((dirtyFlags & 0x10020L) != 0) {
            this.openAutoStartRow.setVisibility(openAutoStartRowVisibility);
        }
        if ((dirtyFlags & 0x10001L) != 0) {
            this.openAccessControlRow.setVisibility(openAccessControlRowVisibility);
        }
        if ((dirtyFlags & 0x10080L) != 0) {
            // pushSwitch follows vibrateEnabled (bit 0x80).
            // CompoundButtonBindingAdapter.setChecked only changes the switch when the state
            // differs.
            CompoundButtonBindingAdapter.setChecked(this.pushSwitch, vibrateEnabled);
        }
        if ((dirtyFlags & 0x10002L) != 0) {
            // darkModeSwitch follows biometricEnabled (bit 0x2).
            CompoundButtonBindingAdapter.setChecked(this.darkModeSwitch, biometricEnabled);
        }
        if ((dirtyFlags & 0x10200L) != 0) {
            // cacheLabel shows nickname (bit 0x200).
            TextViewBindingAdapter.setText(this.cacheLabel, nickname);
        }
        if ((dirtyFlags & 0x10008L) != 0) {
            // languageLabel shows avatarUrl (bit 0x8).
            TextViewBindingAdapter.setText(this.languageLabel, avatarUrl);
        }
        if ((dirtyFlags & 0x11000L) != 0) {
            // versionLabel shows versionName (bit 0x1000).
            TextViewBindingAdapter.setText(this.versionLabel, versionName);
        }
        if ((dirtyFlags & 0x10100L) != 0) {
            // logoutLabel shows cacheSize (bit 0x100).
            TextViewBindingAdapter.setText(this.logoutLabel, cacheSize);
        }
        if ((dirtyFlags & 0x18000L) != 0) {
            // aboutLabel shows language (bit 0x8000). This is the last write, so a full rebind has
            // touched every bound view by here.
            TextViewBindingAdapter.setText(this.aboutLabel, language);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId) {
        switch (sourceId) {
            // Id 1 comes from toggleStackModeRow's listener.
            case 1: {
                BaseActivity activity = this.activity;
                if (activity != null) {
                    activity.request(SettingsActivity.Request.ToggleStackMode);
                }
                break;
            }
            case 2: {
                BaseActivity activity = this.activity;
                if (activity != null) {
                    activity.request(SettingsActivity.Request.ToggleAccessControl);
                }
                break;
            }
            case 3: {
                BaseActivity activity = this.activity;
                if (activity != null) {
                    activity.request(SettingsActivity.Request.OpenAccessControl);
                }
                break;
            }
            // Id 4 comes from openChainProxyRow.
            case 4: {
                BaseActivity activity = this.activity;
                if (activity != null) {
                    activity.request(SettingsActivity.Request.OpenChainProxy);
                }
                break;
            }
            case 5: {
                BaseActivity activity = this.activity;
                if (activity != null) {
                    activity.request(SettingsActivity.Request.ChangePassword);
                }
                break;
            }
            case 6: {
                BaseActivity activity = this.activity;
                if (activity != null) {
                    activity.request(SettingsActivity.Request.JoinTgGroup);
                }
                break;
            }
            case 7: {
                BaseActivity activity = this.activity;
                if (activity != null) {
                    activity.request(SettingsActivity.Request.ToggleLanguage);
                }
                break;
            }
            case 8: {
                BaseActivity activity = this.activity;
                if (activity != null) {
                    activity.request(SettingsActivity.Request.ToggleAppIcon);
                }
                break;
            }
            case 9: {
                BaseActivity activity = this.activity;
                if (activity != null) {
                    activity.request(SettingsActivity.Request.CheckVersion);
                }
                break;
            }
            // Id 10 comes from releaseDateRow.
            case 10: {
                BaseActivity activity = this.activity;
                if (activity != null) {
                    activity.request(SettingsActivity.Request.ReleaseDate);
                }
                break;
            }
            case 11: {
                BaseActivity activity = this.activity;
                if (activity != null) {
                    activity.request(SettingsActivity.Request.ExportDebugLogs);
                }
                break;
            }
            case 12: {
                BaseActivity activity = this.activity;
                if (activity != null) {
                    activity.request(SettingsActivity.Request.OpenPrivacyPolicy);
                }
                break;
            }
            case 13: {
                BaseActivity activity = this.activity;
                if (activity != null) {
                    activity.request(SettingsActivity.Request.OpenTerms);
                }
                break;
            }
            // Id 14 comes from ignoreBatteryRow.
            case 14: {
                BaseActivity activity = this.activity;
                if (activity != null) {
                    activity.request(SettingsActivity.Request.IgnoreBatteryOptimization);
                }
                break;
            }
            // Id 15, from openAutoStartRow, is the highest id. A new row needs a fresh id both
            // here and in the constructor.
            case 15: {
                BaseActivity activity = this.activity;
                if (activity != null) {
                    activity.request(SettingsActivity.Request.OpenAutoStart);
                }
                break;
            }
            // Any id outside 1 to 15 is ignored.
            default:
                break;
        }
    }
}

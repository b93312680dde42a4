/*
 * Holds a settings screen's layout variables as public fields, final references to two switches
 * and five labels, and one abstract setter per variable. A concrete subclass supplies the setters
 * and all binding logic. The constructor only stores the views it is given and tells
 * ViewDataBinding there are no observable local fields.
 */
package com.mt.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.mt.ui.screen.profile.SettingsActivity;

public abstract class ActivitySettingsBinding extends ViewDataBinding {

    /**
     * Assigned in the static initializer rather than at its declaration, so it is not a
     * compile-time constant and is not inlined into classes that read it.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    // variables
    public SettingsActivity activity;
    /**
     * These fields are public and writable, so code that assigns one directly bypasses the
     * matching abstract setter and whatever a subclass does there.
     */
    public String nickname;
    public String avatarUrl;
    public boolean pushEnabled;
    public boolean soundEnabled;
    public boolean vibrateEnabled;
    public boolean darkMode;
    public String versionName;
    public boolean autoUpdate;
    public String cacheSize;
    public boolean fingerprintEnabled;
    public boolean emailNotify;
    public boolean wifiOnly;
    public boolean biometricEnabled;
    public String language;
    public String phone;

    // views
    public final com.google.android.material.materialswitch.MaterialSwitch pushSwitch;
    /**
     * Final and assigned only in the constructor, so the view references cannot change for the
     * life of the binding.
     */
    public final com.google.android.material.materialswitch.MaterialSwitch darkModeSwitch;
    public final androidx.appcompat.widget.AppCompatTextView cacheLabel;
    public final androidx.appcompat.widget.AppCompatTextView versionLabel;
    public final androidx.appcompat.widget.AppCompatTextView languageLabel;
    public final androidx.appcompat.widget.AppCompatTextView logoutLabel;
    public final androidx.appcompat.widget.AppCompatTextView aboutLabel;
    // variables; abstract setter methods for layout variables
    public abstract void setNickname(java.lang.String nickname);
    /**
     * Abstract: this class defines no way to record a change, so each concrete subclass decides
     * what a setter updates and when views refresh.
     */
    public abstract void setAvatarUrl(java.lang.String AvatarUrl);
    public abstract void setVersionName(java.lang.String VersionName);
    public abstract void setCacheSize(java.lang.String CacheSize);
    public abstract void setPushEnabled(boolean pushEnabled);
    public abstract void setSoundEnabled(boolean soundEnabled);
    public abstract void setVibrateEnabled(boolean vibrateEnabled);
    public abstract void setActivity(com.mt.ui.screen.profile.SettingsActivity Activity);
    public abstract void setDarkMode(boolean darkMode);
    public abstract void setAutoUpdate(boolean autoUpdate);
    public abstract void setFingerprintEnabled(boolean fingerprintEnabled);
    public abstract void setEmailNotify(boolean emailNotify);
    public abstract void setWifiOnly(boolean wifiOnly);
    public abstract void setLanguage(java.lang.String language);
    public abstract void setBiometricEnabled(boolean biometricEnabled);
    public abstract void setPhone(java.lang.String Phone);

    public ActivitySettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
        com.google.android.material.materialswitch.MaterialSwitch pushSwitch,
        com.google.android.material.materialswitch.MaterialSwitch darkModeSwitch,
        androidx.appcompat.widget.AppCompatTextView cacheLabel,
        androidx.appcompat.widget.AppCompatTextView versionLabel,
        androidx.appcompat.widget.AppCompatTextView languageLabel,
        androidx.appcompat.widget.AppCompatTextView logoutLabel,
        androidx.appcompat.widget.AppCompatTextView aboutLabel
    ) {
        // localFieldCount 0 tells ViewDataBinding to keep no slots for observable fields, so none
        // of the variables here is watched for changes by the base class.
        super((Object) bindingComponent, root, /* localFieldCount= */ 0);
        this.pushSwitch = pushSwitch;
        this.darkModeSwitch = darkModeSwitch;
        this.cacheLabel = cacheLabel;
        this.versionLabel = versionLabel;
        this.languageLabel = languageLabel;
        this.logoutLabel = logoutLabel;
        this.aboutLabel = aboutLabel;
    }

}

package com.mt;

public final class BuildConfig {
}

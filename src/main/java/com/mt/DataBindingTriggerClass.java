/*
 * Empty class carrying only the data binding BindingBuildInfo annotation.
 */
package com.mt;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}

/*
 * Serves as this module's data-binding mapper but holds no binding layouts of its own. Both lookup
 * tables start empty, so getDataBinder returns null for any layout id, and binding is left to the
 * base adapters mapper that collectDependencies returns.
 */
package com.github.kr328.clash.common;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);
  
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> arrayList = new ArrayList(1);
    arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return arrayList;
  }
  
  public String convertBrIdToString(int id) {
    // SparseArray.get yields null for every id except 0, which maps to "_all".
    return DataBinderMapperImpl.InnerBrLookup.sKeys.get(id);
  }
  
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, and this table is empty, so layoutId becomes
    // 0 and the tag check is skipped.
    layoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (layoutId > 0 && view.getTag() == null)
      throw new RuntimeException("view must have a tag"); 
    return null;
  }
  
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    layoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (layoutId > 0 && views != null && views.length != 0 && views[0].getTag() == null)
      throw new RuntimeException("view must have a tag"); 
    return null;
  }
  
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map; an unknown tag also gives 0 below.
    if (tag == null)
      return 0; 
    Integer integer = DataBinderMapperImpl.InnerLayoutIdLookup.sKeys.get(tag);
    return (integer == null) ? 0 : integer.intValue();
  }
  
  public static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<>(1);
    
    static {
      sKeys.put(0, "_all");
    }

    private InnerBrLookup() {}
  }
  
  public static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<>(0);

    private InnerLayoutIdLookup() {}
  }
}

/*
 * Resolves layouts and binding-resource ids for a module that registers no bound layouts of its
 * own. Both getDataBinder overloads only check whether the layout needs a tagged view, then return
 * null. getLayoutId looks tags up in an empty map, and convertBrIdToString knows only id 0.
 * collectDependencies returns the base adapters mapper, which the data binding library also
 * consults, so lookups this mapper cannot answer go there.
 */
package cn.bingoogolapple.bgabanner;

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
  /**
   * Created with capacity 0 and never filled, so get returns its default 0 for every layout id,
   * and neither tag check can throw.
   */
  private static final SparseIntArray viewTagRequired;
  static {
    viewTagRequired = new SparseIntArray(0);
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int tagRequirement = viewTagRequired.get(layoutId);
    if (tagRequirement > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read; reading it would otherwise
    // throw.
    if (views == null || views.length == 0) {
      return null;
    }
    int tagRequirement = viewTagRequired.get(layoutId);
    if (tagRequirement > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map, and 0 is also the answer for any tag the map
    // lacks.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.layoutIdMap.get(tag);
    return tmpVal == null ? 0 : tmpVal.intValue();
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so any other id yields null.
    return BrIds.brIdMap.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class LayoutIds {
    static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(0);
  }

  private static class BrIds {
    static final SparseArray<String> brIdMap = new SparseArray<String>(2);

    static {
      // Id 0 is registered as "_all", the only name this mapper can return.
      brIdMap.put(0, "_all");
    }
  }
}

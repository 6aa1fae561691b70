/*
 * Inflates each layout registered in the data-binding mapper's private lookup table inside a
 * Robolectric activity, then walks the generated binding's class chain and checks that every
 * public final View field was bound. Faults are gathered as text lines instead of thrown, so one
 * run reports every broken layout and field together, and the single closing assertion compares
 * that text with the empty string.
 */
package com.jaltalor.app.smarttv;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Every layout the app's mapper knows inflates, and its binding holds every view it declares. */
@RunWith(RobolectricTestRunner.class)
public class BindingJobsTest {

    @Test
    public void everyMappedLayoutBindsAllItsViews() throws Exception {
        // An activity set up through its lifecycle supplies the resources and layout inflater used
        // for every layout in the loop.
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The field is read reflectively; its keys are the layout resource ids the loop inflates.
        Field table = DataBinderMapperImpl.class.getDeclaredField("INTERNAL_LAYOUT_ID_LOOKUP");
        table.setAccessible(true);
        SparseIntArray layouts = (SparseIntArray) table.get(null);
        // Pinning the count makes a layout added to or dropped from the mapper fail here, not pass
        // unnoticed.
        assertEquals(43, layouts.size());
        StringBuilder faults = new StringBuilder();
        for (int i = 0; i < layouts.size(); i++) {
            int layout = layouts.keyAt(i);
            String name = activity.getResources().getResourceEntryName(layout);
            ViewDataBinding binding;
            try {
                binding = DataBindingUtil.inflate(activity.getLayoutInflater(), layout, null, false);
            } catch (RuntimeException e) {
                faults.append(name).append(": ").append(e).append('\n');
                continue;
            }
            // Stopping at ViewDataBinding limits the check to the generated classes, including
            // fields a generated superclass declares.
            for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isPublic(f.getModifiers()) && Modifier.isFinal(f.getModifiers())
                            && View.class.isAssignableFrom(f.getType())) {
                        // A null field means inflation found no view for it in this layout.
                        if (f.get(binding) == null) {
                            faults.append(name).append('.').append(f.getName()).append(" is null\n");
                        }
                    }
                }
            }
        }
        // Comparing with the empty string puts every collected fault into the failure message.
        assertEquals("", faults.toString());
    }
}

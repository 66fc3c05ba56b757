/*
 * Inflates the select-language screen's generated binding under Robolectric and checks that its
 * nested title bar view exists and that the recycler view's resource id and resource name match
 * the fixed values written here.
 */
package com.zalnolix.egarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;

import org.robolectric.RuntimeEnvironment;

import com.zalnolix.egarage.databinding.ActivitySelectLanguageBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A plain Application stands in for the app's own, so inflating the layout needs no app startup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildPipelineTest {

    @Test
    public void bindingInflatesItsLayoutWithPinnedIds() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        ActivitySelectLanguageBinding binding = ActivitySelectLanguageBinding.inflate(inflater);
        assertNotNull(binding.titleBar.tvTitle);
        assertEquals(0x7f090550, binding.recyclerView.getId());
        assertEquals("com.zalnolix.egarage:id/recycler_view_0550",
                binding.getRoot().getResources().getResourceName(2131297616));
    }
}

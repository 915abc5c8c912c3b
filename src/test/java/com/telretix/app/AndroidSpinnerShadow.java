/*
 * Replaces the shadowed AbsSpinner.setSelection with a direct call to the framework's own method,
 * so the selection listener runs only when the framework itself calls it.
 */
package com.telretix.app;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAdapterView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's own spinner shadow calls the selection listener inside setSelection, which Android
 * does not: a listener that selects its own position (as the category spinners do) then recurses
 * without end. This one leaves setSelection as Android has it, so the listener hears a changed
 * selection after layout, as on a device.
 */
@Implements(AbsSpinner.class)
public class AndroidSpinnerShadow extends ShadowAdapterView {

    /**
     * The spinner this shadow is bound to, set by Robolectric.
     */
    @RealObject
    private AbsSpinner realSpinner;

    @Implementation
    protected void setSelection(int position) {
        // The @Direct reflector method calls AbsSpinner's real setSelection and skips every
        // shadow, so this method does not call itself again.
        reflector(SpinnerReflector.class, realSpinner).setSelection(position);
    }

    /**
     * Gives typed access to AbsSpinner's own methods through Robolectric's reflector.
     */
    @ForType(AbsSpinner.class)
    interface SpinnerReflector {
        @Direct
        void setSelection(int position);
    }
}

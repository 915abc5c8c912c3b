// Stand-in for MaterialShowcaseView's MaterialShowcaseSequence (uk.co.deanwild.materialshowcaseview),
// a tutorial overlay library that no registry here serves. It draws nothing: start() reports each
// step, in the order added, as dismissed (0-based position) to the dismissed listener, one step per
// main-thread message (so a listener set right after start() still hears every step), then records
// that the sequence with this id has fired, which hasFired() answers from then on (kept in the
// app's SharedPreferences, as a once-only tutorial is). A sequence that has fired shows nothing again.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {

    private static final String PREFS_NAME = "material_showcaseview_prefs";

    public interface OnSequenceItemDismissedListener {
        void onDismiss(MaterialShowcaseView itemView, int position);
    }

    private final Activity activity;
    private final String sequenceId;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShowcaseConfig config;
    private OnSequenceItemDismissedListener onItemDismissedListener;

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
    }

    /**
     * The config is stored but never read, so its delay never holds a step back, unlike the
     * library, which applies it to each step it shows.
     */
    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView item) {
        items.add(item);
        return this;
    }

    public void setOnItemDismissedListener(OnSequenceItemDismissedListener listener) {
        this.onItemDismissedListener = listener;
    }

    public boolean hasFired() {
        return prefs().getBoolean(sequenceId, false);
    }

    public void start() {
        if (hasFired()) {
            return;
        }
        handler.post(() -> dismissItem(0));
    }

    private void dismissItem(int position) {
        if (activity.isFinishing()) {
            return;
        }
        if (position >= items.size()) {
            prefs().edit().putBoolean(sequenceId, true).apply();
            return;
        }
        if (onItemDismissedListener != null) {
            onItemDismissedListener.onDismiss(items.get(position), position);
        }
        handler.post(() -> dismissItem(position + 1));
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}

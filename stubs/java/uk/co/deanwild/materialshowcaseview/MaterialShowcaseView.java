// Stand-in for MaterialShowcaseView (uk.co.deanwild.materialshowcaseview), a tutorial overlay
// library that no registry here serves. One tutorial step: the view it points at and its texts.
// It draws no overlay; MaterialShowcaseSequence reports it shown and dismissed.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class MaterialShowcaseView extends FrameLayout {

    private View target;
    private CharSequence contentText;
    private CharSequence dismissText;
    private boolean rectangleShape;

    public MaterialShowcaseView(Context context) {
        super(context);
    }

    public View getTarget() {
        return target;
    }

    public CharSequence getContentText() {
        return contentText;
    }

    public CharSequence getDismissText() {
        return dismissText;
    }

    public static class Builder {
        private final MaterialShowcaseView showcaseView;

        public Builder(Activity activity) {
            showcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            showcaseView.target = target;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            showcaseView.contentText = text;
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            showcaseView.dismissText = text;
            return this;
        }

        /**
         * The shape choice is only stored and never read, since this stub draws no overlay,
         * whereas the library uses it to cut the highlight around the target.
         */
        public Builder withCircleShape() {
            showcaseView.rectangleShape = false;
            return this;
        }

        public Builder withRectangleShape() {
            showcaseView.rectangleShape = true;
            return this;
        }

        public MaterialShowcaseView build() {
            return showcaseView;
        }
    }
}

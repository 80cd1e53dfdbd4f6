package databinding;

import android.widget.Button;

/**
 * The layout root is itself the Button, so there is no separate root field.
 */
public final class ButtonBinding {
    public final Button button;
    public ButtonBinding(Button rootView) {
        this.button = rootView;
    }
}

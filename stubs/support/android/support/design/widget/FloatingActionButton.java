// Stand-in for the support design library's FloatingActionButton, which no registry here serves:
// an image button that layouts inflate and that takes click listeners.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    /**
     * Unlike the library class, there is no one-argument constructor and no show() or hide().
     */
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

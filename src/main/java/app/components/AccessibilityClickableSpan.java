/*
 * A clickable text span that, when clicked, asks a stored accessibility node to perform a fixed
 * action, passing this span's id in the action arguments.
 */
package app.components;

import android.view.accessibility.AccessibilityNodeInfo;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityClickableSpan extends ClickableSpan {

    /**
     * The id for this span.
     */
    private final int spanId;
    private final AccessibilityNodeInfo liquidType;
    private final int actionId;

    public AccessibilityClickableSpan(int spanId, AccessibilityNodeInfo liquidType, int actionId) {
        this.spanId = spanId;
        this.liquidType = liquidType;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View widget) {
        // A fresh Bundle is built on each click and holds only the span id; the clicked View
        // itself is never read.
        Bundle arguments = new Bundle();
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        liquidType.performAction(actionId, arguments);
    }
}

/*
 * Static helpers that pass a maximum horizontal or vertical scroll value straight to an
 * AccessibilityRecord, both marked deprecated.
 */
package app.components;

import android.view.accessibility.AccessibilityRecord;

public class AccessibilityScrollUtils {

 @Deprecated
public static void setMaxScrollY(AccessibilityRecord record, int maxScroll) {
  record.setMaxScrollY(maxScroll);
 }

 @Deprecated
public static void setMaxScrollX(AccessibilityRecord record, int maxScroll) {

  record.setMaxScrollX(maxScroll);
 }
}

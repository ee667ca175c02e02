/*
 * Adds nothing; it inherits every method from AccessibilityRecordApi15 unchanged.
 */
package unnamed;

final class AccessibilityRecordApi16 extends AccessibilityRecordApi15 {

}

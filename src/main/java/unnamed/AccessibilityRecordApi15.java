package unnamed;

/**
 * Same record calls as AccessibilityRecordApi14 (API 15 adds none used here).
 */
class AccessibilityRecordApi15 extends AccessibilityRecordApi14 {

}

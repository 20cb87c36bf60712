/*
 * An empty final class with no members or behaviour.
 */
package reporting;

public final class ReportTypeSwitchMapB {
}

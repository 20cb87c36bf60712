/*
 * Inherits everything from primary.Reporter and adds no members of its own.
 */
package secondary;

public class Reporter extends primary.Reporter {
}

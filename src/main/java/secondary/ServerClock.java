/*
 * Inherits everything from primary.ServerClock and adds no members of its own.
 */
package secondary;

public class ServerClock extends primary.ServerClock {
}

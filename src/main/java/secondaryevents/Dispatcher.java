/*
 * Inherits everything from primaryevents.Dispatcher and adds no members of its own.
 */
package secondaryevents;

public class Dispatcher extends primaryevents.Dispatcher {
}

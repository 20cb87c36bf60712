/*
 * The four event kinds that EventDispatcher keys its observer lists by.
 */
package events;

public enum EventKind {
    START,
    RESPONSE,
    CLEANUP,
    SESSION
}

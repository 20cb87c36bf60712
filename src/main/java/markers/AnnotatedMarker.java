/*
 * A package-private interface with no members, carrying only the Marker annotation.
 */
package markers;

import annotations.Marker;

@Marker
interface AnnotatedMarker {
}

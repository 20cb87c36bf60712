/*
 * Empty package-private interface that carries only the CheckReturnValue and TypeMarker
 * annotations.
 */
package app.checks;

import com.google.errorprone.annotations.CheckReturnValue;

@CheckReturnValue
@annotations.TypeMarker
interface ResultGuard {
}

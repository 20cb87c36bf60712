// Stand-in for the shaded nullability annotation the TLS platforms use: marks a value that may be null.
package ka;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Nullable {
}

package tls;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PlatformTest {

    @Test
    public void alpnPlatformsGiveNullWhenTheirMethodsAreMissing() {
        // the reflected method and class names are hidden strings, so neither lookup succeeds on this JDK
        assertNull(Api24Platform.create());
        assertNull(ReflectiveAlpnPlatform.create());
        assertNotNull(Platform.get());
    }
}

/*
 * Holds nine launcher step names as public constants, each produced by `StringDecoder.decode`
 * rather than written out. Other code reads them as shared keys.
 */
package launcher;

import text.StringDecoder;

public class LauncherEvents {
    public static final String APP_START;
    public static final String FRAME_START;
    public static final String FRAME_SOCKET_START;
    public static final String FRAME_SOCKET_CONNECTED;
    public static final String FRAME_LOGIN_START;
    public static final String FRAME_LOGIN_SUCCEED;
    public static final String APP_GAME_START;
    public static final String EXTRA_STEP;
    public static final String STEP;

    static {
        // Each constant is computed once, during class initialization, so all readers get the same
        // instance. If `decode` throws here, the class fails to initialize and any later access to
        // these fields fails too.
        APP_START = StringDecoder.decode(new byte[]{}, "");
        FRAME_START = StringDecoder.decode(new byte[]{}, "");
        FRAME_SOCKET_START = StringDecoder.decode(new byte[]{}, "");
        FRAME_SOCKET_CONNECTED = StringDecoder.decode(new byte[]{}, "");
        FRAME_LOGIN_START = StringDecoder.decode(new byte[]{}, "");
        FRAME_LOGIN_SUCCEED = StringDecoder.decode(new byte[]{}, "");
        APP_GAME_START = StringDecoder.decode(new byte[]{}, "");
        EXTRA_STEP = StringDecoder.decode(new byte[]{}, "");
        STEP = StringDecoder.decode(new byte[]{}, "");
    }
}

/*
 * Checks ReceiverService's AIDL-style Stub in two ways. In process, asInterface hands back the
 * stub itself. Across a Binder, calls go through the proxy's parcels into the stub's onTransact.
 * The stub here doubles the bundle's "n" and answers -1 for a null bundle.
 */
package receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReceiverServiceTest {

    private final ReceiverService.Stub stub = new ReceiverService.Stub() {
        @Override
        public int process(Bundle data) {
            return data == null ? -1 : data.getInt("n") * 2;
        }
    };

    @Test
    public void localStubAnswersProcessThroughAsInterface() throws Exception {
        Bundle data = new Bundle();
        data.putInt("n", 21);
        ReceiverService local = ReceiverService.Stub.asInterface(stub);
        assertSame(stub, local);
        assertEquals(42, local.process(data));
    }

    @Test
    public void remoteBinderGoesThroughTheProxyAndItsParcels() throws Exception {
        // A plain Binder has no attached local interface, so asInterface wraps it in a proxy. Its
        // onTransact forwards to the stub, as a remote process would.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.onTransact(code, data, reply, flags);
            }
        };
        Bundle data = new Bundle();
        data.putInt("n", 5);
        ReceiverService proxy = ReceiverService.Stub.asInterface(remote);
        assertEquals(10, proxy.process(data));
        // A null bundle crosses the parcel as null and reaches process unchanged.
        assertEquals(-1, proxy.process(null));
    }
}

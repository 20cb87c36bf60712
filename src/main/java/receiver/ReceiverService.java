/*
 * Defines a Binder interface with one call, process, which takes an optional Bundle and returns an
 * int. Stub is the service side: it answers its transaction code by reading the Bundle behind a
 * presence flag, calling process, and writing a no-exception marker plus the result. asInterface
 * returns the local object when the binder lives in this process and otherwise wraps it in Proxy,
 * which writes the same layout and sends it. A static default implementation, set at most once,
 * serves calls that the remote side reports as unhandled.
 */
package receiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// AIDL-style Binder interface for the receiver service.
public interface ReceiverService extends IInterface {

    int process(Bundle data) throws RemoteException;

    abstract class Stub extends Binder implements ReceiverService {
        private static final String DESCRIPTOR = "com.facebook.ppml.receiver.IReceiverService";
        /**
         * Code sent by Proxy and matched in onTransact; both sides must use the same value.
         */
        static final int TRANSACTION_process = 1;

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public static ReceiverService asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface i = binder.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface gives a non-null result only for a binder whose Stub was
            // attached in this process, so same-process callers skip parceling entirely.
            return (i != null && i instanceof ReceiverService) ? (ReceiverService) i : new Proxy(binder);
        }

        @Override public IBinder asBinder() { return this; }

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_process) {
                data.enforceInterface(DESCRIPTOR);
                // The leading int is the presence flag written by Proxy: 0 means a null Bundle,
                // any other value means a Bundle follows.
                Bundle arg = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                int result = process(arg);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            // INTERFACE_TRANSACTION lets a remote caller ask which descriptor this binder serves.
            if (code == INTERFACE_TRANSACTION) { reply.writeString(DESCRIPTOR); return true; }
            return super.onTransact(code, data, reply, flags);
        }

        public static boolean setDefaultImpl(ReceiverService impl) {
            // The first non-null value wins; later calls return false and leave it in place.
            if (Proxy.defaultImpl == null && impl != null) { Proxy.defaultImpl = impl; return true; }
            return false;
        }

        public static ReceiverService getDefaultImpl() { return Proxy.defaultImpl; }

        private static class Proxy implements ReceiverService {
            private IBinder remote;
            Proxy(IBinder binder) { remote = binder; }
            @Override public IBinder asBinder() { return remote; }
            public String getInterfaceDescriptor() { return DESCRIPTOR; }

            @Override public int process(Bundle data) throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (data != null) { _data.writeInt(1); data.writeToParcel(_data, 0); } else _data.writeInt(0);
                    if (!remote.transact(TRANSACTION_process, _data, _reply, 0)) {
                        // A false return from transact means the other side did not handle the
                        // code, so the call is repeated on the default implementation when one is
                        // set.
                        if (getDefaultImpl() != null) return getDefaultImpl().process(data);
                    }
                    // readException rethrows an exception the service side wrote in place of the
                    // no-exception marker, before the int result is read.
                    _reply.readException();
                    return _reply.readInt();
                } finally { _reply.recycle(); _data.recycle(); }
            }

            public static ReceiverService defaultImpl;
        }
    }

    class Default implements ReceiverService {
        @Override public IBinder asBinder() { return null; }

        @Override public int process(Bundle data) throws RemoteException { return 0; }
    }
}

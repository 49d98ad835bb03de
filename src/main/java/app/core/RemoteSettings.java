/*
 * Android remote interface returning an enabled flag and an identifier; either call may throw
 * RemoteException.
 */
package app.core;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteSettings extends IInterface {
    boolean getEnabled(boolean internalValue) throws RemoteException;
    String getId() throws RemoteException;
}

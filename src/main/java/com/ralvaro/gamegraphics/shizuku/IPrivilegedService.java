/*
 * Defines a Binder contract whose calls cross from the app into a separate privileged process and
 * back. A caller gets an implementation through Stub.asInterface. In the same process this is the
 * Stub itself; otherwise it is a Proxy that writes the interface token and the arguments into a
 * Parcel, sends them under a fixed transaction code, and reads back an exception header and a
 * String array. In the service process, Stub.onTransact maps each code to a private handler that
 * checks the token, reads the arguments in the same order, calls the concrete implementation and
 * writes the reply. Default and the static default-implementation slot supply a local fallback,
 * which a Proxy uses only when transact reports the code as unhandled.
 */
package com.ralvaro.gamegraphics.shizuku;

/** Service contract exchanged across the Shizuku remote-process boundary. */
public interface IPrivilegedService extends android.os.IInterface {
    /**
     * Every call except destroy returns a String array that crosses the boundary whole. A null
     * argv or result is carried as null by writeStringArray and createStringArray.
     */
    java.lang.String[] execute(java.lang.String[] argv) throws android.os.RemoteException;
    /**
     * The path travels as one plain string and this contract does no checking on it, so any
     * restriction has to come from the implementation.
     */
    java.lang.String[] readFile(java.lang.String path) throws android.os.RemoteException;
    java.lang.String[] writeFile(java.lang.String path, java.lang.String content) throws android.os.RemoteException;
    java.lang.String[] deleteFile(java.lang.String path) throws android.os.RemoteException;
    /**
     * Argument order is part of the wire format. The Proxy writes userCustomBase64 then
     * enjoyBase64, and the Stub reads them back by position, so reordering these parameters swaps
     * the two payloads.
     */
    java.lang.String[] installPeaceEliteReplacement(java.lang.String userCustomBase64, java.lang.String enjoyBase64) throws android.os.RemoteException;
    java.lang.String[] restorePeaceEliteOriginal() throws android.os.RemoteException;
    java.lang.String[] installArenaBreakoutReplacement(java.lang.String engineBase64, java.lang.String gameUserSettingsBase64, java.lang.String userDefineBase64) throws android.os.RemoteException;
    java.lang.String[] restoreArenaBreakoutOriginal() throws android.os.RemoteException;
    /**
     * The only call with no result: its reply carries just the exception header.
     */
    void destroy() throws android.os.RemoteException;

    /** Default implementation that returns null for every call. */
    class Default implements IPrivilegedService {
        public java.lang.String[] execute(java.lang.String[] argv) throws android.os.RemoteException {
            return null;
        }
        public java.lang.String[] readFile(java.lang.String path) throws android.os.RemoteException {
            return null;
        }
        public java.lang.String[] writeFile(java.lang.String path, java.lang.String content) throws android.os.RemoteException {
            return null;
        }
        public java.lang.String[] deleteFile(java.lang.String path) throws android.os.RemoteException {
            return null;
        }
        public java.lang.String[] installPeaceEliteReplacement(java.lang.String userCustomBase64, java.lang.String enjoyBase64) throws android.os.RemoteException {
            return null;
        }
        public java.lang.String[] restorePeaceEliteOriginal() throws android.os.RemoteException {
            return null;
        }
        public java.lang.String[] installArenaBreakoutReplacement(java.lang.String engineBase64, java.lang.String gameUserSettingsBase64, java.lang.String userDefineBase64) throws android.os.RemoteException {
            return null;
        }
        public java.lang.String[] restoreArenaBreakoutOriginal() throws android.os.RemoteException {
            return null;
        }
        public void destroy() throws android.os.RemoteException {
        }
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /** Binder stub that dispatches incoming transactions to the implementation. */
    abstract class Stub extends android.os.Binder implements IPrivilegedService {
        /**
         * Codes shared by Proxy and onTransact. They start at 1, which is
         * IBinder.FIRST_CALL_TRANSACTION. Renumbering one side without the other dispatches calls
         * to the wrong method with misread arguments.
         */
        static final int TRANSACTION_execute = 1;
        static final int TRANSACTION_readFile = 2;
        static final int TRANSACTION_writeFile = 3;
        static final int TRANSACTION_deleteFile = 4;
        static final int TRANSACTION_installPeaceEliteReplacement = 5;
        static final int TRANSACTION_restorePeaceEliteOriginal = 6;
        static final int TRANSACTION_installArenaBreakoutReplacement = 7;
        static final int TRANSACTION_restoreArenaBreakoutOriginal = 8;
        static final int TRANSACTION_destroy = 9;
        /**
         * Written first by every Proxy call and checked by enforceInterface. It is also the key
         * for attachInterface and queryLocalInterface, so it must be identical in both processes.
         */
        private static final java.lang.String DESCRIPTOR = "com.ralvaro.gamegraphics.shizuku.IPrivilegedService";

        /**
         * Registering itself under DESCRIPTOR is what lets asInterface hand back this object
         * directly when caller and service share a process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null. A local object found by queryLocalInterface is returned as
         * is, skipping marshalling. Anything else gets a new Proxy that sends every call through
         * transact.
         */
        public static IPrivilegedService asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            android.os.IInterface queriedInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (queriedInterface != null && queriedInterface instanceof IPrivilegedService) {
                return (IPrivilegedService) queriedInterface;
            }
            return new Proxy(binder);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Each handler returns true to report the code handled. INTERFACE_TRANSACTION answers
         * descriptor queries, and any unknown code falls through to Binder.onTransact.
         */
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case TRANSACTION_execute: return executeRequest(data, reply);
                case TRANSACTION_readFile: return readRequest(data, reply);
                case TRANSACTION_writeFile: return writeRequest(data, reply);
                case TRANSACTION_deleteFile: return deleteRequest(data, reply);
                case TRANSACTION_installPeaceEliteReplacement: return installReplacementRequest(data, reply);
                case TRANSACTION_restorePeaceEliteOriginal: return restoreOriginalRequest(data, reply);
                case TRANSACTION_installArenaBreakoutReplacement: return installArenaReplacementRequest(data, reply);
                case TRANSACTION_restoreArenaBreakoutOriginal: return restoreArenaOriginalRequest(data, reply);
                case TRANSACTION_destroy: return destroyRequest(data, reply);
                case INTERFACE_TRANSACTION: reply.writeString(DESCRIPTOR); return true;
                default: return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Every handler keeps one order: verify the token, read arguments exactly as the Proxy
         * wrote them, call the implementation, then write the no-exception header before the
         * result. That header is what readException on the Proxy side consumes first.
         */
        private boolean executeRequest(android.os.Parcel data, android.os.Parcel reply) throws android.os.RemoteException {
            // A token that does not match DESCRIPTOR makes enforceInterface throw, so the
            // implementation is never reached.
            data.enforceInterface(DESCRIPTOR);
            String[] result = this.execute(data.createStringArray());
            reply.writeNoException();
            reply.writeStringArray(result);
            return true;
        }

        private boolean readRequest(android.os.Parcel data, android.os.Parcel reply) throws android.os.RemoteException {
            data.enforceInterface(DESCRIPTOR);
            String[] result = this.readFile(data.readString());
            reply.writeNoException();
            reply.writeStringArray(result);
            return true;
        }

        private boolean writeRequest(android.os.Parcel data, android.os.Parcel reply) throws android.os.RemoteException {
            data.enforceInterface(DESCRIPTOR);
            // Path is read before content, matching Proxy.writeFile.
            String[] result = this.writeFile(data.readString(), data.readString());
            reply.writeNoException();
            reply.writeStringArray(result);
            return true;
        }

        private boolean deleteRequest(android.os.Parcel data, android.os.Parcel reply) throws android.os.RemoteException {
            data.enforceInterface(DESCRIPTOR);
            String[] result = this.deleteFile(data.readString());
            reply.writeNoException();
            reply.writeStringArray(result);
            return true;
        }

        private boolean installReplacementRequest(android.os.Parcel data, android.os.Parcel reply) throws android.os.RemoteException {
            data.enforceInterface(DESCRIPTOR);
            // The first string is the user-custom payload and the second the enjoy payload, the
            // order the Proxy writes them.
            String[] result = this.installPeaceEliteReplacement(data.readString(), data.readString());
            reply.writeNoException();
            reply.writeStringArray(result);
            return true;
        }

        private boolean restoreOriginalRequest(android.os.Parcel data, android.os.Parcel reply) throws android.os.RemoteException {
            data.enforceInterface(DESCRIPTOR);
            String[] result = this.restorePeaceEliteOriginal();
            reply.writeNoException();
            reply.writeStringArray(result);
            return true;
        }

        private boolean installArenaReplacementRequest(android.os.Parcel data, android.os.Parcel reply) throws android.os.RemoteException {
            data.enforceInterface(DESCRIPTOR);
            // The three strings are read as the Engine, GameUserSettings and UserDefineConfig
            // contents, the order the Proxy writes them.
            String[] result = this.installArenaBreakoutReplacement(data.readString(), data.readString(), data.readString());
            reply.writeNoException();
            reply.writeStringArray(result);
            return true;
        }

        private boolean restoreArenaOriginalRequest(android.os.Parcel data, android.os.Parcel reply) throws android.os.RemoteException {
            data.enforceInterface(DESCRIPTOR);
            String[] result = this.restoreArenaBreakoutOriginal();
            reply.writeNoException();
            reply.writeStringArray(result);
            return true;
        }

        /**
         * Unlike the other handlers, this writes only the no-exception header and no array, which
         * matches Proxy.destroy reading nothing after readException.
         */
        private boolean destroyRequest(android.os.Parcel data, android.os.Parcel reply) throws android.os.RemoteException {
            data.enforceInterface(DESCRIPTOR);
            this.destroy();
            reply.writeNoException();
            return true;
        }

        /**
         * Client side of the contract, holding the remote binder. Every call passes flags 0, so
         * each method blocks until the service has written its reply.
         */
        private static class Proxy implements IPrivilegedService {
            private android.os.IBinder mRemote;
            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }
            public android.os.IBinder asBinder() {
                return mRemote;
            }
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
            public java.lang.String[] execute(java.lang.String[] argv) throws android.os.RemoteException {
                // Both parcels come from the shared pool and are recycled in finally on every
                // path, including the early fallback return and thrown exceptions. The result
                // array is created from the reply before that happens.
                android.os.Parcel data_ = android.os.Parcel.obtain();
                android.os.Parcel reply_ = android.os.Parcel.obtain();
                java.lang.String[] result;
                try {
                    data_.writeInterfaceToken(DESCRIPTOR);
                    data_.writeStringArray(argv);
                    // transact returns false when the receiving onTransact does not handle this
                    // code. Only then, and only if setDefaultImpl registered a fallback, is the
                    // call answered locally instead.
                    boolean status_ = mRemote.transact(TRANSACTION_execute, data_, reply_, 0);
                    if (!status_ && getDefaultImpl() != null) {
                        return getDefaultImpl().execute(argv);
                    }
                    // readException rethrows an exception the service recorded in place of the
                    // no-exception header. Otherwise createStringArray returns the sent array, or
                    // null if null was sent.
                    reply_.readException();
                    result = reply_.createStringArray();
                } finally {
                    reply_.recycle();
                    data_.recycle();
                }
                return result;
            }
            public java.lang.String[] readFile(java.lang.String path) throws android.os.RemoteException {
                android.os.Parcel data_ = android.os.Parcel.obtain();
                android.os.Parcel reply_ = android.os.Parcel.obtain();
                java.lang.String[] result;
                try {
                    data_.writeInterfaceToken(DESCRIPTOR);
                    data_.writeString(path);
                    boolean status_ = mRemote.transact(TRANSACTION_readFile, data_, reply_, 0);
                    if (!status_ && getDefaultImpl() != null) {
                        return getDefaultImpl().readFile(path);
                    }
                    reply_.readException();
                    result = reply_.createStringArray();
                } finally {
                    reply_.recycle();
                    data_.recycle();
                }
                return result;
            }
            public java.lang.String[] writeFile(java.lang.String path, java.lang.String content) throws android.os.RemoteException {
                android.os.Parcel data_ = android.os.Parcel.obtain();
                android.os.Parcel reply_ = android.os.Parcel.obtain();
                java.lang.String[] result;
                try {
                    data_.writeInterfaceToken(DESCRIPTOR);
                    data_.writeString(path);
                    data_.writeString(content);
                    boolean status_ = mRemote.transact(TRANSACTION_writeFile, data_, reply_, 0);
                    if (!status_ && getDefaultImpl() != null) {
                        return getDefaultImpl().writeFile(path, content);
                    }
                    reply_.readException();
                    result = reply_.createStringArray();
                } finally {
                    reply_.recycle();
                    data_.recycle();
                }
                return result;
            }
            public java.lang.String[] deleteFile(java.lang.String path) throws android.os.RemoteException {
                android.os.Parcel data_ = android.os.Parcel.obtain();
                android.os.Parcel reply_ = android.os.Parcel.obtain();
                java.lang.String[] result;
                try {
                    data_.writeInterfaceToken(DESCRIPTOR);
                    data_.writeString(path);
                    boolean status_ = mRemote.transact(TRANSACTION_deleteFile, data_, reply_, 0);
                    if (!status_ && getDefaultImpl() != null) {
                        return getDefaultImpl().deleteFile(path);
                    }
                    reply_.readException();
                    result = reply_.createStringArray();
                } finally {
                    reply_.recycle();
                    data_.recycle();
                }
                return result;
            }
            public java.lang.String[] installPeaceEliteReplacement(java.lang.String userCustomBase64, java.lang.String enjoyBase64) throws android.os.RemoteException {
                android.os.Parcel data_ = android.os.Parcel.obtain();
                android.os.Parcel reply_ = android.os.Parcel.obtain();
                java.lang.String[] result;
                try {
                    data_.writeInterfaceToken(DESCRIPTOR);
                    data_.writeString(userCustomBase64);
                    data_.writeString(enjoyBase64);
                    boolean status_ = mRemote.transact(TRANSACTION_installPeaceEliteReplacement, data_, reply_, 0);
                    if (!status_ && getDefaultImpl() != null) {
                        return getDefaultImpl().installPeaceEliteReplacement(userCustomBase64, enjoyBase64);
                    }
                    reply_.readException();
                    result = reply_.createStringArray();
                } finally {
                    reply_.recycle();
                    data_.recycle();
                }
                return result;
            }
            public java.lang.String[] restorePeaceEliteOriginal() throws android.os.RemoteException {
                android.os.Parcel data_ = android.os.Parcel.obtain();
                android.os.Parcel reply_ = android.os.Parcel.obtain();
                java.lang.String[] result;
                try {
                    data_.writeInterfaceToken(DESCRIPTOR);
                    boolean status_ = mRemote.transact(TRANSACTION_restorePeaceEliteOriginal, data_, reply_, 0);
                    if (!status_ && getDefaultImpl() != null) {
                        return getDefaultImpl().restorePeaceEliteOriginal();
                    }
                    reply_.readException();
                    result = reply_.createStringArray();
                } finally {
                    reply_.recycle();
                    data_.recycle();
                }
                return result;
            }
            public java.lang.String[] installArenaBreakoutReplacement(java.lang.String engineBase64, java.lang.String gameUserSettingsBase64, java.lang.String userDefineBase64) throws android.os.RemoteException {
                android.os.Parcel data_ = android.os.Parcel.obtain();
                android.os.Parcel reply_ = android.os.Parcel.obtain();
                java.lang.String[] result;
                try {
                    data_.writeInterfaceToken(DESCRIPTOR);
                    data_.writeString(engineBase64);
                    data_.writeString(gameUserSettingsBase64);
                    data_.writeString(userDefineBase64);
                    boolean status_ = mRemote.transact(TRANSACTION_installArenaBreakoutReplacement, data_, reply_, 0);
                    if (!status_ && getDefaultImpl() != null) {
                        return getDefaultImpl().installArenaBreakoutReplacement(engineBase64, gameUserSettingsBase64, userDefineBase64);
                    }
                    reply_.readException();
                    result = reply_.createStringArray();
                } finally {
                    reply_.recycle();
                    data_.recycle();
                }
                return result;
            }
            public java.lang.String[] restoreArenaBreakoutOriginal() throws android.os.RemoteException {
                android.os.Parcel data_ = android.os.Parcel.obtain();
                android.os.Parcel reply_ = android.os.Parcel.obtain();
                java.lang.String[] result;
                try {
                    data_.writeInterfaceToken(DESCRIPTOR);
                    boolean status_ = mRemote.transact(TRANSACTION_restoreArenaBreakoutOriginal, data_, reply_, 0);
                    if (!status_ && getDefaultImpl() != null) {
                        return getDefaultImpl().restoreArenaBreakoutOriginal();
                    }
                    reply_.readException();
                    result = reply_.createStringArray();
                } finally {
                    reply_.recycle();
                    data_.recycle();
                }
                return result;
            }
            public void destroy() throws android.os.RemoteException {
                android.os.Parcel data_ = android.os.Parcel.obtain();
                android.os.Parcel reply_ = android.os.Parcel.obtain();
                try {
                    data_.writeInterfaceToken(DESCRIPTOR);
                    boolean status_ = mRemote.transact(TRANSACTION_destroy, data_, reply_, 0);
                    if (!status_ && getDefaultImpl() != null) {
                        getDefaultImpl().destroy();
                        return;
                    }
                    reply_.readException();
                } finally {
                    reply_.recycle();
                    data_.recycle();
                }
            }
            /**
             * One fallback for the whole process, shared by every Proxy instance; it is filled at
             * most once, through setDefaultImpl.
             */
            public static IPrivilegedService sDefaultImpl;
        }
        /**
         * A second call after a fallback is set throws IllegalStateException. A null argument
         * leaves the slot empty and returns false, so passing null repeatedly never throws.
         */
        public static boolean setDefaultImpl(IPrivilegedService impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
        /**
         * Consulted by each Proxy method only when transact returns false; null means no fallback
         * is attempted.
         */
        public static IPrivilegedService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
}

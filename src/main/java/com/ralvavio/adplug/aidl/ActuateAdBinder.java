/*
 * A two-call Binder interface wired by hand. The service subclasses Stub and implements both
 * methods, and clients pass the IBinder they receive to asInterface. Each proxy call writes the
 * interface token and its arguments into a Parcel and sends it with a transaction code. On the
 * service side, onTransact checks the token, reads the arguments in the same order and calls the
 * implementation.
 */
package com.ralvavio.adplug.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * ADWindowService的远程接口：startAD显示广告，erasureAD擦除广告。
 * 按aidl生成代码的写法手写（构建中没有aidl工具）：Stub在服务端，Proxy在客户端。
 */
public interface ActuateAdBinder extends IInterface {

	void startAD(int areas, String coord, String canBack) throws RemoteException;

	void erasureAD(int areas) throws RemoteException;

	abstract class Stub extends Binder implements ActuateAdBinder {
		private static final String DESCRIPTOR = "com.ralvavio.adplug.aidl.ActuateAdBinder";
		/**
		 * Both sides switch on these codes, so the client and the service must be built from the
		 * same definition.
		 */
		static final int TRANSACTION_startAD = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_erasureAD = IBinder.FIRST_CALL_TRANSACTION + 1;

		public Stub() {
			// Registers this object under the descriptor so that queryLocalInterface in the same
			// process finds it.
			attachInterface(this, DESCRIPTOR);
		}

		/** 同进程返回Stub本身，跨进程返回Proxy */
		public static ActuateAdBinder asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof ActuateAdBinder) {
				return (ActuateAdBinder) local;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case TRANSACTION_startAD:
				data.enforceInterface(DESCRIPTOR);
				// The reads must match the proxy's writes exactly: one int and then two strings.
				// Reordering either side would swap coord and canBack.
				startAD(data.readInt(), data.readString(), data.readString());
				reply.writeNoException();
				return true;
			case TRANSACTION_erasureAD:
				data.enforceInterface(DESCRIPTOR);
				erasureAD(data.readInt());
				reply.writeNoException();
				return true;
			}
			// Unknown codes, including the framework's own interface query, fall through to
			// Binder.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ActuateAdBinder {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void startAD(int areas, String coord, String canBack) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(areas);
					data.writeString(coord);
					data.writeString(canBack);
					// Flags 0 makes the call synchronous: the caller blocks until the service's
					// method returns.
					mRemote.transact(TRANSACTION_startAD, data, reply, 0);
					// Rethrows any exception the service side wrote into the reply.
					reply.readException();
				} finally {
					// Both parcels go back to the pool even when transact throws.
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void erasureAD(int areas) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(areas);
					mRemote.transact(TRANSACTION_erasureAD, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}

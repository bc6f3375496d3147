/*
 * Wraps the platform BackupManager so backup notifications can be sent from code that may run on
 * releases lacking it. The static block loads BackupManager when this class initializes and turns
 * any failure into a RuntimeException. Calling init() therefore works as a probe.
 * notifyDataChanged forwards to dataChanged on the instance built in the constructor.
 */
package com.teldedex.android.memopad.backuprestore;

import android.annotation.TargetApi;
import android.app.backup.BackupManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

public class BackupManagerWrapper {
	private static final String TAG = BackupManagerWrapper.class.getName();
	private BackupManager backupManager;
	
	static {
		try {
			Class.forName("android.app.backup.BackupManager");
		} catch (Exception e) {
			throw new RuntimeException(e);
		} catch (VerifyError e) {
			Log.d(TAG, "Verify Error detected. SDK Version Before Froyo will not support Backup/Restore.");
			throw new RuntimeException(e);
		}
	}
	/**
	 * Has no body; calling it forces class initialization, which runs the static check above.
	 */
	public static void init(){}
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	public BackupManagerWrapper(Context context) {
		backupManager = new BackupManager(context);
	}
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	public void notifyDataChanged() {
		backupManager.dataChanged();
	}
}

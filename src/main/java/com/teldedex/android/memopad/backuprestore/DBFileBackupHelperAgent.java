/*
 * Backs up and restores the example_memopad.db database file through the platform backup helper
 * mechanism. getFilesDir is overridden to return the database directory, so the FileBackupHelper
 * registered in onCreate, which resolves file names against the files directory, finds the
 * database file. onBackup and onRestore delegate to the base class while holding
 * MainActivity.DATA_LOCK.
 */
package com.teldedex.android.memopad.backuprestore;

import android.annotation.TargetApi;
import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.teldedex.android.memopad.MainActivity;

import java.io.File;
import java.io.IOException;

@TargetApi(Build.VERSION_CODES.FROYO)
public class DBFileBackupHelperAgent extends BackupAgentHelper {
	
	@Override
	public File getFilesDir() {
		return getDatabasePath("example_memopad.db").getParentFile();
	}
	
	@Override
	public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data,
			ParcelFileDescriptor newState) throws IOException {
		// Backup and restore both hold the MainActivity.DATA_LOCK lock, so they cannot overlap
		// each other or other code that locks the same object.
		synchronized (MainActivity.DATA_LOCK) {
			super.onBackup(oldState, data, newState);
		}
	}
	
	@Override
	public void onCreate() {
		synchronized (MainActivity.DATA_LOCK) {
			// Restored entities are routed to this helper by the "dbs" key prefix, so the prefix
			// must stay the same for existing backups to restore.
			addHelper("dbs", new FileBackupHelper(this, "example_memopad.db"));
		}
	}
	
	@Override
	public void onRestore(BackupDataInput data, int appVersionCode,
			ParcelFileDescriptor newState) throws IOException {
		synchronized (MainActivity.DATA_LOCK) {
			super.onRestore(data, appVersionCode, newState);
		}
	}

}

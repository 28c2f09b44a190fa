// Stand-in for androidx.sqlite.db.framework.FrameworkSQLiteDatabase: only members this app calls.
package androidx.sqlite.db.framework

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import java.lang.reflect.Method

object FrameworkSQLiteDatabase {
	/** SQLiteDatabase.getThreadSession made accessible, or null when missing. */
	@JvmStatic fun d(): Method? = try {
		SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession").apply { isAccessible = true }
	} catch (e: Exception) {
		null
	}

	/** The session's beginTransaction(int, listener, int, CancellationSignal), or null when missing. */
	@JvmStatic fun a(): Method? = try {
		val i = Int::class.javaPrimitiveType
		d()?.returnType?.getDeclaredMethod("beginTransaction", i, SQLiteTransactionListener::class.java, i, CancellationSignal::class.java)
	} catch (e: Exception) {
		null
	}
}

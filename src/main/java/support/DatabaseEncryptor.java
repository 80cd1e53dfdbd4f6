package support;

import android.content.Context;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Tells whether the database file is plain SQLite, and turns a plain file into a SQLCipher one.
 */
public final class DatabaseEncryptor {
    public enum EncryptionState { DOES_NOT_EXIST, UNENCRYPTED, ENCRYPTED }

    private DatabaseEncryptor() {
    }

    /** A plain SQLite file starts with the text "SQLite format 3"; an encrypted one does not. */
    public static EncryptionState getEncryptionState(Context context) throws IOException {
        File dbFile = context.getDatabasePath("Attendance.db");
        if (!dbFile.exists()) return EncryptionState.DOES_NOT_EXIST;
        byte[] header = new byte[16];
        int read;
        try (InputStream in = new FileInputStream(dbFile)) {
            read = in.read(header);
        }
        return read == 16 && new String(header, 0, 15, StandardCharsets.US_ASCII).equals("SQLite format 3")
                ? EncryptionState.UNENCRYPTED : EncryptionState.ENCRYPTED;
    }

    /**
     * Exports the plain file into an encrypted copy with sqlcipher_export, then puts the copy in
     * place of the original.
     */
    public static void migrateToEncrypted(Context context, File dbFile, byte[] passphrase) {
        System.loadLibrary("sqlcipher");
        File encrypted = new File(dbFile.getParentFile(), dbFile.getName() + ".encrypted");
        encrypted.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, "", null, null);
        try {
            db.execSQL("ATTACH DATABASE ? AS encrypted KEY ?", new Object[]{encrypted.getAbsolutePath(), passphrase});
            db.rawExecSQL("SELECT sqlcipher_export('encrypted')");
            db.execSQL("DETACH DATABASE encrypted");
        } finally {
            db.close();
        }
        new File(dbFile.getPath() + "-journal").delete();
        new File(dbFile.getPath() + "-wal").delete();
        new File(dbFile.getPath() + "-shm").delete();
        if (!dbFile.delete() || !encrypted.renameTo(dbFile)) {
            throw new IllegalStateException("Could not replace " + dbFile.getName());
        }
    }
}

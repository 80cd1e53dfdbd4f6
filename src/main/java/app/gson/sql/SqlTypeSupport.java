/*
 * Decides once, at class load, whether the java.sql types can be loaded, and publishes what Gson
 * needs for them: two DateType bridges and the three SQL adapter factories. When java.sql.Date
 * cannot be loaded, all five fields stay null, so callers must check isAvailable before using any
 * of them.
 */
package app.gson.sql;

import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.DefaultDateTypeAdapter;

import java.sql.Date;
import java.sql.Timestamp;

public final class SqlTypeSupport {
  public static final boolean isAvailable;

  public static DefaultDateTypeAdapter.DateType dateBridge;
  public static DefaultDateTypeAdapter.DateType timestampBridge;

  public static TypeAdapterFactory sqlDateFactory;
  public static TypeAdapterFactory sqlTimeFactory;
  public static TypeAdapterFactory sqlTimestampFactory;

  static {
    boolean sqlToolkitAvailable;
    // checks whether the java.sql types can be loaded
    try {
      // Only java.sql.Date is probed; the outcome decides whether the Timestamp and Time pieces
      // are set as well.
      Class.forName("java.sql.Date");
      sqlToolkitAvailable = true;
    } catch (ClassNotFoundException e) {
      sqlToolkitAvailable = false;
    }
    isAvailable = sqlToolkitAvailable;


    if (isAvailable) {
      // Each bridge rebuilds the value from epoch milliseconds, so a java.util.Date produced by
      // the default date adapter becomes the SQL subtype for the same instant.
      dateBridge = new DefaultDateTypeAdapter.DateType(Date.class) {
        @Override
        public java.util.Date deserialize(java.util.Date d) {
          return new Date(d.getTime());
        }
      };
      timestampBridge = new DefaultDateTypeAdapter.DateType(Timestamp.class) {
        @Override
        public java.util.Date deserialize(java.util.Date d) {
          return new Timestamp(d.getTime());
        }
      };

      sqlDateFactory = SqlDateTypeAdapter.FACTORY;
      sqlTimeFactory = SqlTimeTypeAdapter.FACTORY;
      sqlTimestampFactory = SqlTimestampTypeAdapter.FACTORY;
    } else {
      dateBridge = null;
      timestampBridge = null;

      sqlDateFactory = null;
      sqlTimeFactory = null;
      sqlTimestampFactory = null;
    }
  }
}

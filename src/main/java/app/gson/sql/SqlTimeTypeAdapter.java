/*
 * Converts java.sql.Time to and from 12-hour clock strings such as "03:15:00 PM", and passes JSON
 * null through in both directions. The FACTORY supplies a new adapter for exactly that raw type.
 * The formatter is shared by read and write and is only used while holding a lock on the adapter.
 */
package app.gson.sql;

import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class SqlTimeTypeAdapter extends TypeAdapter<java.sql.Time> {
  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
      return typeToken.getRawType() == Time.class ? (TypeAdapter<T>) new SqlTimeTypeAdapter() : null;      
    }
  };
  /**
   * The pattern has no date fields, so writing drops the date part of the value. The "a" field
   * reads and writes the AM/PM marker.
   */
  public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");
  
  private SqlTimeTypeAdapter() {}
  
  @Override
  public Time read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.skipValue();
      return null;
    }

    String s = in.nextString();
    synchronized (this) {
      TimeZone originalTz = this.format.getTimeZone();

      try {
        // With no date in the pattern the parsed instant falls on the epoch day. With the
        // formatter in UTC, "03:15:00 PM" gives 15 × 3,600,000 + 15 × 60,000 = 54,900,000
        // milliseconds.
        long timeOfDayMillis = this.format.parse(s).getTime();
        return new Time(timeOfDayMillis);
      } catch (ParseException e) {
        // The message carries the raw text and the JSON path of the value that failed.
        throw new JsonSyntaxException("Failed parsing '" + s + "' as SQL Time; at path " + in.getPath(), e);
      } finally {
        this.format.setTimeZone(originalTz);
      }
    }
  }
  
  @Override
  public void write(JsonWriter out, Time value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    }

    String timeFormatAsString;

    synchronized (this) {
      timeFormatAsString = this.format.format(value);
    }

    out.value(timeFormatAsString);
  }
}

/*
 * Handles java.sql.Timestamp by delegating to whatever adapter the same Gson instance uses for
 * java.util.Date, so timestamps share that date format. Reading turns the delegate's result into a
 * Timestamp with the same epoch milliseconds. Writing hands the Timestamp to the delegate as a
 * plain Date.
 */
package app.gson.sql;

import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

public final class SqlTimestampTypeAdapter extends TypeAdapter<java.sql.Timestamp> {
  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
      if (typeToken.getRawType() == Timestamp.class) {
        // The delegate is looked up each time the factory is asked, so it reflects the Date
        // adapters registered on this Gson instance.
        final TypeAdapter<Date> dateTypeAdapter = gson.getAdapter(TypeToken.get(Date.class));
        return (TypeAdapter<T>) new SqlTimestampTypeAdapter(dateTypeAdapter);
      } else {
        return null;
      }
    }
  };
  
  public final TypeAdapter<Date> dateAdapter;
  
  public SqlTimestampTypeAdapter(TypeAdapter<Date> dateTypeAdapter) {
    this.dateAdapter = dateTypeAdapter;
  }
  
  @Override
  public Timestamp read(JsonReader in) throws IOException {
    Date date = this.dateAdapter.read(in);
    // A null from the delegate, for example for JSON null, stays null instead of becoming a
    // Timestamp.
    return (date != null) ? new Timestamp(date.getTime()) : null;
  }
  
  @Override
  public void write(JsonWriter out, Timestamp value) throws IOException {
    // A null value is passed to the delegate unchanged, so on write the delegate decides how null
    // is handled.
    this.dateAdapter.write(out, (Date)value);
  }
}

/*
 * Converts java.sql.Date to and from JSON strings in the pattern "MMM d, yyyy", turning a null
 * date into JSON null and JSON null back into null. The FACTORY hands Gson a fresh adapter only
 * for that exact raw type. Each adapter shares one SimpleDateFormat between read and write, so
 * both lock on the adapter while they use it.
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
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class SqlDateTypeAdapter extends TypeAdapter<Date> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // The check compares the exact raw class, so subclasses of java.sql.Date get null here
            // and Gson moves on to other factories.
            return typeToken.getRawType() == java.sql.Date.class ? (TypeAdapter<T>) new SqlDateTypeAdapter() : null;        }
    };
    /**
     * SimpleDateFormat is not thread-safe, so every use below holds the adapter's monitor. It uses
     * the default locale and time zone, so the JVM settings decide the month names and the instant
     * chosen for midnight.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateTypeAdapter() {
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.skipValue();
            return null;
        } else {
            String s = in.nextString();
            synchronized(this) {
                TimeZone originalTz = this.format.getTimeZone();
                try {
                    // Parsing gives midnight of the named day in the formatter's zone. Only its
                    // epoch milliseconds are carried into the new java.sql.Date.
                    return new Date(this.format.parse(s).getTime());
                } catch (ParseException e) {
                    // The message includes the input text and the reader's JSON path, so the bad
                    // field can be located.
                    throw new JsonSyntaxException("Failed parsing '" + s + "' as SQL Date; at path " + in.getPath(), e);
                } finally {
                    this.format.setTimeZone(originalTz);
                }
            }
        }
    }

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        String dateFormatAsString;
        synchronized (this) {
            dateFormatAsString = this.format.format(value);
        }

        out.value(dateFormatAsString);
    }
}

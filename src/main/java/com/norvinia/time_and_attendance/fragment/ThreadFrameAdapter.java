/*
 * Groups several unrelated callback roles in one class with no fields, so a single instance can
 * serve each interface it implements. The substantial role is JSON parsing, which reads an
 * object's name, importance and frames in any order and builds a ThreadRecord only when all three
 * are present. The other overrides delegate or return fixed results, and the static helpers do
 * small integer and string work.
 */
package com.norvinia.time_and_attendance.fragment;

import android.util.JsonReader;
import android.view.View;

import com.norvinia.time_and_attendance.activity.PendoCommandAcceptor;
import com.google.android.gms.internal.measurement.u6_2;

import java.io.IOException;
import java.util.List;

import compat.view.InsetsApplyListener;
import compat.view.WindowInsetsWrapper;

import nd.ThreadRecord;

import od.JsonParsing;

import ph.ItemPredicate;

import sdk.pendo.io.d6.h_2;

import za.CompletionEvent;
import za.TaskContinuation;

public final class ThreadFrameAdapter implements InsetsApplyListener, TaskContinuation, ItemPredicate, JsonParsing.ObjectParser, h_2 {
    // Maps 0..4 to 1..5; any other value maps to 0.
    public static int mapIndexToCode(int index) {
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        if (index != 4) {
                            return 0;
                        }
                        return 5;
                    }
                    return 4;
                }
                return 3;
            }
            return 2;
        }
        return 1;
    }

    public static int sizePlus(int value, int first, int second) {
        return u6_2.H0(value) + first + second;
    }

    public static StringBuilder concat(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    @Override // od.JsonParsing.ObjectParser
    public Object parse(JsonReader jsonReader) throws IOException {
        String nextString;
        jsonReader.beginObject();
        nextString = null;
        // Importance defaults to 0, which is also a legal value, so whether it was present is
        // tracked separately in setFields.
        int importance = 0;
        List list = null;
        // Bit 0 of setFields is set once importance has been read, and it is the only bit used.
        byte setFields = 0;
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            // 65535 is the char sentinel for an unrecognised key, which sends the second switch to
            // its default branch.
            char fieldIndex = 65535;
            switch (nextName) {
                case "frames":
                    fieldIndex = 0;
                    break;
                case "name":
                    fieldIndex = 1;
                    break;
                case "importance":
                    fieldIndex = 2;
                    break;
            }
            // Keys may appear in any order, and a repeated key overwrites the earlier value.
            switch (fieldIndex) {
                case 0:
                    list = JsonParsing.parseArray(jsonReader, new od.StringJoiner());
                    if (list == null) {
                        throw new NullPointerException("Null frames");
                    }
                    break;
                case 1:
                    nextString = jsonReader.nextString();
                    if (nextString == null) {
                        throw new NullPointerException("Null name");
                    }
                    break;
                case 2:
                    importance = jsonReader.nextInt();
                    setFields = (byte) (setFields | 1);
                    break;
                default:
                    // Unknown keys are skipped whole, including nested objects or arrays, so the
                    // reader stays aligned for the next name.
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        // All three fields are required; for input {'name':'main','importance':5,'frames':[]} a
        // ThreadRecord is built from those values.
        if (setFields == 1 && nextString != null && list != null) {
            return new ThreadRecord(nextString, importance, list);
        }
        // For {'name':'main','frames':[]} only importance is missing, so the message ends in '
        // importance'; each absent field adds its name with a leading space.
        StringBuilder sb = new StringBuilder();
        if (nextString == null) {
            sb.append(" name");
        }
        if ((setFields & 1) == 0) {
            sb.append(" importance");
        }
        if (list == null) {
            sb.append(" frames");
        }
        throw new IllegalStateException(PendoCommandAcceptor.concatenate("Missing required properties:", sb));
    }

    @Override
    public Object apply(Object o) {
        return sdk.pendo.io.p8.a_2.h((Throwable) o);
    }

    @Override
    public Object then(CompletionEvent event) {
        // Ignores the event and always yields 403.
        return 403;
    }

    @Override
    public WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper insets) {
        return BaseFragment.applyInsets(view, insets);
    }

    @Override
    public boolean test(Object o) {
        // Negates the Boolean, and a null input throws NullPointerException on unboxing.
        return !(Boolean) o;
    }
}

/*
 * Implements four one-method interfaces in a single class. It reads a rollout assignment from a
 * JSON object into a builder. It logs whether the app foreground was rate limited. It applies
 * window insets through the activity or fragment helper chosen by kind. It forwards a test to
 * GuidesManager. Only the insets callback uses kind, and the other methods behave the same for
 * every instance.
 */
package com.norvinia.time_and_attendance.activity;

import android.util.JsonReader;
import android.view.View;

import com.norvinia.time_and_attendance.fragment.BaseFragment;

import java.io.IOException;

import sdk.pendo.io.actions.GuidesManager;
import sdk.pendo.io.d6.j_2;

// Implements several single-method callbacks; kind selects the window insets handler.
public final class ParameterJsonAdapter implements
        k3.x,
        ph.b_2,
        od.b_2.a_2,
        j_2 {

    /**
     * The insets callback is the only place kind is read: 0 uses BaseActivity, and anything else
     * uses BaseFragment.
     */
    public final int kind;


    public ParameterJsonAdapter(final int kind) {
        this.kind = kind;
    }

    /**
     * Joins three strings in order. A null first argument throws NullPointerException, while a
     * null second or third argument appends the text "null".
     */
    public static String concat3(String a1, String a2, String a3) {
        return new StringBuilder(a1).append(a2).append(a3).toString();
    }

    // Reads a rollout assignment object from JSON
    @Override
    public Object a(JsonReader reader) throws IOException {
        // Fields are filled into this builder as their keys appear, so JSON key order does not
        // matter.
        final nd.v0_2.a_2 builder = new nd.v0_2.a_2();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Only four keys are recognised, and any other key's value is skipped whole by
            // skipValue().
            switch (name) {
                case "parameterKey": {
                    String parameterKey = reader.nextString();
                    if (parameterKey != null) {
                        builder.b = parameterKey;
                        break;
                    }
                    // A null result for parameterKey stops the parse here, naming the field,
                    // before later keys are read.
                    throw new NullPointerException("Null parameterKey");
                }
                case "templateVersion": {
                    builder.d = reader.nextLong();
                    // The lowest bit of e records that templateVersion was read, and the other
                    // bits are kept.
                    builder.e = 1 | builder.e;
                    break;
                }
                case "rolloutVariant": {
                    // The nested object needs both ids. Each starts as null so that a missing one
                    // can be told apart from one that was read.
                    String rolloutId = null;
                    String variantId = null;
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String name2 = reader.nextName();
                        switch (name2) {
                            case "rolloutId":
                                rolloutId = reader.nextString();
                                if (rolloutId == null) {
                                    throw new NullPointerException("Null rolloutId");
                                }
                                break;
                            case "variantId":
                                variantId = reader.nextString();
                                if (variantId == null) {
                                    throw new NullPointerException("Null variantId");
                                }
                                break;
                            default:
                                // Unknown keys inside rolloutVariant are skipped, so extra fields
                                // do not break the parse.
                                reader.skipValue();
                                break;
                        }
                    }
                    reader.endObject();
                    // A missing id only shows up once the nested object is closed. For example, an
                    // object with only rolloutId gives the message suffix " variantId".
                    if (rolloutId == null || variantId == null) {
                        StringBuilder missingFields = new StringBuilder();
                        if (rolloutId == null) {
                            missingFields.append(" rolloutId");
                        }
                        if (variantId == null) {
                            missingFields.append(" variantId");
                        }
                        throw new IllegalStateException(StringConcat.concat("Missing required properties:",
                                missingFields));
                    }
                    // Both ids are stored together, and only once both have been read.
                    builder.a = new nd.w0_2(rolloutId, variantId);
                    break;
                }
                case "parameterValue": {
                    String parameterValue = reader.nextString();
                    if (parameterValue != null) {
                        builder.c = parameterValue;
                        break;
                    }
                    throw new NullPointerException("Null parameterValue");
                }
                default: {
                    reader.skipValue();
                    break;
                }
            }
        }
        // The outer object must be closed before building, which leaves the reader positioned
        // after it for the caller.
        reader.endObject();
        return builder.a();
    }

    @Override
    public void accept(Object object) {
        // A null argument logs the word "null" instead of throwing, because of string
        // concatenation.
        final Boolean rateLimited = (Boolean) object;
        String str = "App foreground rate limited ? : " + rateLimited;
        kc.c_2.g(str);
    }

    @Override
    public k3.d1_2 onApplyWindowInsets(final View v, final k3.d1_2 insets) {
        switch (this.kind) {
            case 0:
                return BaseActivity.applyWindowInsets(v, insets);
            default:
                return BaseFragment.applyWindowInsets(v, insets);
        }
    }

    @Override
    public boolean test(Object o) {
        // The test result comes straight from GuidesManager.d, whatever kind is.
        return GuidesManager.d(o);
    }
}

/*
 * Holds one target object and either runs one of five actions on a passed value or builds a new
 * instance, depending on which interface is used. accept picks the action from kind and casts
 * target, and sometimes the argument, to the type that action needs, so a mismatched pair throws
 * ClassCastException. construct ignores kind and treats target as a no-arg Constructor.
 */
package app.json;

import android.app.Activity;
import android.content.Intent;

import com.norvinia.time_and_attendance.network.GhDataService;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import consumers.ValueConsumer;
import kotlin.jvm.functions.Function1;
import app.punch.PunchDataFunction;
import sdk.pendo.io.actions.PendoCommand;
import sdk.pendo.io.actions.VisualGuideBase;

public final class ObjectDispatcher implements ObjectConstructor, ValueConsumer, sdk.pendo.io.d6.e_2 {
    public final int kind;
    public final Object target;

    public ObjectDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object o) {
        // kind selects which action is performed with the stored target
        switch (kind) {
            // Any kind other than 1 to 4, including 0, lands here.
            default ->
                    GhDataService.invokeProfileImageResultConsumer(
                            (PunchDataFunction) target,
                            o
                    );
            case 1 -> ((PunchDataFunction) target).invoke(o);
            case 2 -> VisualGuideBase.e((VisualGuideBase) target, (PendoCommand) o);
            // Here the roles swap: the argument is the Activity and the stored target is the
            // Intent.
            case 3 -> sdk.pendo.io.h9.c_2.b((Activity) o, (Intent) target);
            case 4 -> sdk.pendo.io.q8.b_2.h((Function1) target, o);
        }
    }

    @Override
    public Object construct() {
        Constructor<?> constructor = (Constructor<?>) target;
        try {
            return constructor.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke constructor '" + lf.a_2.b(constructor) + "' with no args", e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Failed to invoke constructor '" + lf.a_2.b(constructor) + "' with no args",
                    e.getTargetException());
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.13.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                    e);
        }
    }
}

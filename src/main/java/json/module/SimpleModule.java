/*
 * Gathers serializers by target class into one lazily created SimpleSerializers. When a mapper
 * sets the module up, it places that set at index 0 of the factory's additional serializers.
 * addSerializer has to be called before setupModule, because a module whose set is still null
 * leaves the mapper unchanged. Each instance takes its name from a shared counter and returns that
 * name as its type id as well.
 */
package json.module;

import config.SerializerFactoryConfig;

import core.Version;

import databind.Module;
import databind.ObjectMapper;
import databind.SetupContext;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import serializer.SerializerFactory;
import serializer.Serializers;

import std.StdSerializer;

import type.ClassKey;

public final class SimpleModule extends Module implements Serializable {

    /**
     * Shared by all instances and starting at 1, so the first module built is named SimpleModule-1
     * and the next SimpleModule-2.
     */
    public static final AtomicInteger idSequence = new AtomicInteger(1);
    public SimpleSerializers serializers = null;
    public final String moduleName;
    public final Version version;


    public SimpleModule() {
        moduleName = "SimpleModule-" + idSequence.getAndIncrement();
        version = Version.DEFAULT;
    }


    @Override
    public final String getModuleName() {
        return moduleName;
    }


    @Override
    public final String getTypeId() {
        return moduleName;
    }


    @Override
    public final void setupModule(SetupContext context) {

        if (serializers != null) {
            ObjectMapper mapper = context.mapper;
            SerializerFactory sp = mapper.serializerFactory;
            SerializerFactoryConfig config = sp.factoryConfig;
            Serializers[] existing = config.additionalSerializers;
            Serializers[] updated = existing;
            int length = existing.length;
            int index = 0;
            // Matches by reference, not equals, so only this very instance counts as already
            // registered.
            while (index < length && existing[index] != serializers) {
                index++;
            }
            // Example: existing [A, B] does not hold the set S, so updated becomes [S, A, B].
            // Creating the array from the existing component type keeps its runtime type, so the
            // cast succeeds.
            if (index >= length) {
                // Not registered yet: put it in front of the others
                updated = (Serializers[]) Array.newInstance(existing.getClass().getComponentType(), length + 1);
                if (length > 0) {
                    System.arraycopy(existing, 0, updated, 1, length);
                }
                updated[0] = serializers;
            } else if (index != 0) {
                // Already registered further back: move it to the front
                updated = (Serializers[]) Array.newInstance(existing.getClass().getComponentType(), length);
                // Example: existing [A, S, B] gives index 1. A is copied to slot 1, S goes to slot
                // 0 and B stays in slot 2, giving [S, A, B]. When index is 0, updated stays the
                // existing array.
                System.arraycopy(existing, 0, updated, 1, index);
                updated[0] = serializers;
                int next = index + 1;
                int remaining = length - next;
                if (remaining > 0) {
                    System.arraycopy(existing, next, updated, next, remaining);
                }
            }
            SerializerFactoryConfig newParams = new SerializerFactoryConfig(updated, config.additionalKeySerializers, config.modifiers);
            // The mapper gets a factory built on the new config, which carries over the old key
            // serializers and modifiers.
            mapper.serializerFactory = sp.factoryConfig != newParams ? new SerializerFactory(newParams) : sp;
        }
    }


    @Override
    public final Version getVersion() {
        return version;
    }


    /**
     * Interface types go to interfaceMappings and all other types to classMappings, and each map
     * is made on first use. Only the exact type Enum.class sets the flag that lets findSerializer
     * try the Enum key for enum classes.
     */
    public final void addSerializer(Class<?> type, StdSerializer ser) {
        if (serializers == null)
            serializers = new SimpleSerializers();
        ClassKey key = new ClassKey(type);
        if (type.isInterface()) {
            if (serializers.interfaceMappings == null)
                serializers.interfaceMappings = new HashMap<>();
            serializers.interfaceMappings.put(key, ser);
            return;
        }
        if (serializers.classMappings == null)
            serializers.classMappings = new HashMap<>();
        serializers.classMappings.put(key, ser);
        if (type == Enum.class)
            serializers.hasEnumSerializers = true;
    }
}

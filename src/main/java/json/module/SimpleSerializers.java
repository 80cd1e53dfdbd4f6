/*
 * Looks up a serializer by the raw class of a JavaType. Every container-specific find method
 * passes straight to findSerializer, so arrays, collections and maps follow the same rules. An
 * interface is matched exactly in interfaceMappings. A class is matched exactly, then by the Enum
 * key when flagged, then along its superclass chain in classMappings. If that fails and
 * interfaceMappings exists, the interfaces of the class and of each superclass are searched
 * depth-first, and null means nothing matched.
 */
package json.module;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.ArrayType;
import com.fasterxml.jackson.databind.type.CollectionLikeType;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.type.MapLikeType;
import com.fasterxml.jackson.databind.type.MapType;

import databind.JsonSerializer;
import databind.SerializationConfig;

import introspect.BeanDescription;

import java.io.Serializable;
import java.util.HashMap;

import serializer.Serializers;

import type.ClassKey;

public final class SimpleSerializers extends Serializers.Base implements Serializable {

    /**
     * Keys for non-interface types, filled by SimpleModule.addSerializer; null until the first
     * such entry.
     */
    public HashMap<ClassKey, JsonSerializer<?>> classMappings;
    public HashMap<ClassKey, JsonSerializer<?>> interfaceMappings;
    public boolean hasEnumSerializers;

    @Override
    public final JsonSerializer<?> findArraySerializer(SerializationConfig config,
                                                       ArrayType type,
                                                       BeanDescription beanDesc) {
        return findSerializer(type);
    }

    @Override
    public final JsonSerializer<?> findCollectionSerializer(SerializationConfig config,
                                                            CollectionType type,
                                                            BeanDescription beanDesc) {
        return findSerializer(type);
    }

    @Override
    public final JsonSerializer<?> findMapSerializer(SerializationConfig config,
                                                     MapType type,
                                                     BeanDescription beanDesc) {
        return findSerializer(type);
    }

    @Override
    public final JsonSerializer<?> findCollectionLikeSerializer(SerializationConfig config,
                                                                CollectionLikeType type,
                                                                BeanDescription beanDesc) {
        return findSerializer(type);
    }

    @Override
    public final JsonSerializer<?> findMapLikeSerializer(SerializationConfig config,
                                                         MapLikeType type,
                                                         BeanDescription beanDesc) {
        return findSerializer(type);
    }

    @Override
    public final JsonSerializer<?> findSerializer(JavaType type) {
        Class<?> cls = type._class;
        // This one ClassKey is rebuilt in place for every later lookup, which works because it is
        // only passed to get and never stored as a map key.
        ClassKey key = new ClassKey(cls);
        if (cls.isInterface()) {
            if (interfaceMappings != null) {
                JsonSerializer<?> ser = interfaceMappings.get(key);
                if (ser != null) {
                    return ser;
                }
            }
        } else {

            if (classMappings != null) {

                JsonSerializer<?> ser = classMappings.get(key);
                if (ser != null) {
                    return ser;
                }
                // The Enum key is tried before the superclass walk. Example: for an enum constant
                // with its own body, whose class extends Color, an Enum entry wins even when Color
                // itself has an entry.
                if (hasEnumSerializers) {
                    if (Enum.class.isAssignableFrom(type._class)) {
                        key.keyClass = Enum.class;
                        key.hash = (key.className = Enum.class.getName()).hashCode();
                        ser = classMappings.get(key);
                        if (ser != null) {
                            return ser;
                        }
                    }
                }

                // The key is reused for every class up the hierarchy
                for (Class<?> curr = cls; curr != null; curr = curr.getSuperclass()) {

                    // The walk starts at cls itself, so it repeats the exact lookup first, and it
                    // stops once getSuperclass returns null.
                    key.keyClass = curr;
                    key.hash = (key.className = curr.getName()).hashCode();
                    ser = classMappings.get(key);
                    if (ser != null) {
                        return ser;
                    }
                }
            }
        }
        // Reached whenever nothing above returned, including for an interface with no exact entry.
        if (interfaceMappings != null) {
            JsonSerializer<?> ser = findSuperInterfaceSerializer(cls, key);
            if (ser != null) {
                return ser;
            }

            if (!cls.isInterface()) {
                // Example: for C extends B, the interface trees of C are searched first, then
                // those of B, then those of the classes above B.
                while ((cls = cls.getSuperclass()) != null) {
                    ser = findSuperInterfaceSerializer(cls, key);
                    if (ser != null) {
                        return ser;
                    }
                }
            }
        }

        return null;
    }


    /**
     * Searches depth-first: each direct interface is checked, then its own superinterfaces, before
     * the next sibling, so an interface reached by two paths can be checked twice. It needs
     * interfaceMappings to be non-null, which findSerializer ensures, and it overwrites key at
     * each step.
     */
    public final JsonSerializer<?> findSuperInterfaceSerializer(Class<?> cls, ClassKey key) {

        for (Class<?> curr : cls.getInterfaces()) {

            key.keyClass = curr;
            key.hash = (key.className = curr.getName()).hashCode();
            JsonSerializer<?> ser = interfaceMappings.get(key);
            if (ser != null) {
                return ser;
            }
            ser = findSuperInterfaceSerializer(curr, key);
            if (ser != null) {
                return ser;
            }
        }
        return null;
    }

    public SimpleSerializers() {
        super(0);
    }
}

/*
 * Keeps resource-class-to-encoder entries and returns the first encoder whose class is the
 * requested class or one of its supertypes. An encoder added for a base type therefore also serves
 * its subclasses. add and get synchronize on the registry.
 */
package com.aw.bumptech.glide.provider;

import android.support.annotation.Nullable;

import com.aw.bumptech.glide.load.ResourceEncoder;

import java.util.ArrayList;
import java.util.List;

public class ResourceEncoderRegistry {

    public final List<Entry<?>> encoders = new ArrayList<>();

    public synchronized <Z> void add(Class<Z> resourceClass, ResourceEncoder<Z> encoder) {
        encoders.add(new Entry<>(resourceClass, encoder));
    }

    @Nullable
    public synchronized <Z> ResourceEncoder<Z> get(Class<Z> resourceClass) {
        int size = this.encoders.size();
        // The order of adding decides ties. If encoders were added for Object and then for String,
        // get(String.class) returns the Object encoder, because Object is assignable from String.
        for (int i = 0; i < size; i++) {
            Entry<?> entry = encoders.get(i);
            if (entry.handles(resourceClass)) return (ResourceEncoder<Z>) entry.encoder;
        }
        return null;
    }

    public static final class Entry<T> {

        public final ResourceEncoder<T> encoder;

        private final Class<T> resourceClass;

        public Entry(Class<T> resourceClass, ResourceEncoder<T> encoder) {
            this.resourceClass = resourceClass;
            this.encoder = encoder;
        }

        public boolean handles(Class<?> resourceClass) {
            return this.resourceClass.isAssignableFrom(resourceClass);
        }
    }

}

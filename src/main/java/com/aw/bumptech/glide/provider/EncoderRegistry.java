/*
 * Maps data classes to encoders. add appends an entry, and getEncoder scans the entries in the
 * order they were added. It returns the first entry whose class is the requested class or a
 * supertype of it, or null if none matches. Both methods lock the registry, so adding and lookup
 * may run on different threads.
 */
package com.aw.bumptech.glide.provider;

import android.support.annotation.Nullable;

import com.aw.bumptech.glide.load.Encoder;

import java.util.ArrayList;
import java.util.List;

public class EncoderRegistry {

    private final List<Entry<?>> encoders = new ArrayList<>();

    public synchronized <T> void add(Class<T> dataClass, Encoder<T> encoder) {
        this.encoders.add(new Entry<>(dataClass, encoder));
    }

    @Nullable
    public synchronized <T> Encoder<T> getEncoder(Class<T> dataClass) {
        for (Entry<?> entry : encoders) {
            // The cast is unchecked, but handles() has just shown that the entry's class accepts
            // dataClass.
            if (entry.handles(dataClass)) return (Encoder<T>) entry.encoder;
        }
        return null;
    }

    public static final class Entry<T> {

        public final Encoder<T> encoder;

        private final Class<T> dataClass;

        public Entry(Class<T> dataClass, Encoder<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }

        public boolean handles(Class<?> dataClass) {
            return this.dataClass.isAssignableFrom(dataClass);
        }
    }
}

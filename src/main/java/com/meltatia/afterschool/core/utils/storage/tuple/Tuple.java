package com.meltatia.afterschool.core.utils.storage.tuple;

import java.io.Serializable;

/**
 * Tuple.
 * Utility class to get around with multiple type data
 */
public class Tuple<T, S> implements Serializable {

    /**
     * First value
     */
    public final T f;

    /**
     * Second value
     */
    public final S s;

    /**
     * Constructor
     */
    public Tuple() {
        // Both values stay null here; equals and hashCode treat null values as valid.
        f = null;
        s = null;
    }

    /**
     * Constructor
     * @param first First value
     * @param second Second value
     */
    public Tuple(T first, S second) {
        f = first;
        s = second;
    }

    @Override
    public boolean equals(Object obj) {

        boolean result = false;

        // If the Object is a Tuple
        if (obj instanceof Tuple) {
            // The cast is unchecked. Values are compared with their own equals, whatever the
            // tuple's type arguments are.
            T first = ((Tuple<T, S>) obj).f;
            S second = ((Tuple<T, S>) obj).s;
            result = (f == null ? first == null : f.equals(first))
                    && (s == null ? second == null : s.equals(second));
        }
        return result;
    }

    @Override
    public int hashCode() {

        int firstHashCode = f == null ? 0 : f.hashCode();
        int secondHashCode = s == null ? 0 : s.hashCode();

        // + binds tighter than <<, so this is f.hashCode() << (s.hashCode() + 16), and Java uses
        // only the low 5 bits of the shift. Example: f=3, s=0 gives 3 << 16 = 196608.
        int finalHashCode = firstHashCode << secondHashCode + 16;
        return finalHashCode;
    }
}

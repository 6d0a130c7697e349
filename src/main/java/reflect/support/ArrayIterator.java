/*
 * Walks an array from index 0 to its end, giving one element per next call, and refuses removal.
 */
package reflect.support;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Итератор по массиву, поддерживающий итерацию только на чтение
 */
public final class ArrayIterator implements Iterator {
    public final Object[] array;

    public int index;

    public ArrayIterator(Object [] array) {
        this.array = array;
    }

    @Override
    public final boolean hasNext() {
        return index < array.length;
    }

    @Override
    public final Object next() {
        try {
            // index is incremented before the array access fails, so it is stepped back before
            // NoSuchElementException is thrown, which keeps it equal to the array length.
            return array[index++];
        } catch (ArrayIndexOutOfBoundsException e) {
            index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}

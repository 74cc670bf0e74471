/*
 * A package-private helper that wraps Arrays.asList; the returned list is fixed-size and backed by
 * the given array.
 */
package app.util;

import java.util.Arrays;
import java.util.List;

class ListUtils {
    static <T> List<T> asList(final T[] arr){
        return Arrays.asList(arr);
    }
}

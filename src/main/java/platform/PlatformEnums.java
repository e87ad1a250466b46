/*
 * Static helpers that map small integer codes to names, plus a map-put helper and a one-element
 * service iterator. Codes outside a lookup's listed values either return the string "null" or
 * throw a NullPointerException through throw null.
 */
package platform;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;
import java.util.HashMap;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;

public final class PlatformEnums {

    /**
     * Stores value under key and returns the separate result argument unchanged, so putValue(5, m,
     * 2L, 9) leaves m holding 5 under key 2 and returns 9.
     */
    public static Long putValue(long value, HashMap<Long, Long> map, Long key, long result) {
        map.put(key, value);
        return result;
    }

    /**
     * Any failure while building the handler is rethrown as ServiceConfigurationError with the
     * same message and cause.
     */
    public static Iterator serviceIterator() {
            try {
                return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
            } catch (Throwable x) {
                throw new ServiceConfigurationError(x.getMessage(), x);
            }
    }

    public static String messageTypeName(int value) {
        if (value == 1) {
            return "UPLOAD_PROGRESS";
        } else if (value == 2) {
            return "STATE";
        } else if (value == 3) {
            return "CONFIRMATION";
        } else if (value == 4) {
            return "END";
        }
        return "null";
    }

    public static String lifecycleName(int value) {
        if (value == 1) {
            return "DETACHED";
        } else if (value == 2) {
            return "RESUMED";
        } else if (value == 3) {
            return "INACTIVE";
        } else if (value == 4) {
            return "HIDDEN";
        } else if (value == 5) {
            return "PAUSED";
        }
        throw null;
    }

    public static String themeName(int value) {
        if (value == 1) {
            return "light";
        } else if (value == 2) {
            return "dark";
        }
        throw null;
    }
}

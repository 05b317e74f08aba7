// Stand-in for the Anchorfree toolkit's ObjectHelper.
package com.anchorfree.toolkit.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ObjectHelper {
    private ObjectHelper() {
    }

    @NonNull
    public static <T> T requireNonNull(@Nullable String message, @Nullable T value) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}

// Stand-in for the Anchorfree toolkit's ClassSpec: a class name plus constructor args, read by Gson as {"type": ..., "args": [...]}.
package com.anchorfree.toolkit.clz;

import com.google.gson.annotations.SerializedName;

public class ClassSpec<T> {
    @SerializedName("type")
    final String type;
    @SerializedName("args")
    final Object[] args;

    ClassSpec(String type, Object[] args) {
        this.type = type;
        this.args = args;
    }

    public static <T> ClassSpec<T> of(Class<T> clazz, Object... args) {
        return new ClassSpec<>(clazz.getName(), args);
    }

    public String getType() {
        return type;
    }
}

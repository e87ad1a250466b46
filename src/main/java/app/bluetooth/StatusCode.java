/*
 * Base for numeric status codes that render as category, class name and hex value. The string
 * forms are built lazily on first use and then cached.
 */
package app.bluetooth;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.CharsKt;

import java.util.Locale;

public abstract class StatusCode {
    /**
     * Prefix of the description, supplied by each subclass.
     */
    public abstract String getCategory();

    public final int code;
    public final String simpleName;
    public final Lazy hexName;
    public final Lazy description;

    public StatusCode(int code) {
        this.code = code;
        this.simpleName = this.getClass().getSimpleName();
        // e.g. "Name(0x1F)"
        this.hexName = LazyKt.lazy(new Function0() {
            @Override
            public Object invoke() {
                String name = StatusCode.this.simpleName;
                int value = StatusCode.this.code;
                StringBuilder builder = new StringBuilder("0x");
                CharsKt.checkRadix(16);
                // The code is widened as unsigned, so negative values print as eight hex digits:
                // -1 gives 0xFFFFFFFF and 31 gives 0x1F.
                String hex = Long.toString(value & 0xffffffffL, 16);
                String upperHex = hex.toUpperCase(Locale.ROOT);
                return name + "(" + builder.append(upperHex).toString() + ")";
            }
        });
        this.description = LazyKt.lazy(new Function0() {
            @Override
            public Object invoke() {
                // Example: category X, class Name and code 8 give X.Name(0x8), with no zero
                // padding.
                return StatusCode.this.getCategory() + "." + (String) StatusCode.this.hexName.getValue();
            }
        });
    }

    @Override
    public final String toString() {
        return (String)this.description.getValue();
    }
}

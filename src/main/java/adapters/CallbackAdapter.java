/*
 * Wraps one Kotlin function so RxJava can call it through either interface; accept drops the
 * function's return value while apply passes it on unchanged.
 */
package adapters;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

/**
 * Hands a Kotlin function to RxJava, either as a consumer (result ignored) or as a mapping
 * function. kind only numbers the call site (as the compiler numbered the lambdas) and
 * does not change the behaviour.
 */
public final class CallbackAdapter implements Consumer<Object>, Function<Object, Object> {
    public final Function1 function;

    public CallbackAdapter(Function1 function, int kind) {
        this.function = function;
    }

    @Override
    public final void accept(Object value) {
        this.function.invoke(value);
    }

    @Override
    public final Object apply(Object value) {
        // RxJava 2 rejects null from a mapping function, so a function used through apply must
        // return non-null.
        return this.function.invoke(value);
    }
}

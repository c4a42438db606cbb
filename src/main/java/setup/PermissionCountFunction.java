/*
 * Counts permissions for the setup view. Given a map whose values are lists, it passes the number
 * of map entries and the summed sizes of all value lists to showPermissionCounts, then returns
 * Unit so it can act as a Kotlin one-argument function.
 */
package setup;

import kotlin.jvm.functions.Function1;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionCountFunction implements Function1 {
    public final SetupView view;

    public PermissionCountFunction(SetupView setupView) {
        super();
        this.view = setupView;
    }

    @Override
    public final Object invoke(Object obj) {
        HashMap<?, ?> hashMap = (HashMap) obj;
        Intrinsics.checkNotNullExpressionValue(hashMap, "permissions");
        int size = hashMap.size();
        Iterable<?> values = hashMap.values();
        Intrinsics.checkNotNullExpressionValue(values, "permissions.values");
        Iterator<?> it = values.iterator();
        int i = 0;
        while (it.hasNext()) {
            List<?> list = (List) it.next();
            Intrinsics.checkNotNullExpressionValue(list, "it");
            // For {a=[x,y], b=[z]}, size is 2 and i ends at 3.
            i += list.size();
        }
        this.view.showPermissionCounts(size, i);
        return Unit.INSTANCE;
    }
}

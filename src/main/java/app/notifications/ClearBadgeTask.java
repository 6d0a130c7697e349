package app.notifications;

import android.content.Context;

import badge.BadgeUtils;

/**
 * Suspendable block that clears the app badge for one id.
 */
public final class ClearBadgeTask extends V2.h_2 implements b3.p_2 {

    public final Context context;
    public final int id;

    public ClearBadgeTask(Context context, int id, T2.d_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.id = id;
    }

    @Override
    public final T2.d_2 b(T2.d_2 continuation, Object obj) {
        return new ClearBadgeTask(this.context, this.id, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        ClearBadgeTask clearBadgeTask = (ClearBadgeTask) b((T2.d_2) obj2, obj);
        Q2.h_2 unit = Q2.h_2.a;
        clearBadgeTask.e(unit);
        return unit;
    }

    @Override
    public final Object e(Object obj) {

        // Rethrows a failure carried in obj before clearing.
        u1.a_2.f0(obj);
        BadgeUtils.clearBadge(this.context, this.id);
        return Q2.h_2.a;
    }
}

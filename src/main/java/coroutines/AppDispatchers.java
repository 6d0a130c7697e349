package coroutines;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * The dispatchers the app launches its work on.
 */
public final class AppDispatchers {
    /**
     * Both dispatchers are read once, when the class loads.
     */
    public static final CoroutineDispatcher IO = Dispatchers.getIO();
    public static final CoroutineDispatcher Main = Dispatchers.getMain();

    private AppDispatchers() {
    }
}

package ea;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Dispatchers;

public final class e0_2 {
    public static final CoroutineContext b = Dispatchers.getIO();
}

package k9;

import java.util.LinkedHashMap;
import java.util.Map;

import j9.f_2;

public final class p_2 {

    public static Map l0(f_2[] pairs) {
        Map map = new LinkedHashMap(pairs.length);
        for (f_2 pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}

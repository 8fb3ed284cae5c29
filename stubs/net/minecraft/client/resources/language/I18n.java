// Stand-in for the game's translations: the language the resource manager loaded.
package net.minecraft.client.resources.language;

import java.util.HashMap;
import java.util.Map;

public final class I18n {
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private I18n() {
    }

    public static boolean exists(String key) {
        return LANGUAGE.containsKey(key);
    }
}

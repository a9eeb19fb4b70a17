// Stand-in for Minecraft 1.20.1: I18n, reading each namespace's assets/<ns>/lang/en_us.json.
package net.minecraft.client.resources.language;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

public class I18n {
    private static final Map<String, String> STRINGS = new HashMap<>();

    /**
     * Reads only en_us files and skips missing ones; the game loads the chosen language through
     * its resource manager.
     */
    @SuppressWarnings("unchecked")
    public static void load(String namespace) throws Exception {
        try (InputStream in = I18n.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return;
            STRINGS.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class));
        }
    }

    public static String m_118938_(String key, Object... args) {
        String format = STRINGS.getOrDefault(key, key);
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + format;
        }
    }
}

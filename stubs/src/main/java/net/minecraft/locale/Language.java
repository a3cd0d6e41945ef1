// Stand-in for Minecraft 1.20.1's Language (Minecraft is not served here): English texts from each loaded mod's lang file.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraftforge.fml.ModList;

public final class Language {
    private static final Map<String, String> TEXTS = new HashMap<>();
    private static final Set<String> READ = new HashSet<>();

    private Language() {
    }

    /**
     * Static here; in Minecraft this is an instance method reached through Language.getInstance().
     */
    public static synchronized String getOrDefault(String key) {
        for (String modId : ModList.get().getMods()) {
            if (READ.add(modId)) {
                read(modId);
            }
        }
        return TEXTS.getOrDefault(key, key);
    }

    private static void read(String modId) {
        InputStream stream = Language.class.getClassLoader().getResourceAsStream("assets/" + modId + "/lang/en_us.json");
        if (stream == null) {
            return;
        }
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            TEXTS.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
        } catch (java.io.IOException exception) {
            throw new java.io.UncheckedIOException(exception);
        }
    }
}

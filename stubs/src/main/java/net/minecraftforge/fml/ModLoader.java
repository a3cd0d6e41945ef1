// Stand-in for the part of Forge 47 that loads a mod (Forge is not served here): a fresh start of the game,
// then the @Mod class constructed and the given @Mod.EventBusSubscriber classes registered for this dist.
package net.minecraftforge.fml;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class ModLoader {
    private ModLoader() {
    }

    public static Object load(Class<?> modClass, Class<?>... subscribers) throws ReflectiveOperationException {
        MinecraftForge.EVENT_BUS.clear();
        ModList.get().getMods().clear();
        String modId = modClass.getAnnotation(Mod.class).value();
        ModList.get().getMods().add(modId);
        ModLoadingContext.get().activeMod = modId;
        Object mod = modClass.getConstructor().newInstance();
        for (Class<?> subscriber : subscribers) {
            // The annotation's bus() is ignored, so MOD-bus subscribers land on the Forge bus,
            // unlike Forge.
            Mod.EventBusSubscriber annotation = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
            if (java.util.Arrays.asList(annotation.value()).contains(FMLEnvironment.dist)) {
                MinecraftForge.EVENT_BUS.register(subscriber);
            }
        }
        return mod;
    }
}

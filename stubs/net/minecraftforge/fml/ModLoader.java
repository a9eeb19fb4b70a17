// Stand-in for Forge 1.20.1: FML's mod loading. Finds the @Mod classes and @Mod.EventBusSubscriber classes
// in the class path's folders, constructs the mods, registers the subscribers and posts the setup events.
package net.minecraftforge.fml;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.resources.language.I18n;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class ModLoader {
    private static final String MOD = Type.getDescriptor(Mod.class);
    private static final String SUBSCRIBER = Type.getDescriptor(Mod.EventBusSubscriber.class);

    private ModLoader() {}

    public static void loadMods() throws Exception {
        List<String> mods = new ArrayList<>(), subscribers = new ArrayList<>();
        // Only class-path folders are scanned, in sorted order; FML also reads mod jars and
        // mods.toml.
        for (URL root : Collections.list(ClassLoader.getSystemClassLoader().getResources(""))) {
            if (!"file".equals(root.getProtocol())) continue;
            try (Stream<Path> files = Files.walk(Path.of(root.toURI()))) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class")).sorted()::iterator) {
                    ClassNode node = new ClassNode();
                    try (InputStream in = Files.newInputStream(p)) {
                        new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
                    }
                    if (node.visibleAnnotations == null) continue;
                    for (AnnotationNode a : node.visibleAnnotations) {
                        if (a.desc.equals(MOD)) mods.add(node.name.replace('/', '.'));
                        if (a.desc.equals(SUBSCRIBER)) subscribers.add(node.name.replace('/', '.'));
                    }
                }
            }
        }

        I18n.load("minecraft");
        for (String name : mods) {
            Class<?> cls = Class.forName(name);
            cls.getConstructor().newInstance();
            I18n.load(cls.getAnnotation(Mod.class).value());
        }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // These are registered after all mods are built; FML injects each mod's subscribers right
        // after constructing that mod.
        for (String name : subscribers) {
            Class<?> cls = Class.forName(name);
            Mod.EventBusSubscriber sub = cls.getAnnotation(Mod.EventBusSubscriber.class);
            if (!List.of(sub.value()).contains(Dist.CLIENT)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(cls);
        }
        // These events are posted directly on this thread; FML dispatches these setup events in
        // parallel across mods.
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
    }
}

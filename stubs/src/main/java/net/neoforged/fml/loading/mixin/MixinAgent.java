// Stand-in for FML's mixin launch: a -javaagent that applies the mods' mixin configs to the host's classes as they load,
// and leaves NeoOrigins' classes out of a run that does not load it, as when it is not installed.
package net.neoforged.fml.loading.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import net.neoforged.fml.ModList;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {
    /** Only the host's own classes are mixin targets; Mixin, ASM, the JDK and the mods stay out. */
    private static final String[] TARGET_PACKAGES = {
        "net/minecraft/", "com/cyberday1/", "net/salju/", "dev/cammiescorner/"
    };

    private static final String NEOORIGINS_PACKAGE = "com/cyberday1/neoorigins/";

    private MixinAgent() {
    }

    /** {@code -javaagent:<stubs jar>[=server]}: the client side is the default, as in single player. */
    public static void premain(String args, Instrumentation instrumentation) {
        System.setProperty("mixin.service", StandInMixinService.class.getName());
        MixinBootstrap.init();
        Mixins.addConfiguration("homebreworigins.mixins.json");
        StandInMixinService service = (StandInMixinService) MixinService.getService();
        service.enterDefaultPhase();
        MixinEnvironment.getDefaultEnvironment().setSide("server".equals(args)
            ? MixinEnvironment.Side.SERVER : MixinEnvironment.Side.CLIENT);
        IMixinTransformer transformer = (IMixinTransformer) service.transformerFactory().createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (className != null && className.startsWith(NEOORIGINS_PACKAGE) && ModList.get() != null
                        && !ModList.get().isLoaded("neoorigins")) {
                    return notInstalled();
                }
                if (className == null || !isTarget(className)) {
                    return null;
                }
                String name = className.replace('/', '.');
                return transformer.transformClassBytes(name, name, bytes);
            }
        });
    }

    /** A class under another name: the JVM then fails the load with NoClassDefFoundError, as for a missing class. */
    private static byte[] notInstalled() {
        ClassWriter writer = new ClassWriter(0);
        writer.visit(Opcodes.V21, Opcodes.ACC_PUBLIC, "net/neoforged/fml/loading/mixin/NotInstalled", null,
            "java/lang/Object", null);
        writer.visitEnd();
        return writer.toByteArray();
    }

    private static boolean isTarget(String className) {
        for (String prefix : TARGET_PACKAGES) {
            if (className.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}

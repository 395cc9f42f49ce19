/*
 * Client-only mod entry point under the shared mod id; its constructor receives the mod container
 * and registers NeoForge's generic ConfigurationScreen as this mod's config screen factory.
 */
package com.dorvanix.homebreworigins.client;

import com.dorvanix.homebreworigins.HomebrewOrigins;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * Client-only entrypoint.
 */
@Mod(value = HomebrewOrigins.MODID, dist = Dist.CLIENT)
public class HomebrewOriginsClient {

    public HomebrewOriginsClient(ModContainer modContainer) {
        // Registers the generic NeoForge configuration screen for this mod.
        modContainer.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }
}

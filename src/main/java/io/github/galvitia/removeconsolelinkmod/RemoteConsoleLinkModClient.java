/*
 * Client-side entry point. The constructor gives the mod NeoForge's generic ConfigurationScreen as
 * its config screen. The static event handlers, found through @EventBusSubscriber, pair the
 * console menu type with ConsoleScreen and the console block entity type with
 * ConsoleBlockRenderer.
 */
package io.github.galvitia.removeconsolelinkmod;

import io.github.galvitia.removeconsolelinkmod.client.render.ConsoleBlockRenderer;
import io.github.galvitia.removeconsolelinkmod.client.screen.ConsoleScreen;
import io.github.galvitia.removeconsolelinkmod.registry.ModBlockEntities;
import io.github.galvitia.removeconsolelinkmod.registry.ModMenus;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * Dist.CLIENT keeps this class from being loaded as a mod entry point on a dedicated server, where
 * the screen and renderer classes would have nothing to run against.
 */
@Mod(value = "remoteconsolelinkmod", dist = Dist.CLIENT)
@EventBusSubscriber(modid = "remoteconsolelinkmod", value = Dist.CLIENT)
public class RemoteConsoleLinkModClient {
    public RemoteConsoleLinkModClient(ModContainer container) {
        // Register the config screen.
        container.registerExtensionPoint(
                IConfigScreenFactory.class,
                ConfigurationScreen::new
        );
    }

    @SubscribeEvent
    static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        // The menu holder is resolved inside the handler rather than in a static field, so the
        // registered menu type is read when the event fires.
        event.register(
                ModMenus.CONSOLE_MENU.get(),
                ConsoleScreen::new
        );
    }

    @SubscribeEvent
    static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The renderer type is passed as a constructor reference, so the game builds the renderer
        // itself.
        event.registerBlockEntityRenderer(
                ModBlockEntities.CONSOLE_BE.get(),
                ConsoleBlockRenderer::new
        );
    }
}

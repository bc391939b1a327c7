// Stand-in for the game's class of this name.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile) {
        super(level, gameProfile);
        this.server = server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public void tick() {
        super.tick();
        if (containerMenu != null) {
            containerMenu.broadcastChanges();
            if (!containerMenu.stillValid(this)) {
                closeContainer();
            }
        }
    }

    /** Opens the menu here; the client makes its own from the menu type's factory, with the extra data. */
    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (containerMenu != null) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        containerMenu = menu;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), server.registryAccess());
        extraDataWriter.accept(buf);
        byte[] extraData = ByteBufUtil.getBytes(buf);
        int id = containerCounter;
        Component title = provider.getDisplayName();
        Minecraft mc = Minecraft.getInstance();
        // The game sends an open-screen packet to the player's client; this stub instead queues
        // the opening on the local Minecraft instance, so server and client must share one
        // process.
        mc.execute(() -> openOnClient(mc, menu.getType(), id, title,
                new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(extraData), server.registryAccess())));
        return OptionalInt.of(id);
    }

    private static <T extends AbstractContainerMenu> void openOnClient(Minecraft mc, MenuType<T> type, int id, Component title,
                                                                        RegistryFriendlyByteBuf extraData) {
        LocalPlayer player = mc.player;
        T menu = type.create(id, player.getInventory(), extraData);
        player.containerMenu = menu;
        mc.setScreen(MenuScreens.getConstructor(type).create(menu, player.getInventory(), title));
    }

    @Override
    public void closeContainer() {
        Minecraft mc = Minecraft.getInstance();
        // Instead of the game's close packet, the local client's player is closed directly on the
        // client thread.
        mc.execute(() -> {
            if (mc.player != null) {
                mc.player.clientSideCloseContainer();
            }
        });
        doCloseContainer();
    }

    public void doCloseContainer() {
        if (containerMenu != null) {
            containerMenu.removed(this);
        }
        // With no menu open, containerMenu is null here, whereas the game puts back the player's
        // inventory menu and never leaves it null.
        containerMenu = null;
    }
}

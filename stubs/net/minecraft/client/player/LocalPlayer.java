// Stand-in for the game's class of this name.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;

public class LocalPlayer extends AbstractClientPlayer {
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, GameProfile gameProfile) {
        super(level, gameProfile);
        this.minecraft = minecraft;
    }

    @Override
    public void closeContainer() {
        // Calls the singleplayer server directly, where the game sends a container-close packet.
        ServerPlayer twin = minecraft.getSingleplayerServer().getPlayerList().getPlayer(getUUID());
        minecraft.getSingleplayerServer().execute(twin::doCloseContainer);
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        super.closeContainer();
        minecraft.setScreen(null);
    }
}

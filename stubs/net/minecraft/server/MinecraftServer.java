// Stand-in for the game's class of this name.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.function.BooleanSupplier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public MinecraftServer(long seed) {
        // Only the overworld and the nether exist here; the game also has the End.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, seed));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, seed + 1));
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Collection<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getPlayerCount() {
        return playerList.getPlayerCount();
    }

    public RegistryAccess registryAccess() {
        // Always empty here, where the game's server gives its loaded registries.
        return RegistryAccess.EMPTY;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        for (int n = tasks.size(); n > 0; n--) {
            tasks.poll().run();
        }
        for (ServerLevel level : levels.values()) {
            level.tick(hasTimeLeft);
        }
    }
}

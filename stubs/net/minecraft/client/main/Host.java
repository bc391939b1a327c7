// Stand-in host, not a class of the game: boots it once per JVM and drives it as a player would.
package net.minecraft.client.main;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;

import io.netty.buffer.Unpooled;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Host {
    private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();
    private static Path gameDir;
    private static Minecraft minecraft;
    private static MinecraftServer server;
    private static Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers;
    private static int worlds;

    private Host() {}

    /** The game folder: the {@code minecraft.gameDir} system property, else {@code run}. */
    public static Path gameDir() {
        return gameDir;
    }

    public static List<String> modIds() {
        return List.copyOf(MODS.keySet());
    }

    public static ModContainer mod(String modId) {
        return MODS.get(modId);
    }

    /**
     * Loads the game once: finds each mod by its META-INF/neoforge.mods.toml, constructs its @Mod
     * classes, subscribes its @EventBusSubscriber classes, fills the registries, posts the registration events.
     */
    public static synchronized void boot() {
        if (minecraft != null) {
            return;
        }
        gameDir = Path.of(System.getProperty("minecraft.gameDir", "run")).toAbsolutePath();
        minecraft = new Minecraft();
        List.of(Items.AIR, DataComponents.CUSTOM_NAME); // the game's own content registers first
        try {
            Files.createDirectories(gameDir);
            for (URL toml : Collections.list(Host.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                loadMods(toml);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Posts every registry's RegisterEvent to one mod before moving on to the next mod,
        // whereas NeoForge posts each registry to all mods before the next registry.
        for (ModContainer mod : MODS.values()) {
            BuiltInRegistries.REGISTRY.values().forEach(registry -> mod.getEventBus().post(new RegisterEvent(registry)));
        }
        for (ModContainer mod : MODS.values()) {
            mod.getEventBus().post(new RegisterPayloadHandlersEvent());
            mod.getEventBus().post(new RegisterMenuScreensEvent());
            mod.getEventBus().post(new EntityRenderersEvent.RegisterRenderers());
        }
        renderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context());
    }

    /** The classes beside the toml are loaded without initialising them, to find the annotated ones. */
    private static void loadMods(URL toml) throws IOException {
        Path root = Path.of(URI.create(toml.toString())).getParent().getParent();
        UnmodifiableConfig info;
        try (InputStream in = toml.openStream()) {
            info = TomlFormat.instance().createParser().parse(in);
        }
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace('/', '.');
                try {
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, Host.class.getClassLoader()));
                } catch (ClassNotFoundException | LinkageError e) {
                    // Not loadable on its own: not a mod class.
                }
            }
        }
        for (UnmodifiableConfig mod : info.<List<UnmodifiableConfig>>get("mods")) {
            String modId = mod.get("modId");
            IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
            ModContainer container = new ModContainer(modId, modBus, gameDir);
            MODS.put(modId, container);
            for (Class<?> type : classes) {
                Mod annotation = type.getAnnotation(Mod.class);
                if (annotation != null && annotation.value().equals(modId) && Arrays.asList(annotation.dist()).contains(Dist.CLIENT)) {
                    // The first public constructor is used, and parameters other than IEventBus,
                    // ModContainer and Dist get null, where NeoForge rejects unsupported
                    // constructor arguments.
                    Constructor<?> constructor = type.getConstructors()[0];
                    try {
                        constructor.newInstance(Arrays.stream(constructor.getParameterTypes()).map(p -> p == IEventBus.class ? modBus
                                : p == ModContainer.class ? container : p == Dist.class ? Dist.CLIENT : null).toArray());
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Failed to construct " + type, e);
                    }
                }
            }
            for (Class<?> type : classes) {
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                    subscribe(type, modBus);
                }
            }
        }
    }

    /** Each static @SubscribeEvent method goes to the mod bus for a mod bus event, else to the game bus. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static void subscribe(Class<?> type, IEventBus modBus) {
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || !Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1) {
                continue;
            }
            Class<? extends Event> eventType = (Class<? extends Event>) method.getParameterTypes()[0];
            method.setAccessible(true);
            (IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS).addListener(
                    subscribe.priority(), subscribe.receiveCanceled(), (Class) eventType, event -> {
                        try {
                            method.invoke(null, event);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
                        }
                    });
        }
    }

    /** A fresh integrated server with an overworld and a nether, one player at the origin, and the client joined. */
    public static void newWorld(long seed) {
        boot();
        startServer(seed, new GameProfile(new UUID(seed, ++worlds), "Dev"));
        player().setPos(0.5, 64.0, 0.5);
        joinClient();
    }

    private static void startServer(long seed, GameProfile profile) {
        server = new MinecraftServer(seed);
        server.getPlayerList().placeNewPlayer(new Connection(), new ServerPlayer(server, server.overworld(), profile));
    }

    /** The client makes its level from the server's blocks and block entities, with its player's twin in it. */
    private static void joinClient() {
        ServerLevel level = player().serverLevel();
        ClientLevel clientLevel = new ClientLevel(level.dimension(), 0L);
        LocalPlayer local = new LocalPlayer(minecraft, clientLevel, player().getGameProfile());
        clientLevel.addFreshEntity(local);
        minecraft.joinWorld(server, clientLevel, local);
        level.blocks.forEach((pos, state) -> clientLevel.handleBlockUpdate(pos, state, level.getBlockEntity(pos)));
        syncClient();
    }

    public static MinecraftServer server() {
        return server;
    }

    public static ServerLevel overworld() {
        return server.overworld();
    }

    public static ServerPlayer player() {
        return server.getPlayerList().getPlayers().get(0);
    }

    public static Minecraft client() {
        return minecraft;
    }

    /** Moves the player to another level and position; the client joins that level. */
    public static void teleport(ResourceKey<Level> dimension, double x, double y, double z) {
        ServerPlayer player = player();
        player.level().entities.remove(player);
        server.getLevel(dimension).addFreshEntity(player);
        player.setPos(x, y, z);
        joinClient();
    }

    /** Game ticks: the server's, then the client's. */
    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer(() -> true);
            syncClient();
            minecraft.tick();
        }
    }

    /** The client hears the time, where its player is, and the player's items as the network sends them. */
    private static void syncClient() {
        ServerPlayer player = player();
        LocalPlayer local = minecraft.player;
        minecraft.level.setGameTime(player.level().getGameTime());
        minecraft.level.setDayTime(player.level().getDayTime());
        local.setPos(player.getX(), player.getY(), player.getZ());
        local.getInventory().selected = player.getInventory().selected;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), server.registryAccess());
        for (int slot = 0; slot < player.getInventory().items.size(); slot++) {
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, player.getInventory().getItem(slot));
            local.getInventory().setItem(slot, ItemStack.OPTIONAL_STREAM_CODEC.decode(buf));
        }
    }

    public static void hold(ItemStack stack) {
        player().setItemInHand(InteractionHand.MAIN_HAND, stack);
        syncClient();
    }

    /** Sets a block as a world edit would. */
    public static void place(BlockPos pos, BlockState state) {
        player().level().setBlock(pos, state, Block.UPDATE_ALL);
    }

    /** Right click on a block's face, in the game's order: the block with the item, the block, then the item. */
    public static InteractionResult useOn(BlockPos pos, Direction face) {
        ServerPlayer player = player();
        ItemStack stack = player.getMainHandItem();
        BlockState state = player.level().getBlockState(pos);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
        // Unlike the game, sneaking, item cooldowns, game mode, reach and the off hand play no
        // part here.
        ItemInteractionResult withItem = state.useItemOn(stack, player.level(), player, InteractionHand.MAIN_HAND, hit);
        InteractionResult result = withItem.result();
        if (withItem == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
            result = state.useWithoutItem(player.level(), player, hit);
        }
        if (!result.consumesAction() && !stack.isEmpty()) {
            result = stack.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
        }
        syncClient();
        return result;
    }

    public static InteractionResult useAir() {
        ServerPlayer player = player();
        // There is no cooldown or spectator check and no off-hand try, unlike the game's use of an
        // item.
        InteractionResultHolder<ItemStack> result = player.getMainHandItem().use(player.level(), player, InteractionHand.MAIN_HAND);
        player.setItemInHand(InteractionHand.MAIN_HAND, result.getObject());
        syncClient();
        return result.getResult();
    }

    public static void breakBlock(BlockPos pos) {
        // Removes the block outright, with no drops and none of the game's player-breaking steps.
        player().level().removeBlock(pos, false);
    }

    public static List<Component> tooltip() {
        // Uses an empty context and the normal flag, whatever the game's advanced-tooltips
        // setting.
        return minecraft.player.getMainHandItem().getTooltipLines(Item.TooltipContext.EMPTY, minecraft.player, TooltipFlag.NORMAL);
    }

    public static CreativeModeTab creativeTab(ResourceLocation id) {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
        // Uses no operator permission and empty registries, where the game passes the player's
        // permission and the level's registries.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false, RegistryAccess.EMPTY));
        return tab;
    }

    public static void setTime(long dayTime) {
        server.getAllLevels().forEach(level -> level.setDayTime(dayTime));
    }

    public static void setThundering(boolean thundering) {
        server.getAllLevels().forEach(level -> level.setThunderLevel(thundering ? 1.0f : 0.0f));
    }

    // The mouse on the open screen, with the left button.

    public static boolean click(double x, double y) {
        return minecraft.screen.mouseClicked(x, y, 0);
    }

    public static boolean drag(double x, double y, double dragX, double dragY) {
        return minecraft.screen.mouseDragged(x, y, 0, dragX, dragY);
    }

    public static boolean release(double x, double y) {
        return minecraft.screen.mouseReleased(x, y, 0);
    }

    public static boolean scroll(double x, double y, double amount) {
        return minecraft.screen.mouseScrolled(x, y, 0.0, amount);
    }

    public static GuiGraphics renderGui(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(minecraft, new BufferedImage(Minecraft.WIDTH, Minecraft.HEIGHT, BufferedImage.TYPE_INT_ARGB));
        minecraft.screen.render(graphics, mouseX, mouseY, 0.0f);
        return graphics;
    }

    /** A world frame: each block entity in view goes to its registered renderer, relative to the camera. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static MultiBufferSource.BufferSource renderWorld(float partialTick) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        Vec3 camera = minecraft.player.getEyePosition();
        for (BlockEntity blockEntity : List.copyOf(minecraft.level.blockEntities.values())) {
            BlockEntityRenderer renderer = renderers.get(blockEntity.getType());
            BlockPos pos = blockEntity.getBlockPos();
            // Only distance against getViewDistance decides; a renderer's own shouldRender and the
            // frustum culling the game applies are bypassed.
            if (renderer != null && Vec3.atCenterOf(pos).distanceToSqr(camera) <= Math.pow(renderer.getViewDistance(), 2)) {
                PoseStack pose = new PoseStack();
                pose.translate(pos.getX() - camera.x, pos.getY() - camera.y, pos.getZ() - camera.z);
                // Full-bright light for every block and overlay 0, where the game passes each
                // block's light and its no-overlay value.
                renderer.render(blockEntity, partialTick, pose, buffers, 0xF000F0, 0);
            }
        }
        return buffers;
    }

    /**
     * Writes every level's blocks and block entities and the player's items to a file in the game
     * folder, then loads them into a fresh server and client; the player stays where it stood.
     */
    public static void saveAndLoad() {
        RegistryAccess registries = server.registryAccess();
        CompoundTag root = new CompoundTag();
        for (ServerLevel level : server.getAllLevels()) {
            ListTag blocks = new ListTag();
            level.blocks.forEach((pos, state) -> {
                CompoundTag block = new CompoundTag();
                block.putLong("Pos", pos.asLong());
                block.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
                state.getValues().forEach((property, value) -> block.putString(property.getName(), name(property, value)));
                if (level.getBlockEntity(pos) != null) {
                    block.put("Entity", level.getBlockEntity(pos).saveWithFullMetadata(registries));
                }
                blocks.add(block);
            });
            root.put(level.dimension().location().toString(), blocks);
            // Day time and weather are not written, though the game saves both.
            root.putLong(level.dimension().location() + "/time", level.getGameTime());
        }
        ServerPlayer player = player();
        ListTag items = new ListTag();
        for (int slot = 0; slot < player.getInventory().items.size(); slot++) {
            if (!player.getInventory().getItem(slot).isEmpty()) {
                CompoundTag item = (CompoundTag) player.getInventory().getItem(slot).save(registries);
                item.putInt("Slot", slot);
                items.add(item);
            }
        }
        root.put("Inventory", items);
        Path file = gameDir.resolve("saves/world.dat");
        try {
            Files.createDirectories(file.getParent());
            NbtIo.write(root, file);
            root = NbtIo.read(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        // The new server uses seed 0, not the seed newWorld was given.
        startServer(0L, player.getGameProfile());
        for (ServerLevel level : server.getAllLevels()) {
            level.setGameTime(root.getLong(level.dimension().location() + "/time"));
            ListTag blocks = root.getList(level.dimension().location().toString(), Tag.TAG_COMPOUND);
            for (int i = 0; i < blocks.size(); i++) {
                CompoundTag block = blocks.getCompound(i);
                Block type = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(block.getString("Name")));
                BlockState state = type.defaultBlockState();
                for (Property<?> property : type.getStateDefinition().getProperties()) {
                    state = withValue(state, property, block.getString(property.getName()));
                }
                BlockPos pos = BlockPos.of(block.getLong("Pos"));
                level.blocks.put(pos, state);
                if (block.contains("Entity")) {
                    level.setBlockEntity(BlockEntity.loadStatic(pos, state, block.getCompound("Entity"), registries));
                }
            }
        }
        ServerPlayer loaded = player();
        teleport(player.level().dimension(), player.getX(), player.getY(), player.getZ());
        ListTag saved = root.getList("Inventory", Tag.TAG_COMPOUND);
        for (int i = 0; i < saved.size(); i++) {
            CompoundTag item = saved.getCompound(i);
            ItemStack.parse(registries, item).ifPresent(stack -> loaded.getInventory().setItem(item.getInt("Slot"), stack));
        }
        loaded.getInventory().selected = player.getInventory().selected;
        syncClient();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> property, Comparable<?> value) {
        return property.getName((T) value);
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
        return property.getValue(value).map(v -> state.setValue(property, v)).orElse(state);
    }
}

/*
 * Registers the two block entity types under the remoteconsolelinkmod namespace through one
 * deferred register, which takes effect only once it is attached to the mod event bus. Each type's
 * supplier resolves the ModBlocks holders only when it runs, and blocks are registered before
 * block entity types, so those get() calls find their blocks.
 */
package io.github.galvitia.removeconsolelinkmod.registry;

import io.github.galvitia.removeconsolelinkmod.block.entity.ConsoleBlockEntity;
import io.github.galvitia.removeconsolelinkmod.block.entity.ConsoleLinkBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** BlockEntityType registrations for RemoteConsoleLinkMod. */
public final class ModBlockEntities {

    /**
     * Private constructor, since the class only holds static registrations.
     */
    private ModBlockEntities() {}

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "remoteconsolelinkmod");

    /**
     * All four console sizes share this one type, so placing any of them creates its block entity
     * through ConsoleBlockEntity::new, and build(null) supplies no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ConsoleBlockEntity>> CONSOLE_BE =
            BLOCK_ENTITIES.register("console_be", () ->
                    BlockEntityType.Builder.of(ConsoleBlockEntity::new,
                            ModBlocks.CONSOLE_BLOCK.get(), ModBlocks.CONSOLE_BLOCK_16.get(),
                            ModBlocks.CONSOLE_BLOCK_32.get(), ModBlocks.CONSOLE_BLOCK_64.get())
                            .build(null));

    /**
     * The link block has a separate type with only the one valid block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ConsoleLinkBlockEntity>> CONSOLE_LINK_BE =
            BLOCK_ENTITIES.register("console_link_be", () ->
                    BlockEntityType.Builder.of(ConsoleLinkBlockEntity::new,
                            ModBlocks.CONSOLE_LINK_BLOCK.get())
                            .build(null));
}

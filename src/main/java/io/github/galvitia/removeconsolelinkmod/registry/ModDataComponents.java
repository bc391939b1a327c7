/*
 * Registers one item data component type that carries RemoteToolData on stacks, using CODEC when
 * it is saved and STREAM_CODEC when it is sent to clients.
 */
package io.github.galvitia.removeconsolelinkmod.registry;

import io.github.galvitia.removeconsolelinkmod.item.RemoteToolData;

import net.minecraft.core.component.DataComponentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Data component type registrations for RemoteConsoleLinkMod. */
public final class ModDataComponents {

    /**
     * Private constructor, since the class only holds static registrations.
     */
    private ModDataComponents() {}

    public static final DeferredRegister.DataComponents DATA_COMPONENTS =
            DeferredRegister.createDataComponents("remoteconsolelinkmod");

    /**
     * Being both persistent and network synchronized, the two codecs must encode the same fields,
     * or saved and synced copies of the data would differ.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<RemoteToolData>> REMOTE_TOOL_DATA =
            DATA_COMPONENTS.registerComponentType("remote_tool_data", builder -> builder
                    .persistent(RemoteToolData.CODEC)
                    .networkSynchronized(RemoteToolData.STREAM_CODEC));
}

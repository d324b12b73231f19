/*
 * Runs one scripted single-player session: the mod is loaded first so its registry entries exist,
 * then a world, local player and game mode are wired into the Minecraft singleton before any item
 * is touched. The player gets a flashlight in hotbar slot 0, uses it, waits 1200 level ticks, and
 * then a G key click is queued and handled by one client tick. After each step, show prints the
 * held item and its tooltip lines, so the output follows the flashlight through those three
 * states.
 */
package example;

import com.example.realisticflashlights.RealisticFlashlights;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.fml.ModLoader;

import org.lwjgl.glfw.GLFW;

/**
 * The game's part, played against the stand-in: load the mod, then a player opens the creative
 * tab, switches a flashlight on, lets a minute pass and presses G.
 */
public final class PlayExample {
    public static void main(String[] args) throws Exception {
        ModLoader.load(RealisticFlashlights.class);
        Minecraft mc = Minecraft.getInstance();
        // Single player: one world serves both sides.
        mc.level = new ClientLevel(false);
        mc.player = new LocalPlayer(mc.level);
        mc.gameMode = new MultiPlayerGameMode();
        mc.level.addFreshEntity(mc.player);

        // The tab is read only after loading, so the printed names include whatever the mod added
        // to it.
        List<ItemStack> tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(CreativeModeTabs.TOOLS_AND_UTILITIES.location()).getDisplayItems();
        System.out.println("Tools & Utilities tab: " + tab.stream().map(stack -> stack.getHoverName().getString()).toList());

        mc.player.getInventory().items.set(0, new ItemStack(RealisticFlashlights.FLASHLIGHT));
        mc.gameMode.useItem(mc.player, InteractionHand.MAIN_HAND);
        show("Right click", mc.player);
        // 1200 ticks at the game's 20 ticks per second is the minute of the javadoc; only the
        // level ticks here, not the client.
        for (int tick = 0; tick < 1200; tick++) {
            mc.level.tick();
        }
        show("A minute later", mc.player);
        // KeyMapping.click only records the press; the mc.tick after it is what lets the client
        // act on it.
        KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_G));
        mc.tick();
        show("Key G", mc.player);
    }

    private static void show(String step, LocalPlayer player) {
        // The tooltip is built with normal rather than advanced flags, in the player's own level.
        ItemStack held = player.getMainHandItem();
        System.out.println(step + ": " + held.getItem() + " " + player.getMainHandItem().getTooltipLines(
                Item.TooltipContext.of(player.level()), player, TooltipFlag.NORMAL).stream().map(Component::getString).toList());
    }
}

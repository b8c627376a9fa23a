/*
 * Client HUD overlay, drawn on every frame through HudRenderCallback, that only draws while the
 * local player holds the gauntlets in the main hand. It shows the kill count at the bottom left, a
 * centered title box when LimitBreakGauntletsItem.shouldShowLimitTitle allows, and, from the
 * stack's custom data compound, the selected limit's name and cost. The cost turns green when the
 * kill count covers it or the player is creative, and red otherwise. Name and cost come from local
 * tables keyed by limit ids 0 to 6.
 */
package fenvirio.hud;

import fenvirio.LimitBreakGauntlets;
import fenvirio.item.LimitBreakGauntletsItem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public class KillCounterHud implements HudRenderCallback {
    public static void register() {
        HudRenderCallback.EVENT.register(new KillCounterHud());
    }

    @Override
    public void onHudRender(class_332 drawContext, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        // Draws nothing without a local player or while the option field_1842 is set.
        if (client.field_1724 == null || client.field_1690.field_1842) return;

        class_1799 mainHand = client.field_1724.method_6047();
        
        // Only show HUD if player is holding the gauntlets
        if (mainHand.method_7909() != LimitBreakGauntlets.LIMIT_BREAK_GAUNTLETS_ITEM) return;

        // Get the kill count from the gauntlets
        int killCount = LimitBreakGauntletsItem.getKillCount(mainHand);

        // Get the text renderer
        class_327 textRenderer = client.field_1772;

        // Render kills in bottom-left
        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();
        int x = 10;
        // The three lines stack ten pixels apart from here: on a 480-pixel-high window they sit at
        // y 420, 430 and 440.
        int y = screenHeight - 60;

        class_2561 killText = class_2561.method_43470("Kills: " + killCount)
                .method_27692(class_124.field_1054); // Yellow color
        drawContext.method_27535(textRenderer, killText, x, y, 0xFFFFFF);

        // Render selected limit title near top-center when the item says so
        if (LimitBreakGauntletsItem.shouldShowLimitTitle(mainHand, client.field_1687)) {
            String title = LimitBreakGauntletsItem.getSelectedLimitNameForTitle(mainHand);
            // Box style: semi-transparent red background with red bold text
            int boxW = Math.max(110, textRenderer.method_1727(title) + 20);
            int boxH = 18;
            int bx = (screenWidth - boxW) / 2;
            int by = 10; // top area
            drawContext.method_25294(bx, by, bx + boxW, by + boxH, 0xA0AA0000);
            // Centers the text inside the box: with the numbers above, tx is 342 + (170 - 150) / 2
            // = 352.
            int tx = bx + (boxW - textRenderer.method_1727(title)) / 2;
            class_2561 text = class_2561.method_43470(title).method_27695(class_124.field_1061, class_124.field_1067);
            drawContext.method_27535(textRenderer, text, tx, by + 5, 0xFFFFFF);
        }

        // Render selected limit info below kill count
        class_9279 nbtComponent = mainHand.method_58694(class_9334.field_49628);
        if (nbtComponent != null) {
            class_2487 nbt = nbtComponent.method_57461();
            // A missing SelectedLimit key reads as 0, so an untouched stack shows Beat Rush at
            // cost 5.
            int selectedLimit = nbt.method_10550("SelectedLimit").orElse(0);
            String limitName = getLimitBreakName(selectedLimit);
            long unlocked = nbt.method_10537("UnlockedLimits").orElse(0L);
            // Only id 6 is masked: with UnlockedLimits 63 bit 6 is clear and the name shows as
            // ???, while with 127 Final Heaven is shown; other ids always show their names.
            if (selectedLimit == 6 && (unlocked & (1L << 6)) == 0L) {
                limitName = "???";
            }

            class_2561 limitText = class_2561.method_43470("Limit: " + limitName)
                    .method_27692(class_124.field_1075); // Aqua color
            drawContext.method_27535(textRenderer, limitText, x, y + 10, 0xFFFFFF);

            // Show cost
            int cost = getLimitBreakCost(selectedLimit);
            boolean creative = client.field_1724.method_31549().field_7477;
            // Example: 5 kills against Waterkick's cost of 6 outside creative gives red; 6 kills
            // gives green.
            class_124 costColor = creative || killCount >= cost ? class_124.field_1060 : class_124.field_1061;
            class_2561 costText = class_2561.method_43470("Cost: " + cost + (creative ? " (Creative)" : ""))
                    .method_27692(costColor);
            drawContext.method_27535(textRenderer, costText, x, y + 20, 0xFFFFFF);
        }
    }

    /**
     * Ids outside 0 to 6 display as Unknown.
     */
    private String getLimitBreakName(int limitBreakId) {
        return switch (limitBreakId) {
            case 0 -> "Beat Rush";
            case 1 -> "Somersault";
            case 2 -> "Waterkick";
            case 3 -> "Meteodrive";
            case 4 -> "Dolphin Blow";
            case 5 -> "Meteor Strike";
            case 6 -> "Final Heaven";
            default -> "Unknown";
        };
    }

    /**
     * Unknown ids cost 999, so their cost line stays red outside creative.
     */
    private int getLimitBreakCost(int limitBreakId) {
        return switch (limitBreakId) {
            case 0, 1 -> 5;   // Beat Rush, Somersault
            case 2, 3 -> 6;   // Waterkick, Meteodrive
            case 4, 5 -> 7;   // Dolphin Blow, Meteor Strike
            case 6 -> 10;     // Final Heaven
            default -> 999;
        };
    }
}

/*
 * Sends one session's run events to the server as small JSON bodies and turns the start reply into
 * client state. startRun posts the client version, reports 403 and 426 as their own results, then
 * parses the reply into an AuthoritativeRun, stores its run id in AppSession and rewrites the
 * current user's inventory and glory from it. The event calls post the run id with one detail and
 * report only whether the post succeeded. startRun needs AppSession to hold a current user, since
 * it writes to that user.
 */
package com.dalravia.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalravia.session.BuildInfo;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;

public class RunClient {

    public enum StartResult {
        OK, BANNED, OUTDATED_CLIENT, FAILED
    }

    private static final Gson gson = new GsonBuilder().create();

    public static StartResult startRun(String sessionId) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("clientVersion", BuildInfo.clientVersion);
        HttpResponse response = ApiClient.post("/run/start", gson.toJson(body), sessionId);
        // Checked before isSuccess so a ban or an outdated client is told apart from a plain
        // failure; a null response skips both and is left to ApiClient.isSuccess.
        if (response != null && response.getStatusLine().getStatusCode() == 403) return StartResult.BANNED;
        if (response != null && response.getStatusLine().getStatusCode() == 426) return StartResult.OUTDATED_CLIENT;
        if (!ApiClient.isSuccess(response)) return StartResult.FAILED;
        try {
            AuthoritativeRun run = gson.fromJson(new InputStreamReader(response.getEntity().getContent()), AuthoritativeRun.class);
            // A reply that parses but lacks a runId counts as failure before any session state
            // changes.
            if (run == null || run.getRunId() == null) return StartResult.FAILED;
            AppSession.setCurrentRunId(run.getRunId());
            // The stored inventory is replaced wholesale by one rebuilt from the server's items,
            // not merged with what the user held.
            AppSession.getCurrentUser().setInventory(buildInventoryJson(run));
            AppSession.getCurrentUser().setCurrGlory(run.getGlory());
            return StartResult.OK;
        } catch (Exception e) {
            // Any error while reading the body or updating the user, including a missing current
            // user, ends here as FAILED.
            Logger.error("Failed to start authoritative run", e, null);
            return StartResult.FAILED;
        }
    }

    public static boolean reportDeath(String sessionId, String runId, String deathCause) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("runId", runId);
        body.put("deathCause", deathCause);
        return ApiClient.isSuccess(ApiClient.post("/run/death", gson.toJson(body), sessionId));
    }

    public static boolean reportKill(String sessionId, String runId, String killTier) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("runId", runId);
        body.put("killTier", killTier);
        return ApiClient.isSuccess(ApiClient.post("/run/kill", gson.toJson(body), sessionId));
    }

    public static boolean recordLoot(String sessionId, String runId, String itemType, int tier) {
        return postItemEvent("/run/loot", sessionId, runId, itemType, tier);
    }

    public static boolean recordDiscard(String sessionId, String runId, String itemType, int tier) {
        return postItemEvent("/run/discard", sessionId, runId, itemType, tier);
    }

    public static boolean recordEquip(String sessionId, String runId, String itemType, int tier) {
        return postItemEvent("/run/equip", sessionId, runId, itemType, tier);
    }

    /**
     * LinkedHashMap keeps runId, itemType and tier in that order in the JSON body.
     */
    private static boolean postItemEvent(String path, String sessionId, String runId, String itemType, int tier) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("runId", runId);
        body.put("itemType", itemType);
        body.put("tier", tier);
        return ApiClient.isSuccess(ApiClient.post(path, gson.toJson(body), sessionId));
    }

    /**
     * Sorts the server's items into the saved-inventory layout, e.g. a health_potion with quantity
     * 3, an equipped tiered_sword and an unequipped tiered_bow give one consumable with count 3,
     * the sword as equippedWeapon and the bow under equippableItems.
     */
    private static String buildInventoryJson(AuthoritativeRun run) {
        Map<String, Object> inventory = new LinkedHashMap<String, Object>();
        List<Object> equippable = new ArrayList<Object>();
        List<Object> equipped = new ArrayList<Object>();
        List<Object> consumables = new ArrayList<Object>();
        for (AuthoritativeRun.RunItem item : run.getItems()) {
            String className = mapItemClass(item.getItemType());
            // Unknown types such as a bare "rock" map to null and are dropped from the inventory.
            if (className == null) continue;
            Map<String, Object> saved = new LinkedHashMap<String, Object>();
            saved.put("className", className);
            saved.put("tier", item.getTier());
            saved.put("count", item.getQuantity());
            // The consumable test comes first, so a consumable flagged equipped still lands in
            // consumables.
            if (className.startsWith("com.dalravia.item.consumables.")) consumables.add(saved);
            else if (item.isEquipped()) equipped.add(saved);
            else equippable.add(saved);
        }
        // Only the first equipped item becomes the weapon; later equipped items are dropped, and
        // none gives null.
        inventory.put("equippedWeapon", equipped.isEmpty() ? null : equipped.get(0));
        inventory.put("equippableItems", equippable);
        inventory.put("consumables", consumables);
        return gson.toJson(inventory);
    }

    /**
     * Maps server item names to class names. Full names under com.dalravia.item. pass through
     * unchanged. Anything else, including null, gives null.
     */
    private static String mapItemClass(String itemType) {
        if ("tiered_sword".equals(itemType)) return "com.dalravia.item.swords.TieredSword";
        if ("tiered_bow".equals(itemType)) return "com.dalravia.item.bows.TieredBow";
        if ("tiered_staff".equals(itemType)) return "com.dalravia.item.staff.TieredStaff";
        if ("health_potion".equals(itemType)) return "com.dalravia.item.consumables.HealthPotion";
        if ("mana_potion".equals(itemType)) return "com.dalravia.item.consumables.ManaPotion";
        return itemType != null && itemType.startsWith("com.dalravia.item.") ? itemType : null;
    }
}

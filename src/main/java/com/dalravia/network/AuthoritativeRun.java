/*
 * Mirrors the server's reply to a run start, holding its id, status, glory and items; with no
 * setters, Gson fills it in RunClient.startRun, which turns each RunItem into an inventory entry.
 */
package com.dalravia.network;

import java.util.ArrayList;
import java.util.List;

public class AuthoritativeRun {
    private String runId;
    private String status;
    private int glory;
    /**
     * Starts empty, so a reply without items yields an empty inventory.
     */
    private List<RunItem> items = new ArrayList<RunItem>();

    public String getRunId() {
        return runId;
    }

    public String getStatus() {
        return status;
    }

    public int getGlory() {
        return glory;
    }

    public List<RunItem> getItems() {
        return items;
    }

    public static class RunItem {
        private String itemType;
        private int tier;
        private int quantity;
        private boolean equipped;

        public String getItemType() {
            return itemType;
        }

        public int getTier() {
            return tier;
        }

        public int getQuantity() {
            return quantity;
        }

        public boolean isEquipped() {
            return equipped;
        }
    }
}

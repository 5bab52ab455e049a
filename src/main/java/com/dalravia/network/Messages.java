package com.dalravia.network;

import java.util.ArrayList;
import java.util.List;

/** The chat messages the server holds, oldest first. Empty when none were received. */
public class Messages {
    private List<Message> messages = new ArrayList<Message>();

    public List<Message> getMessages() {
        return messages;
    }
}

package com.dalravia.network;

import java.util.Date;

/** One chat message as the server returns it; created is in epoch milliseconds. */
public class Message {
    private User user;
    private String message;
    private long created;

    public User getUser() {
        return user;
    }

    public String getMessage() {
        return message;
    }

    public Date getCreated() {
        return new Date(created);
    }
}

package com.dalravia.graphics;

import java.sql.Timestamp;

/**
 * One chat line: who sent it, the text, its colour and when it was written. Local messages are
 * notices of this client (such as the fire mode) and are never posted to the server. Messages
 * sort oldest first.
 */
public class ChatMessage implements Comparable<ChatMessage> {

  private static final int CHAT_COLOR = 0xFFFFFF;
  private static final int LOCAL_COLOR = 0xFFD800;
  private static final String LOCAL_SENDER = "*";

  private final String sender;
  private final String text;
  private final boolean local;
  private Timestamp timestamp = new Timestamp(System.currentTimeMillis());

  public ChatMessage(String sender, String text) {
    this(sender, text, false);
  }

  /** A local notice. */
  public ChatMessage(String text) {
    this(LOCAL_SENDER, text, true);
  }

  private ChatMessage(String sender, String text, boolean local) {
    this.sender = sender;
    this.text = text;
    this.local = local;
  }

  public String getSender() {
    return sender;
  }

  public String getText() {
    return text;
  }

  public int getColor() {
    return local ? LOCAL_COLOR : CHAT_COLOR;
  }

  public boolean isLocal() {
    return local;
  }

  public Timestamp getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(Timestamp timestamp) {
    this.timestamp = timestamp;
  }

  @Override
  public int compareTo(ChatMessage other) {
    return timestamp.compareTo(other.timestamp);
  }
}

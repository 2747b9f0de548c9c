/*
 * Holds one service message: its text, its place in the server's ordering, and whether the user
 * has dismissed it as read.
 */
package be.melvono.hcpl.toerke.model;

/**
 * A service message from json/messages/next/{sequence}. SettingsUtil stores the last one, and
 * ScrollingActivity shows it until it is dismissed as read.
 */
public class Message {

    public String text;
    public int sequence;
    public boolean read;

    public Message(String text, int sequence, boolean read) {
        this.text = text;
        this.sequence = sequence;
        this.read = read;
    }

}

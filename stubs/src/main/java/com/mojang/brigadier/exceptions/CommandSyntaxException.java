// Stand-in for Brigadier's CommandSyntaxException: a checked error with a readable message.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;

    public CommandSyntaxException(final Message message) {
        this.message = message;
    }

    /** Host: an error with a plain text message. */
    public static CommandSyntaxException of(final String text) {
        return new CommandSyntaxException(() -> text);
    }

    public Message getRawMessage() {
        return message;
    }

    @Override
    public String getMessage() {
        return message.getString();
    }
}

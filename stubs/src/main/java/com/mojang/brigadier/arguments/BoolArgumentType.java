// Stand-in for Mojang's Brigadier (not served here): true or false.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class BoolArgumentType implements ArgumentType<Boolean> {
    private BoolArgumentType() {
    }

    public static BoolArgumentType bool() {
        return new BoolArgumentType();
    }

    public static boolean getBool(CommandContext<?> context, String name) {
        return context.getArgument(name, Boolean.class);
    }

    @Override
    public Boolean parse(StringReader reader) throws CommandSyntaxException {
        // Reads only an unquoted word; Brigadier accepts quoted input and reports empty input as
        // an expected bool.
        String text = reader.readUnquotedString();
        if (!text.equals("true") && !text.equals("false")) {
            throw new CommandSyntaxException("Invalid bool, expected true or false but found '" + text + "'");
        }
        return Boolean.valueOf(text);
    }
}

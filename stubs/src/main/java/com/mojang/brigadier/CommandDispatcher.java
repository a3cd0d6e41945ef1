// Stand-in for Mojang's Brigadier (not served here): walks the literal/argument tree of the registered commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(roots, null, new StringReader(input), source, new HashMap<>());
    }

    private int execute(List<ArgumentBuilder<S, ?>> children, Command<S> command, StringReader reader, S source,
            Map<String, Object> arguments) throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (command == null) {
                throw new CommandSyntaxException("Unknown or incomplete command");
            }
            return command.run(new CommandContext<>(source, arguments));
        }
        CommandSyntaxException error = null;
        int start = reader.getCursor();
        // Here the first child in registration order that parses wins, with no fallback to a later
        // sibling if the rest fails; Brigadier instead prefers a matching literal and compares all
        // parses.
        for (ArgumentBuilder<S, ?> child : children) {
            if (!child.getRequirement().test(source)) {
                continue;
            }
            reader.setCursor(start);
            Map<String, Object> parsed = new HashMap<>(arguments);
            try {
                child.parse(reader, parsed);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                }
            } catch (CommandSyntaxException exception) {
                if (error == null || !(child instanceof LiteralArgumentBuilder)) {
                    error = exception;
                }
                continue;
            }
            if (reader.canRead()) {
                reader.skip();
            }
            return execute(child.getArguments(), child.getCommand(), reader, source, parsed);
        }
        throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command");
    }
}

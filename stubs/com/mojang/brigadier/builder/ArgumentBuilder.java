// Stand-in for Mojang's Brigadier (not served by any registry here): fluent base for building command tree nodes.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.Collection;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    // Children are kept in a nameless holder node so that same-named children merge as they are added.
    private final RootCommandNode<S> children = new RootCommandNode<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    /** This builder as its concrete type, so chained calls keep that type. */
    protected abstract T getThis();

    /** Builds {@code argument} now, with the children it has so far, and adds it as a child. */
    public T then(ArgumentBuilder<S, ?> argument) {
        return then(argument.build());
    }

    public T then(CommandNode<S> node) {
        children.addChild(node);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public Collection<CommandNode<S>> getArguments() {
        return children.getChildren();
    }

    public Command<S> getCommand() {
        return command;
    }

    public Predicate<S> getRequirement() {
        return requirement;
    }

    /** Gives a freshly built node the children added so far. */
    protected <N extends CommandNode<S>> N withChildren(N node) {
        for (CommandNode<S> child : getArguments()) {
            node.addChild(child);
        }
        return node;
    }

    public abstract CommandNode<S> build();
}

// Stand-in for Minecraft's API.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> delegate;

    protected NonNullList(List<E> delegate) { this.delegate = delegate; }
    public static <E> NonNullList<E> create() { return new NonNullList<>(new ArrayList<>()); }

    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        // This list can still grow through add, unlike the game's withSize list, which has a fixed
        // size.
        return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, Objects.requireNonNull(defaultValue))));
    }

    @Override
    public E get(int index) { return delegate.get(index); }

    @Override
    public E set(int index, E value) { return delegate.set(index, Objects.requireNonNull(value)); }

    @Override
    public void add(int index, E value) { delegate.add(index, Objects.requireNonNull(value)); }

    @Override
    public int size() { return delegate.size(); }
}

// Stand-in for Mojang's data fixer library: a data type (the game passes null for block entities).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}

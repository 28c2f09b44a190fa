// Stand-in for Firebase components (com.google.firebase.components): only members this app calls.
package com.google.firebase.components

interface ComponentContainer {
    fun <T> get(cls: Class<T>): T
}

/** Builds a component from a container; implementers override either create or b. */
interface ComponentFactory<T> {
    fun create(c: ComponentContainer): T = b(c)
    fun b(c: ComponentContainer): T = create(c)
}

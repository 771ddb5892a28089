/*
 * Keeps listeners in a singly linked list. add appends a new node at the tail and remove unlinks
 * the first node whose value equals the listener. Both methods are synchronized on the instance,
 * and callers walk the list from root themselves.
 */
package com.cleversolutions.basement

import android.util.Log

/**
 * A list of listeners, walked from [root] through each node's [Node.next].
 */
class CASEvent<T> {

    class Node<T>(val value: T) {
        var next: Node<T>? = null
    }

    var root: Node<T>? = null
        private set

    @Synchronized
    fun add(listener: T) {
        val node = Node(listener)
        val first = root
        if (first == null) {
            root = node
            return
        }
        var last: Node<T> = first
        // Walks to the tail, so each add takes time linear in the list length; a listener added
        // twice gets two nodes.
        while (true) last = last.next ?: break
        last.next = node
    }

    @Synchronized
    fun remove(listener: T) {
        var previous: Node<T>? = null
        var node = root
        while (node != null) {
            if (node.value == listener) {
                if (previous == null) root = node.next else previous.next = node.next
                return
            }
            previous = node
            node = node.next
        }
    }

    fun handlerException(e: Throwable) {
        Log.e("CAS", "Catched listener", e)
    }
}

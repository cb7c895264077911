/*
 * Keeps a directed graph as a map from each node to its list of outgoing targets, and orders the
 * nodes so that each node comes after all the nodes it points to. Nodes must be added with addNode
 * before addEdge can link them. Edge lists are created lazily from a pool of up to ten reusable
 * lists, and clear hands them back to it. topologicalSort walks the nodes depth-first and reuses
 * one result list and one in-progress set across calls.
 */
package d1;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import androidx.collection.ArrayMap;

public final class DirectedGraph<T> {
    /**
     * Holds up to ten cleared edge lists; acquire returns null when the pool is empty, and
     * obtainList then allocates a new list.
     */
    private final Pools.Pool<ArrayList<T>> listPool = new Pools.SimplePool(10);
    /**
     * A key with a null value is a node with no outgoing edges; key order is the order
     * topologicalSort starts from.
     */
    private final ArrayMap<T, ArrayList<T>> nodeEdges = new ArrayMap<>();
    /**
     * topologicalSort returns this list itself, so its next call clears and refills the list a
     * caller still holds.
     */
    private final ArrayList<T> sortedResult = new ArrayList<>();
    private final HashSet<T> visitedSet = new HashSet<>();

    // Depth-first visit; a node met again while still being visited means a cycle.
    private void visitNode(T node, ArrayList<T> result, HashSet<T> visiting) {
        // Nodes already placed are skipped, so a target shared by several nodes appears once.
        if (!result.contains(node)) {
            if (!visiting.contains(node)) {
                visiting.add(node);
                ArrayList<T> edges = this.nodeEdges.get(node);
                if (edges != null) {
                    int size = edges.size();
                    for (int i = 0; i < size; i++) {
                        visitNode(edges.get(i), result, visiting);
                    }
                }
                visiting.remove(node);
                // A node is added only after all its targets, which puts dependencies first.
                result.add(node);
                return;
            }
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
    }

    private ArrayList<T> obtainList() {
        ArrayList<T> acquire = this.listPool.acquire();
        return acquire == null ? new ArrayList<>() : acquire;
    }

    private void recycleList(ArrayList<T> list) {
        list.clear();
        this.listPool.release(list);
    }

    /**
     * Records an edge from node to target. Both must already be nodes, and adding the same edge
     * twice stores it twice.
     */
    public void addEdge(T node, T target) {
        if (this.nodeEdges.containsKey(node) && this.nodeEdges.containsKey(target)) {
            ArrayList<T> edges = this.nodeEdges.get(node);
            if (edges == null) {
                edges = obtainList();
                this.nodeEdges.put(node, edges);
            }
            edges.add(target);
            return;
        }
        throw new IllegalArgumentException("All nodes must be present in the graph before being added as an edge");
    }

    public void addNode(T node) {
        if (!this.nodeEdges.containsKey(node)) {
            this.nodeEdges.put(node, null);
        }
    }

    public void clear() {
        int size = this.nodeEdges.size();
        for (int i = 0; i < size; i++) {
            ArrayList<T> edges = this.nodeEdges.valueAt(i);
            if (edges != null) {
                recycleList(edges);
            }
        }
        this.nodeEdges.clear();
    }

    public boolean contains(T node) {
        return this.nodeEdges.containsKey(node);
    }

    /**
     * Returns the live internal list, or null when the node has no outgoing edges or is not in the
     * graph.
     */
    public List getEdges(T node) {
        return this.nodeEdges.get(node);
    }

    /**
     * Scans every edge list for node; returns null, not an empty list, when no node points to it.
     */
    public List<T> getPredecessors(T node) {
        int size = this.nodeEdges.size();
        ArrayList<T> predecessors = null;
        for (int i = 0; i < size; i++) {
            ArrayList<T> edges = this.nodeEdges.valueAt(i);
            if (edges != null && edges.contains(node)) {
                if (predecessors == null) {
                    predecessors = new ArrayList<>();
                }
                predecessors.add(this.nodeEdges.keyAt(i));
            }
        }
        return predecessors;
    }

    /**
     * Example: add nodes A, B and C in that order, with edges A to B and B to C. Visiting A
     * reaches B, then C; C is added first, then B, then A, giving [C, B, A], and B and C are
     * skipped afterwards. If an edge from B to A is added too, A is met again while still in
     * progress and the exception is thrown.
     */
    public ArrayList<T> topologicalSort() {
        this.sortedResult.clear();
        this.visitedSet.clear();
        int size = this.nodeEdges.size();
        for (int i = 0; i < size; i++) {
            visitNode(this.nodeEdges.keyAt(i), this.sortedResult, this.visitedSet);
        }
        return this.sortedResult;
    }

    /**
     * A linear scan over all edge lists; returns true as soon as one contains node.
     */
    public boolean hasIncomingEdge(T node) {
        int size = this.nodeEdges.size();
        for (int i = 0; i < size; i++) {
            ArrayList<T> edges = this.nodeEdges.valueAt(i);
            if (edges != null && edges.contains(node)) {
                return true;
            }
        }
        return false;
    }
}

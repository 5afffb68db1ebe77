package app.model;

/** The type of ComponentSet's host field; nothing else in the tree names it. */
public class BaseEntry {
}

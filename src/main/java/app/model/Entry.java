package app.model;

/** The type of ComponentSet's parts; nothing else in the tree names it. */
public class Entry {
}

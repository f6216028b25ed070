package com.rallarix.cuteboyskin.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * What a search is narrowed to: one category, or a set of tags. Sent to the server with the text.
 */
public class SearchFilter implements Serializable {
    public Category category;
    public Set<Tag> tags = new HashSet<>();

    /**
     * With a category, tags keeps its empty set and never becomes null.
     */
    public SearchFilter(Category category) {
        this.category = category;
    }

    /**
     * Here category stays null and tags is exactly the set the caller passed.
     */
    public SearchFilter(Set<Tag> tags) {
        this.tags = tags;
    }
}

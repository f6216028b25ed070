/*
 * List orders; the lowercased name becomes the list request's type value.
 */
package com.rallarix.cuteboyskin.model;

public enum Type {
    FEATURED, POPULAR, RATED, RECENT, SHUFFLE
}

/*
 * A tag with id and name; Serializable so SearchFilter can travel.
 */
package com.rallarix.cuteboyskin.model;

import java.io.Serializable;

public class Tag implements Serializable {
    public long id;
    public String name;
}

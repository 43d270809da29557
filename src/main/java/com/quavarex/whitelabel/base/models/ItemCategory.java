/*
 * Serializable category with just a numeric id and a name.
 */
package com.quavarex.whitelabel.base.models;

import java.io.Serializable;

public class ItemCategory implements Serializable {

    public int id;
    public String name;
}

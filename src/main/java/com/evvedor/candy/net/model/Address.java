/*
 * Getter-only holder of an address's four text parts; AddressHistoryActivity copies street,
 * address, building and name into its result extras.
 */
package com.evvedor.candy.net.model;

import java.io.Serializable;

/**
 * A class address (HISTORY_ADDRESS, CLASS_ADDRESS).
 */
public class Address implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String street;
    private String address;
    private String building;

    public String getName() {
        return name;
    }

    public String getStreet() {
        return street;
    }

    public String getAddress() {
        return address;
    }

    public String getBuilding() {
        return building;
    }
}

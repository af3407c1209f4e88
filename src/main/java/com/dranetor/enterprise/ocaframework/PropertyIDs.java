package com.dranetor.enterprise.ocaframework;

/**
 * Ids of the properties that the framework reads and writes in wire property bags.
 */
public final class PropertyIDs
{
    public static final Integer SI_ID = Integer.valueOf(1);
    public static final Integer SI_NAME = Integer.valueOf(2);
    public static final Integer SI_SERVICE_ID = Integer.valueOf(3);

    private PropertyIDs()
    {
    }
}

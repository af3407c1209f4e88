package com.dranetor.enterprise.ocaframework;

/**
 * Process settings the ORB start reads: client mode and the port (or port range) for requests.
 */
public interface IEnterpriseConfig
{
    boolean isClientMode();

    int getRequestPort();

    int getLowerRequestPort();

    int getUpperRequestPort();
}

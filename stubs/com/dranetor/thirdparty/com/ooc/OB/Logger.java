package com.dranetor.thirdparty.com.ooc.OB;

/**
 * Stand-in for the ORB vendor's Logger interface (not served by any registry), with the one
 * method the FSSL code calls.
 */
public interface Logger
{
    void error(String message);
}

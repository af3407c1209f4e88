package com.dranetor.enterprise.ocaframework;

/**
 * A directory of servers that the server controller may be given.
 */
public interface IDirectory
{
}

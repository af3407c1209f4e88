package com.dranetor.enterprise.ocaframework;

/**
 * Property bag handed out by the framework (server information).
 */
public interface IPropertyBag
{
}

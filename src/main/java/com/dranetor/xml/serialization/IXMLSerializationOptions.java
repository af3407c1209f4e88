package com.dranetor.xml.serialization;

/**
 * Lets an object ask to be written once per content: a later object with the same content is written as a reference.
 */
public interface IXMLSerializationOptions
{
    boolean skipWritingIdenticalObject();
}

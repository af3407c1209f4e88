package com.dranetor.sdk.occa.report.application;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads a whole file into bytes and writes bytes to a file.
 */
final class FileBytesReader
{
    private FileBytesReader()
    {
    }

    static byte[] readBytes(String path) throws IOException
    {
        return Files.readAllBytes(Paths.get(path));
    }

    static void writeBytes(byte[] bytes, String path) throws IOException
    {
        Files.write(Paths.get(path), bytes);
    }
}

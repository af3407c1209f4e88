/*
 * Holds raw digest bytes so they can be shown as hex.
 */
package com.dranetor.celib.digest;

/**
 * A message digest; toString gives it in lower-case hex.
 */
public class Digest
{
    private final byte[] m_bytes;

    public Digest(byte[] bytes)
    {
        m_bytes = bytes;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // Each byte gives two digits, high nibble first; the mask drops sign bits, so -1 gives ff.
        for(int i = 0; i < m_bytes.length; i++)
            sb.append(Character.forDigit((m_bytes[i] >> 4) & 0xf, 16)).append(Character.forDigit(m_bytes[i] & 0xf, 16));
        return sb.toString();
    }
}

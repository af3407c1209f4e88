/*
 * Declares the Certificate operations: the issuer_DN and subject_DN strings, the cert_data bytes,
 * and is_signed_by against another Certificate.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

/**
 * Interface definition: Certificate.
**/

public interface CertificateOperations
{
    public String issuer_DN();
    public String subject_DN();
    public byte[] cert_data();	
    public boolean is_signed_by( Certificate peer_cert);
}

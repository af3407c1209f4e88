package com.dranetor.thirdparty.com.ooc.FSSL;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Interface definition: Certificate.
**/


public interface Certificate
	extends CertificateOperations, org.omg.CORBA.Object, IDLEntity
{
}

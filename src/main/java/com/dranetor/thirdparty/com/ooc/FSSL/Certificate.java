package com.dranetor.thirdparty.com.ooc.FSSL;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Interface definition: Certificate.
**/


public interface Certificate
	extends CertificateOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, IDLEntity
{
}

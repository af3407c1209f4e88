package com.dranetor.thirdparty.com.ooc.FSSL;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Interface definition: Current
**/

public interface Current
	extends CurrentOperations, org.omg.CORBA.Current, IDLEntity

{
}

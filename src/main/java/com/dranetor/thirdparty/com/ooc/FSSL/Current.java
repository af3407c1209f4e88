package com.dranetor.thirdparty.com.ooc.FSSL;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Interface definition: Current
**/

public interface Current
	extends CurrentOperations, com.dranetor.thirdparty.org.omg.CORBA.Current, IDLEntity

{
}

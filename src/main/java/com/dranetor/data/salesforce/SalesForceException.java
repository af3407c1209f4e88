package com.dranetor.data.salesforce;

import OCA.OCAdbdll.DbError;
import OCA.OCAdbdll.DbErrorInfo;

/** A failure of the CRM driver: the driver error code and the message of a key of SForceServerRes. */
public class SalesForceException extends Exception
{
  private final DbError errCode;

  public SalesForceException(DbError errCode, String messageKey)
  {
    super(MessageBundles.bundle.getString(messageKey));
    this.errCode = errCode;
  }

  public DbErrorInfo getErrorInfo()
  {
    return new DbErrorInfo(new DbErrorInfo[0], errCode, getMessage(), 0);
  }
}

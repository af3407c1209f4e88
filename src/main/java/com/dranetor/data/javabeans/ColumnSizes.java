package com.dranetor.data.javabeans;

import java.sql.Types;

/** Sizes of JDBC column types for the field infos. */
class ColumnSizes
{
  private static final int MAX_STRING_SIZE = 65534;

  /** Bytes that a value of the JDBC type takes; 0 when its size is not fixed. */
  static int fieldLength(int jdbcType)
  {
    switch (jdbcType)
    {
      case Types.BIT:
      case Types.BOOLEAN:
      case Types.TINYINT:
        return 1;
      case Types.SMALLINT:
        return 2;
      case Types.INTEGER:
      case Types.REAL:
        return 4;
      case Types.BIGINT:
      case Types.FLOAT:
      case Types.DOUBLE:
      case Types.NUMERIC:
      case Types.DECIMAL:
        return 8;
      default:
        return 0;
    }
  }

  /** Column size of a column of the JDBC type and display size, at most the largest string size. */
  static int columnSize(int jdbcType, int displaySize)
  {
    return Math.min(displaySize, MAX_STRING_SIZE);
  }
}

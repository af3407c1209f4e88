package com.dranetor.data.javabeans;

import java.util.ArrayList;
import java.util.List;

/** Logon properties for the logon dialog: the name=value pairs of the logon parameters, joined again. */
class LogonProperties
{
  private final List pairs = new ArrayList();

  /** Takes the name=value pairs of the parameters, which are separated by \u0006. */
  void parse(String parameters)
  {
    for (String pair : parameters.split("\u0006"))
      if (pair.length() > 0)
        pairs.add(pair);
  }

  /** The pairs joined with the separator. */
  String join(String separator)
  {
    return String.join(separator, pairs);
  }
}

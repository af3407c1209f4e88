package com.dranetor.data.javabeans;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The user bean of a JavaBeans session: an instance of the class named at logon. Its tables are
 * its public methods that return a ResultSet; a method named at logon is called at logoff.
 */
class b
{
  private static final Logger LOG = Logger.getLogger("com.dranetor.data.javabeans");
  private final String className;
  private Object bean;
  private String logoffMethod;

  b(String className)
  {
    this.className = className;
  }

  /** Loads the bean class and makes an instance; false when that fails. */
  boolean do__2()
  {
    try
    {
      bean = Class.forName(className).getDeclaredConstructor().newInstance();
      return true;
    }
    catch (Throwable t)
    {
      LOG.log(Level.ERROR, "Cannot load the bean class " + className + ": " + t);
      return false;
    }
  }

  /** Names the bean method that logoff calls. */
  void int__2(String methodName)
  {
    logoffMethod = methodName;
  }

  /** Calls the logoff method when the bean has one. */
  void try_()
  {
    try
    {
      if (bean != null && a(logoffMethod))
        for_(logoffMethod).invoke(bean);
    }
    catch (Throwable t)
    {
      LOG.log(Level.ERROR, "The logoff method " + logoffMethod + " failed: " + t);
    }
  }

  /** The names of the tables, sorted. */
  List a()
  {
    List names = new ArrayList();
    for (Method m : bean.getClass().getMethods())
      if (ResultSet.class.isAssignableFrom(m.getReturnType()) && !names.contains(m.getName()))
        names.add(m.getName());
    Collections.sort(names);
    return names;
  }

  /** Calls the method of that name with the arguments (none when null). */
  Object a(String methodName, Object[] args) throws Exception
  {
    return for_(methodName).invoke(bean, args == null ? new Object[0] : args);
  }

  boolean a(String methodName)
  {
    for (Method m : bean.getClass().getMethods())
      if (m.getName().equals(methodName))
        return true;
    return false;
  }

  Method for_(String methodName) throws NoSuchMethodException
  {
    for (Method m : bean.getClass().getMethods())
      if (m.getName().equals(methodName))
        return m;
    throw new NoSuchMethodException(className + "." + methodName);
  }

  /** The parameter types of the method of that name. */
  Class[] if_(String methodName) throws NoSuchMethodException
  {
    return for_(methodName).getParameterTypes();
  }
}

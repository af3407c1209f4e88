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
class BeanSession
{
  private static final Logger LOG = Logger.getLogger("com.dranetor.data.javabeans");
  private final String className;
  private Object bean;
  private String logoffMethod;

  BeanSession(String className)
  {
    this.className = className;
  }

  /** Loads the bean class and makes an instance; false when that fails. */
  boolean load()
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
  void setLogoffMethod(String methodName)
  {
    logoffMethod = methodName;
  }

  /** Calls the logoff method when the bean has one. */
  void logoff()
  {
    try
    {
      if (bean != null && hasMethod(logoffMethod))
        getMethod(logoffMethod).invoke(bean);
    }
    catch (Throwable t)
    {
      LOG.log(Level.ERROR, "The logoff method " + logoffMethod + " failed: " + t);
    }
  }

  /** The names of the tables, sorted. */
  List getTableNames()
  {
    List names = new ArrayList();
    for (Method m : bean.getClass().getMethods())
      if (ResultSet.class.isAssignableFrom(m.getReturnType()) && !names.contains(m.getName()))
        names.add(m.getName());
    Collections.sort(names);
    return names;
  }

  /** Calls the method of that name with the arguments (none when null). */
  Object invoke(String methodName, Object[] args) throws Exception
  {
    return getMethod(methodName).invoke(bean, args == null ? new Object[0] : args);
  }

  boolean hasMethod(String methodName)
  {
    for (Method m : bean.getClass().getMethods())
      if (m.getName().equals(methodName))
        return true;
    return false;
  }

  Method getMethod(String methodName) throws NoSuchMethodException
  {
    for (Method m : bean.getClass().getMethods())
      if (m.getName().equals(methodName))
        return m;
    throw new NoSuchMethodException(className + "." + methodName);
  }

  /** The parameter types of the method of that name. */
  Class[] getParameterTypes(String methodName) throws NoSuchMethodException
  {
    return getMethod(methodName).getParameterTypes();
  }
}
